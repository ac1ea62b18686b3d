/*
 * Turns message codes 1 to 3 into a granted item by calling GameScreen.onItemPurchased with a
 * fixed name, the code itself as the mode, and a fixed amount of 6, 10 or 8; any other code is
 * ignored.
 */
package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;

final class ModeMessageHandler extends Handler {
    final GameScreen screen;

    ModeMessageHandler(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            GameScreen.onItemPurchased(this.screen, "极速飞驰", msg.what, 6);
        } else if (msg.what == 2) {
            GameScreen.onItemPurchased(this.screen, "爆裂飞弹", msg.what, 10);
        } else if (msg.what == 3) {
            GameScreen.onItemPurchased(this.screen, "雷霆万击", msg.what, 8);
        }
    }
}
