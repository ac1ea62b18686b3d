/*
 * Dialog button listener that, on any button, starts the score query by calling
 * AchievementScreen.queryScore with its held screen.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

final class AchievementDismissListener implements DialogInterface.OnClickListener {
  final AchievementScreen screen;

  AchievementDismissListener(AchievementScreen s) {
    screen = s;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AchievementScreen.queryScore(screen);
  }
}
