package com.raldador.race_mm2.app;

import android.content.DialogInterface;

/**
 * Forwards any dialog button to MainMenuScreen.exitGame; which button was pressed is
 * ignored.
 */
final class MainMenuClickListener implements DialogInterface.OnClickListener
{
    final MainMenuScreen screen;

   MainMenuClickListener(MainMenuScreen mainmenuscreen)
    {
        screen = mainmenuscreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        screen.exitGame();
    }
}
