package speedbase.android.realbotou.com;

import java.io.Serializable;

/**
 * One road object: its lap distance, its sideways offset (WayPoint.posAside's sign) and the gid of
 * its RoadItemGroupData.
 */
public class RoadItemData implements Serializable {
  private static final long serialVersionUID = 1L;

  public float distance;
  public float offset;
  public int gid;

  public RoadItemData(int gid, float distance, float offset) {
    this.gid = gid;
    this.distance = distance;
    this.offset = offset;
  }
}
