package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class ResumeConfirmListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ResumeConfirmListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Order: click sound, then toggleControlMode, then popPause on the game view; the button is
     * ignored.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        GameScreen.toggleControlMode(this.screen);
        this.screen.gameView3D.popPause();
    }
}
