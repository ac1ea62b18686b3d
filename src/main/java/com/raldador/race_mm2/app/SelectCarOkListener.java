/*
 * Dialog click handler that hides the purchase guide dialog on the current screen, whichever
 * button was pressed. The current screen must be a CarShowScreen, or the cast throws.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

import com.bridero.speed.xui.carshow.CarShowScreen;

final class SelectCarOkListener implements DialogInterface.OnClickListener
{
    final SelectCarScreen screen;

    SelectCarOkListener(SelectCarScreen selectcarscreen)
    {
        screen = selectcarscreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        ((CarShowScreen)screen.xuiView.getRenderThread().getCurrentScreen()).hidePurchaseGuideDialog();
    }
}
