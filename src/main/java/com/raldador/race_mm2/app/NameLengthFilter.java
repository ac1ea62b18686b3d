/*
 * Input filter that caps a name at 16 bytes in GB18030. It measures the text the edit would
 * produce and rejects the insertion by returning an empty string when that text is too long or
 * measuring fails.
 */
package com.raldador.race_mm2.app;

import android.text.InputFilter;
import android.text.Spanned;

final class NameLengthFilter implements InputFilter {
  final AchievementScreen screen;

  NameLengthFilter(AchievementScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
  {
    String empty = "";
    try {
      // The span being replaced doesn't count, and of source only start to end is inserted.
      int totalBytes = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString()).getBytes("GB18030").length
          + source.subSequence(start, end).toString().getBytes("GB18030").length;
      // Example: GB18030 uses two bytes per Chinese character, so seven present plus two typed
      // gives 18 bytes and is rejected.
      if(totalBytes > 16) {
        source = empty;
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      source = empty;
    }

    return source;
  }
}
