/*
 * Dialog button handler that plays the click sound and then ends the game view's pause with
 * popPause, but only while the owning GameScreen is active.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class ConditionalRefreshListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ConditionalRefreshListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        // When the screen is inactive, only the click sound plays and the race stays paused.
        if (this.screen.active) {
            this.screen.gameView3D.popPause();
        }
    }
}
