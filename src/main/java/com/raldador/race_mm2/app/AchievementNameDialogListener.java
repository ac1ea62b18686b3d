/*
 * Dialog button listener that passes the typed name to the current AchieveScreen only when it has
 * a non-blank character, and logs the raw text either way; unlike AchievementNameSaveListener, it
 * starts no score query.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.bridero.speed.xui.carshow.AchieveScreen;

final class AchievementNameDialogListener implements DialogInterface.OnClickListener {
  private final EditText nameInput;
  final AchievementScreen screen;

  AchievementNameDialogListener(AchievementScreen s, EditText e) {
    screen = s;
    nameInput = e;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String playerName = nameInput.getText().toString();
    if(playerName.trim().length()> 0) {
      ((AchieveScreen)screen.gameView.getRenderThread().getCurrentScreen()).setPlayerName(playerName);
    }
    Log.v("aaa-name", playerName);
  }
}
