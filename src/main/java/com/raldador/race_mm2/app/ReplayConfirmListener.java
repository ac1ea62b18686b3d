/*
 * Dialog button handler that plays the click sound and then calls popPause on the screen's game
 * view. gameView3D is read without a null check, so it must exist by then.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class ReplayConfirmListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ReplayConfirmListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        this.screen.gameView3D.popPause();
    }
}
