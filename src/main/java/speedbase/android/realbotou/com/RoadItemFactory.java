package speedbase.android.realbotou.com;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * Builds a flat quad on the road for each of a LevelData's items, as long and wide as its group,
 * at its lap distance and offset.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RoadItemFactory {
  /** Texture of the road objects, shared with the item cubes. */
  public static final String TEXTURE = "road_item_tex.jpg";

  private LevelData level;
  private ArrayList objects = new ArrayList();

  public RoadItemFactory(LevelData level) {
    this.level = level;
  }

  public void place(World world, Scene scene) {
    TextureManager tm = TextureManager.getInstance();
    if (!tm.containsTexture(TEXTURE)) {
      tm.addTexture(TEXTURE, new Texture(scene.raw(TEXTURE)));
    }
    RoadInfo road = scene.roadInfo;
    for (int i = 0; i < level.items.size(); i++) {
      RoadItemData item = (RoadItemData) level.items.get(i);
      RoadItemGroupData group = level.getGroup(item.gid);
      WayPoint wp = road.getLastWayPoint(item.distance);
      float forward = road.getForward(item.distance);
      float halfLength = group.length / 2.0f;
      float halfWidth = group.width / 2.0f;
      SimpleVector a = corner(wp, forward - halfLength, item.offset - halfWidth);
      SimpleVector b = corner(wp, forward - halfLength, item.offset + halfWidth);
      SimpleVector c = corner(wp, forward + halfLength, item.offset + halfWidth);
      SimpleVector d = corner(wp, forward + halfLength, item.offset - halfWidth);
      Object3D obj = new Object3D(2);
      obj.addTriangle(a, 0.0f, 1.0f, b, 1.0f, 1.0f, c, 1.0f, 0.0f);
      obj.addTriangle(a, 0.0f, 1.0f, c, 1.0f, 0.0f, d, 0.0f, 0.0f);
      obj.setTexture(TEXTURE);
      obj.setTransparency(255);
      obj.setCulling(false);
      obj.build();
      world.addObject(obj);
      objects.add(obj);
    }
  }

  /** A point of the road surface, lifted 0.02 (jPCT's y points down) so it doesn't share depth. */
  private static SimpleVector corner(WayPoint wp, float forward, float offset) {
    SimpleVector p = wp.posAside(forward, offset);
    p.y -= 0.02f;
    return p;
  }

  public void clean(World world) {
    for (int i = 0; i < objects.size(); i++) {
      world.removeObject((Object3D) objects.get(i));
    }
    objects.clear();
  }
}
