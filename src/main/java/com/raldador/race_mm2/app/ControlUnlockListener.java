/*
 * Dialog button handler that plays the click sound and then makes the screen's overlay view
 * consume touches, whichever button was pressed.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;
import com.bridero.speed.callbacks.SoundManager;

final class ControlUnlockListener implements DialogInterface.OnClickListener {
    final GameScreen screen;

    ControlUnlockListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playClick();
        this.screen.xuiView.setTouchConsumed(true);
    }
}
