package speedbase.android.realbotou.com;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.SkyBox;

import java.io.InputStream;

/**
 * Base of a level's scene loader: what it has loaded, and the object the view binds textures to,
 * one per frame, so they are uploaded before the race.
 */
public abstract class Scene {
  public SubTexList subTexList = null;
  public LevelData level = null;
  public RoadInfo roadInfo = null;
  public RoadItemFactory roadItemFactory = null;
  public Object3D terrainObj = null;
  public SkyBox sky = null;
  public Object3D[] sceneObjs = null;
  public Object3D[] roadObjs = null;
  public Object3D preloadObject = null;
  public String defaultTexture = null;

  /**
   * Opens a resource of the scene by file name.
   */
  public abstract InputStream raw(String fileName);

  /**
   * Registers the texture in file under name, replacing (and unloading from fb) one already there.
   */
  public void addTexture(String name, String file, FrameBuffer fb) {
    TextureManager tm = TextureManager.getInstance();
    if (!tm.containsTexture(name)) {
      tm.addTexture(name, new Texture(raw(file)));
    } else {
      tm.unloadTexture(fb, tm.getTexture(name));
      tm.replaceTexture(name, new Texture(raw(file)));
    }
  }

  /**
   * Adds a tiny triangle just under the road's start, showing texture; the view binds each
   * texture to preload to it for one frame, then texture again.
   */
  protected void addPreloadObject(World world, String texture) {
    defaultTexture = texture;
    preloadObject = new Object3D(1);
    preloadObject.addTriangle(new SimpleVector(0.0f, 0.0f, 0.0f), 0.0f, 0.0f,
            new SimpleVector(0.1f, 0.0f, 0.0f), 1.0f, 0.0f, new SimpleVector(0.0f, 0.0f, 0.1f), 0.0f, 1.0f);
    preloadObject.setTexture(texture);
    preloadObject.setCulling(false);
    preloadObject.build();
    // jPCT's y points down, so +1 is under the road surface.
    preloadObject.translate(roadInfo.start.x, roadInfo.start.y + 1.0f, roadInfo.start.z);
    world.addObject(preloadObject);
  }

  public SkyBox getSky() {
    return sky;
  }

  /**
   * Drops every reference to the loaded scene.
   */
  public void clear() {
    subTexList = null;
    level = null;
    roadInfo = null;
    roadItemFactory = null;
    terrainObj = null;
    sky = null;
    sceneObjs = null;
    roadObjs = null;
    preloadObject = null;
  }
}
