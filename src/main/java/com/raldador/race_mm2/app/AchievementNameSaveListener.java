/*
 * Dialog button listener that applies a non-blank typed name to the current AchieveScreen, then
 * calls AchievementScreen.queryScore, which runs even when the name is blank.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bridero.speed.xui.carshow.AchieveScreen;

final class AchievementNameSaveListener implements DialogInterface.OnClickListener {
  private final EditText nameInput;
  final AchievementScreen screen;

  AchievementNameSaveListener(AchievementScreen s, EditText e) {
    screen = s;
    nameInput = e;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String s = nameInput.getText().toString();
    if(s.trim().length() > 0) {
        ((AchieveScreen)screen.gameView.getRenderThread().getCurrentScreen()).setPlayerName(s);
    }
    AchievementScreen.queryScore(screen);
  }
}
