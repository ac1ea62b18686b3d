package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.util.SoundPlayer;

final class ResumeConfirmListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ResumeConfirmListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Order: click sound, then refreshState, then endEvent on the game view; the button is
     * ignored.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundPlayer.getInstance().playClick();
        GameScreen.refreshState(this.screen);
        this.screen.gameView.endEvent();
    }
}
