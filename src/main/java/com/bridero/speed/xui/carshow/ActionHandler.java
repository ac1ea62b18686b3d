/*
 * Plays the host screen's purchaseSfx when a message carries the host's current purchaseAttempts
 * value.
 */
package com.bridero.speed.xui.carshow;

import android.os.Handler;
import android.os.Message;

import com.bridero.speed.callbacks.SoundManager;

final class ActionHandler extends Handler
{
    private ActionHandler(CarShowScreen screen, byte unused) {
        super();
        host = screen;
    }

    ActionHandler(CarShowScreen screen) {
        this(screen, (byte) 0);
    }

    @Override
    public final void handleMessage(Message msg) {
        // 消息内容必须是数字
        Integer.parseInt(msg.obj.toString());
        if (msg.obj.equals(new Integer(host.purchaseAttempts))) {
        	SoundManager.getInstance().playSound(host.purchaseSfx);
        }
    }

    final CarShowScreen host;
}
