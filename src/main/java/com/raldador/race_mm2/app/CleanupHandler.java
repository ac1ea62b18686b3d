/*
 * Handler that, on message 1, requests garbage collection and then opens the next screen; other
 * message codes are ignored.
 */
package com.raldador.race_mm2.app;

import android.os.Handler;
import android.os.Message;

final class CleanupHandler extends Handler {
  final CleanupScreen screen;

  CleanupHandler(CleanupScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if(msg.what == 1) {
      System.gc();
      CleanupScreen.openNextScreen(screen);
    }
  }
}
