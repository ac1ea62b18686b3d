/*
 * Runs a fixed-rate update and render loop on its own thread for one game screen. attach picks the
 * screen from the id given to the constructor, starts that screen and then starts the thread. On
 * each pass, run feeds touches to the screen, advances ActionManager by deltaTime, draws the
 * screen into the GameView surface and sleeps for the rest of frameDelay. running and paused are
 * volatile because the UI thread changes them through stop, pause and resume while the loop reads
 * them. While paused nothing is drawn, and only a full tap (press, then release) resumes.
 */
package com.bridero.speed.xui.core;

import app.effect.Action;
import app.effect.ActionListener;
import app.effect.ActionManager;
import app.effect.Target;
import app.sprite.AnimationListener;
import app.sprite.AnimationPlayer;
import app.ui.BitmapRenderer;
import app.ui.TextRenderer;
import app.ui.TouchPoint;
import app.ui.TouchTracker;
import app.view.Callback;
import app.view.Renderable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.xui.carshow.AchieveScreen;
import com.bridero.speed.xui.carshow.CarShowScreen;
import com.bridero.speed.xui.carshow.IntroController;
import com.bridero.speed.xui.carshow.LevelScreen;
import com.bridero.speed.xui.carshow.MainMenuLayer;
import com.bridero.speed.xui.carshow.SceneController;

public final class GameThread implements Callback, AnimationListener, ActionListener, Runnable{
	/**
	 * Chosen in the constructor; attach accepts only 101 to 106 and throws for any other value.
	 */
	private int screenId;
	private Thread thread = null;
	private volatile boolean running = false;
	private volatile boolean paused;
	private Canvas canvas = null;
	private GameView gameView;
	private Renderable currentScreen;
	/**
	 * When true, handleInput drops every touch, including the tap that would end a pause.
	 */
	private boolean inputLocked = false;
	private long sleepMillis;
	/**
	 * Target length of one frame in ms; 33 gives about 30 frames per second. Only setFrameDelay
	 * rescales it, so speedScale never alters this starting value.
	 */
	private int frameDelay = 33;
	private long frameStartTime;
	/**
	 * Set to 1 by a press while paused; a following release resumes only while this is still 1, so
	 * a release on its own does not resume.
	 */
	private int pauseFrames;
	/**
	 * Multiplier applied by setFrameDelay; attach raises it to 3.0 for screen 102 on old Android.
	 */
	private float speedScale = 1.0f;
	
	/**
	 * frameCount and totalTime collect ten frames at a time; run then turns them into fps and
	 * fpsText.
	 */
	int frameCount;
	long totalTime;
	int fps;
	String fpsText = "";
	/**
	 * Lower bound and default for deltaTime, in seconds.
	 */
	private float minDelta = 0.033f;
	/**
	 * On old Android the step is the measured frame time; otherwise the step is always minDelta.
	 */
	private final boolean useRealDelta = AppUtils.isOldAndroid();
	private float deltaTime = minDelta;
	private final String tapHint = "点击屏幕继续";
	private TextRenderer textMetrics;
	private int hintX;
	private int hintY;
	
	public GameThread(int screenId) {
		TouchTracker.setListener(this);
		this.screenId = screenId;
	}
	
	/**
	 * Routes the current touch. While paused, a press followed by a release clears paused;
	 * otherwise the touch goes to the screen and is then cleared from TouchTracker.
	 */
	private void handleInput(){
		if (this.inputLocked) {
			return;
		}
		TouchPoint activeTouch = TouchTracker.getActiveTouch();
		if (activeTouch != null) {
			if (paused) {
				if (activeTouch.getAction() == MotionEvent.ACTION_DOWN) {
					pauseFrames = 1;
				} else if(activeTouch.getAction() == MotionEvent.ACTION_UP && pauseFrames == 1){
					this.paused = false;
					pauseFrames = 0;
				}
				
			} else{
				// With no screen attached, the touch is left in TouchTracker and not cleared.
				if (currentScreen == null) return;
				currentScreen.onTouch(activeTouch);
				TouchTracker.clearActiveTouch();
			}
		}
	}

	/**
	 * Only clears the flag: the loop finishes its current pass and then ends, and the thread is
	 * not joined.
	 */
	public final void stop(){
		running = false;
	}
	
	/**
	 * Scales by speedScale and truncates. A delay of 33 with speedScale 3.0 gives 99 ms, about 10
	 * frames per second.
	 */
	public final void setFrameDelay(int delay){
		frameDelay = (int) (delay * speedScale);
	}
	
	@Override
	public final void onAnimationEnd(AnimationPlayer anim) {
	}

	@Override
	public final void onActionComplete(Action act, Target target) {
	}

	/**
	 * Needs the surface to exist, because it reads TouchTracker.maxX and maxY and the view's
	 * listener. Each branch releases any previous screen and requests a GC before starting the new
	 * one.
	 */
	public final void attach(GameView gameView){
		this.gameView = gameView;
		if(screenId == 101){
			Renderable screen = new MainMenuLayer(gameView.getListener());
			if (currentScreen != null) {
				currentScreen.release();
				System.gc();
			}
			screen.start();
			currentScreen = screen;
		}else if(screenId == 103){
			Renderable screen = new CarShowScreen(gameView.getListener(), gameView.getExtra());
			if (currentScreen != null) {
				currentScreen.release();
				System.gc();
			}
			screen.start();
			currentScreen = screen;
		}else if(screenId == 104){
			Renderable screen = new LevelScreen(gameView.getListener());
			if (currentScreen != null) {
				currentScreen.release();
				System.gc();
			}
			screen.start();
			currentScreen = screen;
		}else if(screenId == 105){
			Renderable screen = new SceneController(gameView.getListener());
			if (currentScreen != null) {
				currentScreen.release();
				System.gc();
			}
			screen.start();
			currentScreen = screen;
		}else if(screenId == 102){
			if(AppUtils.isOldAndroid()){
				// Only later setFrameDelay calls are scaled; the current frameDelay stays 33.
				this.speedScale = 3.0f;
			}
			Renderable screen = new IntroController(gameView.getListener());
			if (currentScreen != null) {
				currentScreen.release();
				System.gc();
			}
			screen.start();
			currentScreen = screen;
		}else if(screenId == 106){
			Renderable screen = new AchieveScreen(gameView.getListener());
			if (currentScreen != null) {
				currentScreen.release();
				System.gc();
			}
			screen.start();
			currentScreen = screen;
		}else{
			// Thrown before running is set or the thread starts, so no loop runs for an unknown
			// id.
			throw new IllegalArgumentException("Invalid Screen!");
		}

		// Set before the thread starts so that the loop's first check passes.
		running = true;
		thread = new Thread(this);
		thread.start();
		this.textMetrics = new TextRenderer(36);
		// Centres tapHint in the logical area. With maxX 800 and a text width of 200, hintX = 400
		// - 100 = 300.
		hintX = TouchTracker.maxX / 2 - textMetrics.measureWidth(tapHint) / 2;
		hintY = TouchTracker.maxY / 2 - textMetrics.getLineHeight() / 2;
	}
	
	/**
	 * Takes effect on the next loop pass; resume clears it, and so does a tap handled by
	 * handleInput.
	 */
	public final void pause(){
		this.paused = true;
	}

	public final void resume(){
		this.paused = false;
	}

	public final Renderable getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * Each pass times itself from frameStartTime, so deltaTime and sleepMillis reflect only that
	 * pass's work and not the previous sleep.
	 */
	public final void run() {
		while (this.running) {
			frameStartTime = System.currentTimeMillis();
			TouchTracker.processTouches();

			if (!paused) {
				handleInput();
				// This is the step computed at the end of the previous pass; the first pass uses
				// minDelta.
				float elapsed = deltaTime;
				if (currentScreen != null) {
					ActionManager.getInstance().update(elapsed);
					// Called once per unpaused pass, right after ActionManager.update, and only
					// when a screen exists.
					currentScreen.stop();
				}

				if (gameView != null) {
					// Locking on the holder keeps lock and post inside one block; bounds is the
					// 800x480 area that GameView sets up.
					synchronized (gameView.getSurfaceHolder()) {
						canvas = gameView.getSurfaceHolder().lockCanvas(gameView.getBounds());
						// lockCanvas returns null when the surface is not ready, and the frame is
						// then skipped.
						if (canvas != null) {
							canvas.setDrawFilter(BitmapRenderer.drawFilter);
							canvas.drawColor(Color.BLACK);
							try {
								Canvas canvas2 = this.canvas;
								if (canvas2 != null) {
									// Shifts by TouchTracker's offset and clips to the logical
									// size, so the screen draws in 800x480 coordinates; GameView
									// sets the offset to zero.
									canvas2.translate(TouchTracker.offsetX, TouchTracker.offsetY);
									canvas2.clipRect(0, 0, TouchTracker.maxX, TouchTracker.maxY);
									if (currentScreen != null) {
										currentScreen.draw2(canvas2, BitmapRenderer.getPaint());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Posted in finally so a draw error, which is only printed, does
								// not leave the surface locked for the next frame.
								gameView.getSurfaceHolder().unlockCanvasAndPost(canvas);
							}
						}
					}
				}
			} else {
				// While paused only input is polled, so a tap can clear paused.
				handleInput();
			}

			long frameEndTime = System.currentTimeMillis();
			if (useRealDelta) {
				// Example: a 50 ms pass gives 0.05 s, while a 10 ms pass is raised to 0.033 s.
				deltaTime = Math.max((frameEndTime - frameStartTime) * 0.001f, minDelta);
			} else {
				deltaTime = minDelta;
			}

			// Example: with frameDelay 33, a 12 ms pass sleeps 21 ms, and a 40 ms pass gives -7,
			// which is clamped to 0.
			sleepMillis = frameDelay - (frameEndTime - frameStartTime);
			if (sleepMillis < 0) sleepMillis = 0;

			try {
				Thread.sleep(sleepMillis);
			} catch (Exception e) {
			}

			frameCount++;
			totalTime += System.currentTimeMillis() - frameStartTime;
			if (frameCount == 10) {
				// fps is ten frames over their total time in ms: 10 frames in 400 ms give 10000 /
				// 400 = 25.
				fps = (int) (10000 / totalTime);
				fpsText = "fps: " + fps;
				totalTime = 0;
				frameCount = 0;
			}
		}
	}
}
