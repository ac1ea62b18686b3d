package speedbase.android.realbotou.com;

import java.io.Serializable;

/**
 * One kind of road object (gid 1 is the acceleration pad) and its size on the road.
 */
public class RoadItemGroupData implements Serializable {
  private static final long serialVersionUID = 1L;

  public int gid;
  public float length;
  public float width;

  public RoadItemGroupData(int gid, float length, float width) {
    this.gid = gid;
    this.length = length;
    this.width = width;
  }
}
