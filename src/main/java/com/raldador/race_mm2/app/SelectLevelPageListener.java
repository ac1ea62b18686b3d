package com.raldador.race_mm2.app;

import app.platform.pay.PayCallback;

final class SelectLevelPageListener implements PayCallback {
  final SelectLevelScreen screen;

  SelectLevelPageListener(SelectLevelScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final void onResult(int result)
  {
    // Results 2 and 4 report success and 3 and 5 failure; other values report nothing. The
    // purchase state is reset for every result.
    switch(result) {
      case 2:
      case 4: {
        SelectLevelScreen.onPurchaseResult(screen, true);
        break;
      }
      case 3: {
        SelectLevelScreen.onPurchaseResult(screen, false);
        break;
      }
      case 5:
        SelectLevelScreen.onPurchaseResult(screen, false);
    }
    SelectLevelScreen.resetPurchaseState(screen);
  }
}
