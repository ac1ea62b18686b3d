package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.util.SoundPlayer;

final class ModeChoiceListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ModeChoiceListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundPlayer.getInstance().playClick();
        // Mode 0 prompts again with the "show" action and mode 1 returns to the menu; other modes
        // only get the click.
        if (this.screen.mode == 0) {
            GameScreen.promptAction(this.screen, "show");
        } else if (this.screen.mode == 1) {
            GameScreen.backToMenu(this.screen);
        }
    }
}
