/*
 * Maps a payment result code to SelectCarScreen.onOrderResult: codes 3 and 5 report failure, 2 and
 * 4 report success, and other codes report nothing.
 */
package com.raldador.race_mm2.app;

import app.platform.pay.PayCallback;

final class SelectCarCallback implements PayCallback
{
    final SelectCarScreen screen;

    SelectCarCallback(SelectCarScreen selectcarscreen)
    {
        screen = selectcarscreen;
    }

    @Override
    public final void onResult(int i)
    {
        switch (i)
        {
        case 3:
        case 5:
            screen.onOrderResult(false);
            break;

        case 2:
        case 4:
            screen.onOrderResult(true);
            break;

        default:
            break;
        }

        // Called for every code, so the screen's ad state is reset after each result.
        screen.resetAdState();
    }
}
