package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.carshow.SceneController;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ResetDialogListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        // Without a game view the reset steps are skipped, but the dialog is still dismissed
        // below. The overlay keeps running, so the level's goal prompt that the restarted race
        // shows before its countdown can be answered.
        if (this.screen.gameView3D != null) {
            this.screen.gameView3D.resetRace();
            this.screen.gameView3D.popPause();
            ((SceneController) this.screen.xuiView.getRenderThread().getCurrentScreen()).release();
            this.screen.xuiView.getRenderThread().resume();
        }
        dialog.dismiss();
    }
}
