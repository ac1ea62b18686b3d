/*
 * Dialog button handler that plays the click sound and then routes by the screen's gameMode: mode
 * 0 opens the car select with "show", mode 1 goes to the main menu, and any other mode does
 * nothing further.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class ModeChoiceListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ModeChoiceListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        if (this.screen.gameMode == 0) {
            GameScreen.openSelectCar(this.screen, "show");
        } else if (this.screen.gameMode == 1) {
            GameScreen.goToMainMenu(this.screen);
        }
    }
}
