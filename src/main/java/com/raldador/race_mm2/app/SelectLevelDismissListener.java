/*
 * Dialog button listener whose click only plays the click sound; the held screen is not touched.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

import com.bridero.speed.callbacks.SoundManager;

final class SelectLevelDismissListener implements DialogInterface.OnClickListener {
  final SelectLevelScreen screen;

  SelectLevelDismissListener(SelectLevelScreen s) {
    screen = s;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SoundManager.getInstance().playClick();
  }
}
