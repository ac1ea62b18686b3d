/*
 * Limits an edit field to 16 bytes in the GB18030 encoding. It measures the text that would remain
 * after the edit plus the text being inserted. An insertion that would pass the limit, or that
 * fails to encode, is dropped whole.
 */
package com.raldador.race_mm2.app;

import android.text.InputFilter;
import android.text.Spanned;

final class ByteLengthFilter implements InputFilter
{
    final AchievementScreen screen;

    ByteLengthFilter(AchievementScreen achievementScreen)
    {
        screen = achievementScreen;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                      Spanned dest, int dstart, int dend) {
       CharSequence filtered = source;
       try {
              // ASCII takes one byte and common Chinese characters take two, so 8 such characters
              // fill the limit and a ninth is rejected.
              byte[] totalMap = (dest.subSequence(0, dstart).toString()
                      + dest.subSequence(dend, dest.length()).toString()).getBytes("GB18030");
              int totalLength = totalMap.length;
              byte[] sourceMap = (source.subSequence(start, end).toString()).getBytes("GB18030");
              totalLength += sourceMap.length;
              if (totalLength > 16)  return "";
           }
       catch (Exception ex) {
              ex.printStackTrace();
              return "";
           }
       return filtered;
   }
}
