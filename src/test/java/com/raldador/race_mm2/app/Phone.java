package com.raldador.race_mm2.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import app.effect.ActionManager;
import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.GameSettings;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.callbacks.ActionReporter;
import com.bridero.speed.callbacks.CarModelLoader;
import com.bridero.speed.callbacks.MusicManager;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.xui.core.GameView;
import app.ui.Button2;
import app.ui.TouchTracker;
import com.raldador.race_mm2.R;

/**
 * Plays the part of the phone that Robolectric leaves out, and no more: grants the manifest's permissions as
 * an install would, tells each SurfaceView holder that its surface exists, runs the GLSurfaceView renderers
 * as a GL thread would, delivers the touches and keys it is given, follows the Activity that each screen
 * starts, and says which screen and dialog is showing. One frame is 33 ms of both clocks: the game's threads
 * run on real time, its handlers on Robolectric's main-looper clock.
 */
public final class Phone {
	public Activity activity;
	private ActivityController<? extends Activity> controller;
	private final List<ActivityController<? extends Activity>> finishing = new ArrayList<>();
	private final List<SurfaceView> surfaces = new ArrayList<>();
	private final List<GLSurfaceView.Renderer> renderers = new ArrayList<>();
	private final List<Surface> screens = new ArrayList<>();
	private String shown = "";
	/** The Intents started for other apps, which the phone hands to them. */
	public final List<Intent> others = new ArrayList<>();
	public boolean verbose;

	/**
	 * Installs the game, launches MainMenuScreen, the launcher, in a new process (the static state that a new
	 * process would not have is set back: MainMenuScreen.firstLaunch, the singletons' instances, the music
	 * player; SharedPreferences stay), and runs its first frame.
	 */
	public static Phone start() throws Exception {
		set(MainMenuScreen.class, "firstLaunch", true);
		for (Class<?> type : new Class<?>[] { PlayerProfile.class, AchievementManager.class, LevelManager.class,
				GameSettings.class, SoundManager.class, CarModelLoader.class, ActionReporter.class, ActionManager.class })
			set(type, "instance", null);
		set(MusicManager.class, "player", null);
		set(MusicManager.class, "currentTrack", -1);
		set(MusicManager.class, "savedTrack", -1);
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		Phone phone = new Phone();
		phone.launch(new Intent(app, MainMenuScreen.class));
		return phone;
	}

	/** Ends the game's process as Android would: the Activity on show is destroyed. */
	public void end() {
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Ends the game's process and starts the game again in a new one. */
	public Phone restart() throws Exception {
		end();
		return start();
	}

	private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(type, intent).setup();
		activity = controller.get();
		surfaces.clear();
		renderers.clear();
		screens.clear();
		frame();
	}

	/** Runs one 33 ms frame: surfaces, GL frames, the main looper, started Activities, what shows. */
	public void frame() throws Exception {
		attachSurfaces(activity.getWindow().getDecorView());
		for (GLSurfaceView.Renderer renderer : renderers)
			renderer.onDrawFrame(null);
		Thread.sleep(33);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		for (ActivityController<? extends Activity> old : finishing)
			old.pause().stop().destroy();
		finishing.clear();
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null && next.getComponent() == null) { // for another app, e.g. a browser
			System.out.println("started: " + next.getAction() + " " + next.getData());
			others.add(next);
		} else if (next != null) {
			if (activity.isFinishing())
				finishing.add(controller);
			launch(next);
		} else if (activity.isFinishing())
			end(); // the last screen has closed: Android ends it
		report();
	}

	/** Runs frames for the given milliseconds. */
	public void run(int millis) throws Exception {
		for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end;)
			frame();
	}

	/** Runs frames until the named screen (Activity or xui screen) shows, at most the given milliseconds. */
	public boolean waitFor(String name, int millis) throws Exception {
		return waitUntil(() -> screen().contains(name), millis);
	}

	/** Runs frames until the condition holds, at most the given milliseconds. */
	public boolean waitUntil(BooleanSupplier condition, int millis) throws Exception {
		for (long end = SystemClock.uptimeMillis() + millis; !condition.getAsBoolean();) {
			if (SystemClock.uptimeMillis() > end)
				return false;
			frame();
		}
		return true;
	}

	private void attachSurfaces(View view) {
		if (view instanceof GLSurfaceView) {
			if (!surfaces.contains(view)) {
				surfaces.add((SurfaceView) view);
				try {
					Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
					field.setAccessible(true);
					GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
					if (renderer != null) {
						renderer.onSurfaceCreated(null, null);
						renderer.onSurfaceChanged(null, width(view), height(view));
						renderers.add(renderer);
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		} else if (view instanceof SurfaceView) {
			if (!surfaces.contains(view)) {
				surfaces.add((SurfaceView) view);
				ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
				Surface holder = new Surface(fake, width(view), height(view));
				screens.add(holder);
				for (SurfaceHolder.Callback callback : new ArrayList<>(fake.getCallbacks())) {
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width(view), height(view));
				}
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				attachSurfaces(group.getChildAt(i));
		}
	}

	private static int width(View view) {
		return view.getWidth() > 0 ? view.getWidth() : 800;
	}

	private static int height(View view) {
		return view.getHeight() > 0 ? view.getHeight() : 480;
	}

	/** Writes what the 2D surfaces of the screen show to a PNG file. */
	public void screenshot(String file) throws Exception {
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		for (Surface surface : screens)
			synchronized (surface) {
				canvas.drawBitmap(surface.pixels, 0, 0, null);
			}
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The surface a SurfaceView draws on: the pixels the phone's screen would show. */
	private static final class Surface implements SurfaceHolder {
		private final SurfaceHolder fake;
		final Bitmap pixels;

		Surface(SurfaceHolder fake, int width, int height) {
			this.fake = fake;
			pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		public Canvas lockCanvas() { return new Canvas(pixels); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { }
		public void addCallback(Callback callback) { fake.addCallback(callback); }
		public void removeCallback(Callback callback) { fake.removeCallback(callback); }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
		public Rect getSurfaceFrame() { return new Rect(0, 0, pixels.getWidth(), pixels.getHeight()); }
		public android.view.Surface getSurface() { return null; }
	}

	/** A finger down at a point of the 800 by 480 screen, held for some frames, then up. */
	public void touch(float x, float y, int frames) throws Exception {
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i < frames || i < 30 && touchesPending(); i++)
			frame();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		for (int i = 0; i < 2 || i < 30 && touchesPending(); i++)
			frame();
	}

	/**
	 * Whether the 2D screen's thread has yet to take the touches given to it: it takes them once a frame, keeping
	 * only the last, so a busy frame on a loaded machine would otherwise lose a down to its up.
	 */
	private static boolean touchesPending() throws ReflectiveOperationException {
		Field field = TouchTracker.class.getDeclaredField("touchPoints");
		field.setAccessible(true);
		return !((List<?>) field.get(null)).isEmpty();
	}

	public void tap(float x, float y) throws Exception {
		touch(x, y, 2);
	}

	public void key(int keyCode) throws Exception {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	/** The dialog on show, or null. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Presses a button of the dialog on show: 1 positive, 2 negative, 3 neutral. */
	public void button(int which) throws Exception {
		Dialog dialog = dialog();
		View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(-which)
				: dialog.findViewById(which == 1 ? R.id.button1 : which == 2 ? R.id.button2 : R.id.button3);
		button.performClick();
		frame();
	}

	/** Types text into the dialog's text field. */
	public void type(String text) throws Exception {
		EditText field = find(dialog().getWindow().getDecorView(), EditText.class);
		field.setText(text);
		frame();
	}

	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The Activity and the xui screen on show, e.g. "MainMenuScreen/MainMenuLayer". */
	public String screen() {
		GameView view = find(activity.getWindow().getDecorView(), GameView.class);
		Object layer = view == null || view.getRenderThread() == null ? null : view.getRenderThread().getCurrentScreen();
		return activity.getClass().getSimpleName() + (layer == null ? "" : "/" + layer.getClass().getSimpleName());
	}

	/** A private field of the xui screen on show, along a path of fields (null where one is null). */
	public Object xui(String... path) {
		GameView view = find(activity.getWindow().getDecorView(), GameView.class);
		Object value = view == null || view.getRenderThread() == null ? null : view.getRenderThread().getCurrentScreen();
		for (String name : path)
			value = value == null ? null : field(value, name);
		return value;
	}

	static Object field(Object object, String name) {
		for (Class<?> type = object.getClass(); ; type = type.getSuperclass())
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				if (type.getSuperclass() == null)
					throw new IllegalArgumentException(name, e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
	}

	/**
	 * Waits until the xui button at the path of fields is enabled and at rest (buttons slide and fade in), at
	 * most 20 s, then taps the middle of its hit box.
	 */
	public void tapButton(String... path) throws Exception {
		float[] at = { -1, -1 };
		if (!waitUntil(() -> {
			Object button = xui(path);
			if (!(button instanceof Button2) || !((Button2) button).enabled)
				return false;
			float scale = (Float) field(button, "scale"), x = at[0], y = at[1];
			at[0] = (Integer) field(button, "drawX") + (((int[]) field(button, "offsetX2"))[0] + (Integer) field(button, "drawWidth") / 2f) * scale;
			at[1] = (Integer) field(button, "drawY") + (((int[]) field(button, "offsetY2"))[0] + (Integer) field(button, "drawHeight") / 2f) * scale;
			return x == at[0] && y == at[1] && x >= 0 && x < 800 && y >= 0 && y < 480;
		}, 20000))
			throw new AssertionError("no button " + String.join(".", path));
		tap(at[0], at[1]);
	}

	/** The title and message of the dialog on show, or "". */
	public String dialogText() {
		Dialog dialog = dialog();
		if (dialog == null)
			return "";
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.alertTitle, R.id.message, android.R.id.message }) {
			View view = dialog.findViewById(id);
			if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
				text.append(text.length() > 0 ? " " : "").append(((TextView) view).getText());
		}
		if (dialog instanceof AlertDialog && text.length() == 0)
			text.append(shadowOf((AlertDialog) dialog).getTitle());
		return text.toString();
	}

	private void report() {
		String now = "screen: " + screen() + (dialog() != null ? "  dialog: " + dialogText() : "");
		if (!now.equals(shown)) {
			shown = now;
			System.out.println(now);
		}
	}

	/**
	 * Runs an input script, steps separated by ';': "wait MS", "tap X Y", "hold X Y MS", "key BACK|MENU|CODE",
	 * "button 1|2|3", "type TEXT",
	 * "shot FILE.png".
	 */
	public void play(String script) throws Exception {
		for (String step : script.split(";")) {
			String[] word = step.trim().split("\\s+", 2);
			String[] arg = word.length > 1 ? word[1].split("\\s+") : new String[0];
			switch (word[0]) {
			case "wait": run(Integer.parseInt(arg[0])); break;
			case "tap": tap(Float.parseFloat(arg[0]), Float.parseFloat(arg[1])); break;
			case "hold": touch(Float.parseFloat(arg[0]), Float.parseFloat(arg[1]), Integer.parseInt(arg[2]) / 33); break;
			case "key": key(arg[0].matches("\\d+") ? Integer.parseInt(arg[0]) : KeyEvent.keyCodeFromString("KEYCODE_" + arg[0])); break;
			case "button": button(Integer.parseInt(arg[0])); break;
			case "type": type(word[1]); break;
			case "shot": screenshot(arg[0]); break;
			case "": break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
		}
	}
}
