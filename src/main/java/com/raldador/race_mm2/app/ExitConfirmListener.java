/*
 * Dialog button handler that returns the GameScreen to the main menu; unlike the similar
 * listeners, it plays no click sound first.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ExitConfirmListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        GameScreen.goToMainMenu(this.screen);
    }
}
