/*
 * Dialog click handler that plays a click and buys the car whose index was fixed at construction;
 * the pressed button is ignored.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

import com.bridero.speed.callbacks.SoundManager;

final class SelectCarSlotListener implements DialogInterface.OnClickListener {
      final SelectCarScreen screen;
      private final int carIndex;
      SelectCarSlotListener(SelectCarScreen screen, int carIndex) {
          this.screen = screen;            
          this.carIndex = carIndex;
      }

      @Override
      public final void onClick(DialogInterface dialog, int which) {
    	  SoundManager.getInstance().playClick();
          screen.buyCar(carIndex);
      }
}
