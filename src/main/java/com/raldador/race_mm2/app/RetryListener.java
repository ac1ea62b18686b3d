/*
 * Dialog button handler that, whichever button is pressed, plays the click sound and then sends
 * the GameScreen back to the main menu through goToMainMenu.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class RetryListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    RetryListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        GameScreen.goToMainMenu(this.screen);
    }
}
