package speedbase.android.realbotou.com;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The root of a map file (java.io serialization): the road, its objects and what the scene loader
 * reads (ambient light, atlas description, terrain, sky and mesh names).
 */
@SuppressWarnings("rawtypes")
public class MapComponent implements Serializable {
  private static final long serialVersionUID = 1L;

  public RoadInfo roadInfo;
  public LevelData level;
  public int ambientLightRed;
  public int ambientLightGreen;
  public int ambientLightBlue;
  /** Raw name of the SubTexList text. */
  public String sceneTexInfo;
  /** MapConfigElements.MCTerrainObj pieces. */
  public ArrayList terrain = new ArrayList();
  public float terrainDown;
  public String skyTex;
  public String farlandTex;
  /** Non-null when the map has a scene mesh (<mapID>_scene_obj.ser). */
  public String sceneMesh;
  /** Non-null when the map has a road mesh (<mapID>_road_obj.ser). */
  public String sceneRoadMesh;

  /**
   * Returns null on any read or cast failure.
   */
  public static MapComponent deserialize(InputStream in) {
    MapComponent ret = null;
    try {
      ObjectInputStream ois = new ObjectInputStream(in);
      ret = (MapComponent) ois.readObject();
    } catch (Exception e) {
    }
    return ret;
  }
}
