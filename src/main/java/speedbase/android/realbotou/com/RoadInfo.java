/*
 * Holds a road as an ordered list of waypoints, loaded either from a tab-separated text stream or
 * by Java deserialization, and answers lookups by distance travelled along the road. The text
 * constructor parses each "v" line into a WayPoint, optionally reverses the list, copies the first
 * position as the start, then calls calcMap to place every waypoint on a square unit map.
 * getForward and getLastWayPoint wrap a distance into the range 0 to fullDistance and scan the
 * list in order, so they depend on wpCount and fullDistance being set first.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

@SuppressWarnings("rawtypes")
public class RoadInfo extends ArrayList implements Serializable {
  private static final long serialVersionUID = 1L;

  public int wpCount = 0;

  public float roadWidth = 0.0f;
  /**
   * With roadWidth still 0 this starts at -1; setRoadWidth later recomputes it as a plain half,
   * without the minus one.
   */
  public float roadHalfWidth = roadWidth / 2.0f - 1.0f;
  public float roadQuarterWidth = roadHalfWidth / 2.0f;

  public float fullDistance = 0.0f;

  public SimpleVector start = null;

  /**
   * Running counter stamped on each parsed waypoint in file order, so after a reversal the stored
   * indices run downward.
   */
  int index = 0;
  boolean reverse = false;

  public RoadInfo() {
  }

  public RoadInfo(InputStream is) {
    String s;
    InputStreamReader isr = new InputStreamReader(is);
    BufferedReader br = new BufferedReader(isr);
    reverse = false;

    // An IOException ends reading quietly, and the waypoints parsed up to that point are kept.
    try {
      while ((s = br.readLine()) != null) {
        s = s.trim();

        if (s.length() > 0) {
          // A reverse line anywhere in the file sets the flag; the list itself is only reversed
          // after every line has been read.
          if (s.startsWith("reverse")) {
            reverse = true;
            continue;
          }
          if (s.startsWith("v")) {
            String[] records = s.split("\t");
            WayPoint wp = new WayPoint();
            wp.index = index;
            // Column 1 becomes x and column 0 becomes y, while columns 5 to 8 are never read.
            wp.pos = new SimpleVector(Float.parseFloat(records[1]), Float.parseFloat(records[0]),
                    Float.parseFloat(records[2]));
            wp.length = Float.parseFloat(records[3]);
            wp.distance = Float.parseFloat(records[4]);
            wp.angleH = Float.parseFloat(records[9]);
            wp.angleV = Float.parseFloat(records[10]);
            wp.cosH = Float.parseFloat(records[11]);
            wp.sinH = Float.parseFloat(records[12]);
            wp.cosV = Float.parseFloat(records[13]);
            wp.sinV = Float.parseFloat(records[14]);
            add(wp);
            index++;
          }
        }
      }
    } catch (IOException e) {
    }

    wpCount = size();
    // This is read before any reversal, so it is the last waypoint's distance in file order. A
    // file with no v lines makes this get(-1) throw.
    fullDistance = ((WayPoint) get(wpCount - 1)).distance;
    if (reverse) {
      Collections.reverse(this);
    }

    WayPoint wp = (WayPoint) get(0);
    start = new SimpleVector(wp.pos.x, wp.pos.y, wp.pos.z);

    calcMap();
  }

  /**
   * Any failure, including a stream holding some other class, yields null.
   */
  public static RoadInfo deserialize(InputStream in) {
    RoadInfo ret = null;
    try {
      ObjectInputStream ois = new ObjectInputStream(in);
      ret = (RoadInfo) ois.readObject();
    } catch (Exception e) {
    }
    return ret;
  }

  public void calcMap() {
    float min = Float.MAX_VALUE;
    float max = -Float.MAX_VALUE;
    float max2 = -Float.MAX_VALUE;
    float min2 = Float.MAX_VALUE;
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      WayPoint wayPoint = (WayPoint) iterator.next();
      if (wayPoint.pos.x < min) min = wayPoint.pos.x;
      if (wayPoint.pos.z < min2) min2 = wayPoint.pos.z;
      if (wayPoint.pos.x > max) max = wayPoint.pos.x;
      if (wayPoint.pos.z > max2) max2 = wayPoint.pos.z;
    }
    float dx = max - min;
    float dz = max2 - min2;
    // The larger extent sets the scale, and the smaller axis is centred within it; with x from 0
    // to 100 and z from 0 to 40, shiftz is -30, so z=0 maps to 0.7, z=40 to 0.3, and x=0 maps to
    // 1, since both axes are flipped.
    float diff = (dx < dz) ? dz : dx;
    float shiftx = min - Math.abs(diff - dx) / 2;
    float shiftz = min2 - Math.abs(diff - dz) / 2;

    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      WayPoint wayPoint = (WayPoint) iterator.next();
      wayPoint.mapX = 1.0f - ((wayPoint.pos.x - shiftx) / diff);
      wayPoint.mapZ = 1.0f - ((wayPoint.pos.z - shiftz) / diff);
    }
  }

  public float getForward(float distance) {
    while (distance < 0) {
      distance += fullDistance;
    }
    while (distance >= fullDistance) {
      distance -= fullDistance;
    }
    WayPoint wp = getLastWayPoint(distance);
    // The result is the offset into the current segment: with fullDistance 100 and distance 130,
    // the wrapped value is 30, and a waypoint at distance 40 with length 15 gives 30-25=5.
    return distance - (wp.distance - wp.length);
  }

  public WayPoint getLastWayPoint(float distance) {
    while (distance < 0) {
      distance += fullDistance;
    }
    while (distance >= fullDistance) {
      distance -= fullDistance;
    }
    // Returns the first waypoint whose cumulative distance exceeds the given one, falling back to
    // the first entry when none does.
    for (int i = 0; i < wpCount; i++) {
      WayPoint lastWayPoint = (WayPoint) get(i);
      if (lastWayPoint.distance > distance) {
        return lastWayPoint;
      }
    }
    return (WayPoint) get(0);
  }

  public void log() {
    D.log("========  roadInfo: wpCount = " + wpCount + "  ========");
    for (int i = 0; i < wpCount; i++) {
      ((WayPoint) get(i)).log();
    }
  }

  public void logWP(String fileName) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < wpCount; i++) {
      WayPoint wp = (WayPoint) get(i);
      // Writes positions in current list order, using the stored x, y, z fields as they are.
      sb.append(wp.pos.x).append("\t").append(wp.pos.y).append("\t").append(wp.pos.z).append("\n");
    }
    try {
      Writer fw = new OutputStreamWriter(new FileOutputStream(fileName));
      fw.write(sb.toString());
      fw.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Every exception is swallowed, so a failed write leaves no sign.
   */
  public void serialize(String name) {
    try {
      OutputStream o = new FileOutputStream(name);
      ObjectOutputStream oos = new ObjectOutputStream(o);
      oos.writeObject(this);
      oos.flush();
      oos.close();
    } catch (Exception e) {
    }
  }

  public void setRoadWidth(float roadWidth) {
    this.roadWidth = roadWidth;
    roadHalfWidth = this.roadWidth * 0.5f;
    roadQuarterWidth = roadHalfWidth * 0.5f;
  }

}
