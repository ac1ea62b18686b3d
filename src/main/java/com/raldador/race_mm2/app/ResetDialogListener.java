package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.util.SoundPlayer;
import com.bridero.speed.xui.layer.GameLayer;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ResetDialogListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundPlayer.getInstance().playClick();
        // Without a game view the reset steps are skipped, but the dialog is still dismissed
        // below.
        if (this.screen.gameView != null) {
            this.screen.gameView.reset();
            this.screen.gameView.endEvent();
            ((GameLayer) this.screen.navigation.getNavigation().getLayer()).hideAll();
            this.screen.navigation.getNavigation().pushScene();
        }
        dialog.dismiss();
    }
}
