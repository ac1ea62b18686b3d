/*
 * Holds an item's title, mode and amount, all set at construction, and on a dialog button press
 * plays the click sound and passes them into the GameScreen purchase flow.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.SoundManager;

final class PurchaseOrLevelListener implements DialogInterface.OnClickListener {
    private final int amount;
    private final int mode;
    final GameScreen screen;
    private final String title;

    /**
     * The title, mode and amount are passed to onItemPurchased in this same order after the
     * screen, and ModeMessageHandler uses modes 1 to 3 for the same items.
     */
    PurchaseOrLevelListener(GameScreen screen, String title, int mode, int amount) {
        this.screen = screen;
        this.title = title;
        this.mode = mode;
        this.amount = amount;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        // When purchases are granted at once (hasFlag4), grants the stored item; otherwise modes 1
        // to 3 start the matching payment and other modes do nothing.
        if (PlayerProfile.hasFlag4()) {
            GameScreen.onItemPurchased(this.screen, this.title, this.mode, this.amount);
        } else if (this.mode == 1) {
            GameScreen.startPayment(this.screen, 1);
        } else if (this.mode == 2) {
            GameScreen.startPayment(this.screen, 2);
        } else if (this.mode == 3) {
            GameScreen.startPayment(this.screen, 3);
        }
    }
}
