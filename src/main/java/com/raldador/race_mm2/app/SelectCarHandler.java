/*
 * Handler that passes each message's what value, unchanged, to SelectCarScreen.buyWithGold;
 * msg.obj and the other fields are ignored.
 */
package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;

final class SelectCarHandler extends Handler
{
    final SelectCarScreen screen;

    SelectCarHandler(SelectCarScreen selectcarscreen)
    {
        this(selectcarscreen, (byte)0);
    }

    private SelectCarHandler(SelectCarScreen selectcarscreen, byte unused)
    {
        screen = selectcarscreen;
    }

    @Override
    public final void handleMessage(Message message)
    {
        screen.buyWithGold(message.what);
    }
}
