package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.Serializable;

/**
 * One road segment. It starts at pos, runs length units along heading angleH and pitch angleV
 * (forward is (cosV*cosH, sinV, cosV*sinH); jPCT's y points down), and ends at the cumulative lap
 * distance "distance", so segment i covers wp[i-1].distance .. wp[i].distance. mapX/mapZ are its
 * 0..1 minimap place (RoadInfo.calcMap).
 */
public class WayPoint implements Serializable {
  private static final long serialVersionUID = 1L;

  public int index;
  public SimpleVector pos;
  public float length;
  public float distance;
  public float angleH;
  public float angleV;
  public float cosH;
  public float sinH;
  public float cosV;
  public float sinV;
  public float mapX;
  public float mapZ;
  /** Heading change from this segment to the next (0 when unknown, as from RoadInfo's text). */
  public float turn;

  public void log() {
    D.log("wp " + index + ": pos " + pos + ", length " + length + ", distance " + distance
            + ", angleH " + angleH + ", angleV " + angleV + ", map " + mapX + "," + mapZ);
  }

  /**
   * The point forward units along the segment and offset units to its side (horizontally, along
   * (sinH, 0, -cosH)), as a new vector.
   */
  public SimpleVector posAside(float forward, float offset) {
    return new SimpleVector(pos.x + forward * cosV * cosH + offset * sinH,
            pos.y + forward * sinV,
            pos.z + forward * cosV * sinH - offset * cosH);
  }

  /**
   * The segment's length along a line offset sideways (posAside's sign), kept on the road: the
   * outside of a curve is longer, the inside shorter, by offset times the turn.
   */
  public float getLengthByOffset(float offset, float roadHalfWidth) {
    if (offset > roadHalfWidth) {
      offset = roadHalfWidth;
    } else if (offset < -roadHalfWidth) {
      offset = -roadHalfWidth;
    }
    return length + offset * turn;
  }
}
