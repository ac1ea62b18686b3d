/*
 * Main menu dialog button handler that opens the car select with the fixed key "guideSaleCar7",
 * ignoring which button was pressed and playing no sound.
 */
package com.raldador.race_mm2.app;

import android.content.DialogInterface;

final class GuideSaleListener implements DialogInterface.OnClickListener {
    final MainMenuScreen screen;

    GuideSaleListener(MainMenuScreen mainMenuScreen) {
        this.screen = mainMenuScreen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.screen.openSelectCar("guideSaleCar7");
    }
}
