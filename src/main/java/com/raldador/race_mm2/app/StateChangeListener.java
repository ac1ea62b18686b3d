package com.raldador.race_mm2.app;

import app.platform.pay.PayCallback;

final class StateChangeListener implements PayCallback {
    final GameScreen screen;

    StateChangeListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Codes 2 and 4 show the dialog, 3 and 5 hide it, and any other code leaves it unchanged.
     */
    @Override // app.platform.pay.PayCallback
    public final void onResult(int code) {
        switch (code) {
            case 2:
            case 4:
                this.screen.setDialogVisible(true);
                break;
            case 3:
                this.screen.setDialogVisible(false);
                break;
            case 5:
                this.screen.setDialogVisible(false);
                break;
        }
        // Runs for every code, including codes the switch ignores.
        GameScreen.afterPayResult(this.screen);
    }
}
