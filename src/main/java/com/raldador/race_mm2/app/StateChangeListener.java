/*
 * Payment callback for a GameScreen that maps each result code onto GameScreen.onPayResult, then
 * calls resetActionState for every code, including codes that report nothing.
 */
package com.raldador.race_mm2.app;

import app.platform.pay.PayCallback;

final class StateChangeListener implements PayCallback {
    final GameScreen screen;

    StateChangeListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Codes 2 and 4 report success, 3 and 5 failure, and any other code leaves it unchanged.
     */
    @Override // app.platform.pay.PayCallback
    public final void onResult(int code) {
        switch (code) {
            case 2:
            case 4:
                GameScreen.onPayResult(this.screen, true);
                break;
            case 3:
                GameScreen.onPayResult(this.screen, false);
                break;
            // Code 5 takes the same failure path as code 3.
            case 5:
                GameScreen.onPayResult(this.screen, false);
                break;
        }
        GameScreen.resetActionState(this.screen);
    }
}
