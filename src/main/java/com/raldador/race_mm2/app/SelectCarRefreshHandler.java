/*
 * Handler that ignores the message contents and, for any message, calls purchaseUpgrade with the
 * car index shown on the overlay's current CarShowScreen.
 */
package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;

import com.bridero.speed.xui.carshow.CarShowScreen;

final class SelectCarRefreshHandler extends Handler {
  final SelectCarScreen mScreen;

  SelectCarRefreshHandler(SelectCarScreen mScreen) {
    this.mScreen = mScreen;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    int carIndex = ((CarShowScreen)mScreen.xuiView.getRenderThread().getCurrentScreen()).getCarIndex();
    mScreen.purchaseUpgrade(carIndex);
  }
}
