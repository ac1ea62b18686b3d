/*
 * Chooses the EGL configuration for the game's surface. It asks only for a depth buffer of at
 * least 16 bits and returns the first of at most one match; configs[0] stays null if no
 * configuration matches.
 */
package com.bridero.speed.components;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	final GameView3D gameView;

	EglConfigChooser(GameView3D gameView) {
		this.gameView = gameView;
	}

	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int attributes[] = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig configs[] = new EGLConfig[1];
		int configCounts[] = new int[1];
		egl.eglChooseConfig(display, attributes, configs, 1, configCounts);
		return configs[0];
	}
}
