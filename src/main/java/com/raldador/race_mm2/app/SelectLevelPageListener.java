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
    // Results 2 and 4 show the level arrow; 3 and 5 hide it; other values leave it unchanged. The
    // level state refreshes for every result.
    switch(result) {
      case 2:
      case 4: {
        SelectLevelScreen.setLevelArrow(screen, true);
        break;
      }
      case 3: {
        SelectLevelScreen.setLevelArrow(screen, false);
        break;
      }
      case 5:
        SelectLevelScreen.setLevelArrow(screen, false);
    }
    SelectLevelScreen.refreshLevelState(screen);
  }
}
