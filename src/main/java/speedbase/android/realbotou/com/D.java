/*
 * Writes debug messages to the Android log, debug level, under the tag "speed".
 */
package speedbase.android.realbotou.com;

import android.util.Log;

/**
 * Debug log.
 */
public final class D {
  public static void log(String msg) {
    Log.d("speed", msg);
  }
}
