/*
 * Dialog click handler that plays a click, orders gold for a level index derived from the screen's
 * coin balance, then marks the special offer.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.callbacks.SoundManager;

final class SelectCarPickListener implements DialogInterface.OnClickListener {
      final SelectCarScreen screen;
      private final int carIndex;
      SelectCarPickListener(SelectCarScreen screen, int carIndex) {
          this.screen = screen;            
          this.carIndex = carIndex;
      }

      @Override
      public final void onClick(DialogInterface dialog, int which) {
    	  SoundManager.getInstance().playClick();
    	  LevelManager lmgr = LevelManager.getInstance();
          // The balance is read at click time, not at construction. For example, coinBalance 500
          // with carIndex 2 looks up indexForProgress(498).
          int levelIndex = lmgr.indexForProgress(screen.coinBalance - carIndex);
          screen.orderGold(levelIndex);
          // The balance dialog is shown after orderGold returns.
          screen.markSpecialOffer();
      }
}
