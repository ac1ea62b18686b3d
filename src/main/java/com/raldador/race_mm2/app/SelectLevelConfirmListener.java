/*
 * Dialog button listener that plays the click sound, then hides the activation dialog on the game
 * view's current screen, which must be a LevelScreen for the cast to succeed.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.carshow.LevelScreen;

final class SelectLevelConfirmListener implements DialogInterface.OnClickListener {
  final SelectLevelScreen screen;

  SelectLevelConfirmListener(SelectLevelScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    SoundManager.getInstance().playClick();
    ((LevelScreen)screen.gameView.getRenderThread().getCurrentScreen()).hideActivateDialog();
  }
}
