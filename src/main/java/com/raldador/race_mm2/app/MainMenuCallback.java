/*
 * Maps a payment result code to MainMenuScreen.onPayResult: codes 3 and 5 report failure, 2 and 4
 * report success, and any other code reports nothing.
 */
package com.raldador.race_mm2.app;

import app.platform.pay.PayCallback;

final class MainMenuCallback implements PayCallback
{
    final MainMenuScreen screen;

    MainMenuCallback(MainMenuScreen mainmenuscreen)
    {
        screen = mainmenuscreen;
    }

    @Override
    public final void onResult(int i)
    {
        switch (i)
        {
        case 3:
        case 5:
            screen.onPayResult(false);
            break;

        case 2:
        case 4:
            screen.onPayResult(true);
            break;

        default:
            break;
        }
        // Runs for every code, unlisted ones included, so the screen's pay state is cleared after
        // each result.
        screen.resetPayState();
    }
}
