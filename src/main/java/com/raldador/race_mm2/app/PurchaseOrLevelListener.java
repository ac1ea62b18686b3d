package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.data.PlayerData;
import com.bridero.speed.util.SoundPlayer;

/**
 * Keeps the title, mode and amount it was built with and passes them on when a button is clicked.
 */
final class PurchaseOrLevelListener implements DialogInterface.OnClickListener {
    private final int amount;
    private final int mode;
    final GameScreen screen;
    private final String title;

    PurchaseOrLevelListener(GameScreen screen, String title, int mode, int amount) {
        this.screen = screen;
        this.title = title;
        this.mode = mode;
        this.amount = amount;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundPlayer.getInstance().playClick();
        // When purchasing is available, starts the stored mode; otherwise modes 1 to 3 open the
        // matching stage prompt and other modes do nothing.
        if (PlayerData.canPurchase()) {
            GameScreen.startMode(this.screen, this.title, this.mode, this.amount);
        } else if (this.mode == 1) {
            GameScreen.promptStage(this.screen, 1);
        } else if (this.mode == 2) {
            GameScreen.promptStage(this.screen, 2);
        } else if (this.mode == 3) {
            GameScreen.promptStage(this.screen, 3);
        }
    }
}
