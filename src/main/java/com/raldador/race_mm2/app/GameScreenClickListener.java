/*
 * Dialog button listener that hides the tutorial on the overlay's current screen, which it casts
 * to SceneController, so that screen must be showing.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

import com.bridero.speed.xui.carshow.SceneController;

final class GameScreenClickListener implements DialogInterface.OnClickListener {
  final GameScreen screen;

  GameScreenClickListener(GameScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ((SceneController)screen.xuiView.getRenderThread().getCurrentScreen()).hideTutorial();
  }
}
