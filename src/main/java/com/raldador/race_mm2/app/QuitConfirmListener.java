/*
 * Dialog button handler that plays the click sound and then returns the GameScreen to the main
 * menu through goToMainMenu, whichever button was pressed.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class QuitConfirmListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    QuitConfirmListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        GameScreen.goToMainMenu(this.screen);
    }
}
