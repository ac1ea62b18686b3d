/*
 * Loads car models off the UI thread, then tells MainMenuScreen that its resources are ready.
 */
package com.raldador.race_mm2.app;

import android.os.AsyncTask;

import com.bridero.speed.callbacks.CarModelLoader;

final class MainMenuLoadTask extends AsyncTask
{
    final MainMenuScreen screen;

    MainMenuLoadTask(MainMenuScreen mainmenuscreen)
    {
        this(mainmenuscreen, (byte)0);
    }

    private MainMenuLoadTask(MainMenuScreen mainmenuscreen, byte unused)
    {
        screen = mainmenuscreen;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The listener is set before loading starts, so callbacks made by loadModels during
        // loading reach the screen.
        CarModelLoader.getInstance().setListener(screen);
        CarModelLoader.getInstance().loadModels();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // Runs on the UI thread only after doInBackground has returned, so loadModels has finished
        // by then.
        screen.onResourcesLoaded();
    }
}
