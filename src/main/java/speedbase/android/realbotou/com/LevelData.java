package speedbase.android.realbotou.com;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A map's static road objects: items (RoadItemData) and the groups (RoadItemGroupData) they name.
 */
@SuppressWarnings("rawtypes")
public class LevelData implements Serializable {
  private static final long serialVersionUID = 1L;

  public ArrayList items = new ArrayList();
  public ArrayList groups = new ArrayList();

  /**
   * The group with this gid, or null.
   */
  public RoadItemGroupData getGroup(int gid) {
    for (int i = 0; i < groups.size(); i++) {
      RoadItemGroupData group = (RoadItemGroupData) groups.get(i);
      if (group.gid == gid) {
        return group;
      }
    }
    return null;
  }
}
