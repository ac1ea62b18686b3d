package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class ReloadListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ReloadListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Ends the current game view event; gameView3D is dereferenced without a null check here.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        this.screen.gameView3D.popPause();
    }
}
