/*
 * Dialog button handler for a GameScreen: whichever button is pressed, it plays the click sound
 * first and then sends the screen back to the main menu through goToMainMenu.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class BackConfirmListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    BackConfirmListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        GameScreen.goToMainMenu(this.screen);
    }
}
