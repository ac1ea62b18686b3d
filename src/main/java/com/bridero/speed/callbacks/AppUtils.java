package com.bridero.speed.callbacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bridero.speed.achievement.Rect2;
import com.raldador.race_mm2.R;
import com.threed.jpct.SimpleVector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Static helpers. The activity, the context and the screen size come from setActivity and
 * setAppContext, and stay null or -1 until those are called.
 */
public final class AppUtils {
	private static Context appContext = null;
	private static Activity currentActivity = null;
	private static int screenWidth = -1;
	private static int screenHeight = -1;
	public static Object sharedObject = null;

	public static float randomFloat(float from, float to) {
		return clampFloat(from, to, (float) (from + (to - from) * Math.random()));
	}

	public static float clampFloat(float from, float to, float value) {
		return value > to ? to : (value < from ? from : value);
	}

	/** Random integer in [from, to). */
	public static int randomInt(int from, int to) {
		// Floors and then clamps the result, so it stays in [from, to) even when Math.random
		// rounds up at the float edge.
		int r = (int) Math.floor(from + (to - from) * Math.random());
		return r > to - 1 ? to - 1 : (r < from ? from : r);
	}

	public static int clampInt(int from, int to, int value) {
		return value > to ? to : (value < from ? from : value);
	}

	/**
	 * 86,400,000 ms per day. The result truncates, so 47 hours gives 1. Argument order does not
	 * matter.
	 */
	public static int daysBetween(long timeA, long timeB) {
		return Math.abs((int) ((timeB - timeA) / (1000 * 60 * 60 * 24)));
	}

	/** Picks an index at random, each with the probability given by its weight. */
	public static int pickWeightedIndex(float[] weights) {
		// Builds cumulative bounds. For example, weights {0.2, 0.5, 0.3} give {0, 0.2, 0.7, 1.0},
		// and a draw of 0.5 picks index 1.
		float[] ranges = new float[weights.length + 1];
		ranges[0] = 0;
		for (int i = 0; i < ranges.length - 1; i++)
			ranges[i + 1] = ranges[i] + weights[i];
		float randomNumber = randomFloat(0, 1);
		// Both ends are inclusive, so a draw on a boundary goes to the lower index. A draw beyond
		// the weight total, or an empty array, yields 0.
		for (int i = 0; i < ranges.length - 1; i++)
			if (ranges[i] <= randomNumber && ranges[i + 1] >= randomNumber)
				return i;
		return 0;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/** Scales a rect about its center; -1 scales both axes, 0 only the width, 1 only the height. */
	public static Rect2 createScaledRect(int x, int y, int width, int height, float scale,
			int matchWidthOrHeight) {

		// Calculate the scale to use
		float sx = 1, sy = 1;
		// Any matchWidthOrHeight other than -1, 0 or 1 leaves both axes unscaled.
		sx = matchWidthOrHeight == -1 || matchWidthOrHeight == 0 ? scale : 1;
		sy = matchWidthOrHeight == -1 || matchWidthOrHeight == 1 ? scale : 1;

		// Calculate the center of the current rect
		float fx = x;
		float fy = y;
		// Example: x=10, width=100, scale 0.5 on both axes gives cx=60, w=50 and a new x of 35.
		float cx = fx + Math.round(width * 0.5f);
		float cy = fy + Math.round(height * 0.5f);

		// Now calculate the new coordinates around the same center
		float w = Math.round(width * sx);
		float h = Math.round(height * sy);
		fx = cx - w * 0.5f;
		fy = cy - h * 0.5f;
		return new Rect2(Math.round(fx), Math.round(fy), Math.round(w), Math.round(h));
	}

	/** Linear interpolation between two vectors, with alpha clamped to [0, 1]. */
	public static SimpleVector interpolateVector(SimpleVector from, SimpleVector to, float alpha) {
		SimpleVector result = new SimpleVector();
		float fx = from.x;
		float fy = from.y;
		float fz = from.z;
		// The clamped alpha goes into a new vector, so from and to are not modified.
		result.x = fx + (alpha > 1 ? 1 : (alpha < 0 ? 0 : alpha)) * (to.x - fx);
		result.y = fy + (alpha > 1 ? 1 : (alpha < 0 ? 0 : alpha)) * (to.y - fy);
		result.z = fz + (alpha > 1 ? 1 : (alpha < 0 ? 0 : alpha)) * (to.z - fz);
		return result;
	}

	/** Opens a raw resource by file name, ignoring the extension. */
	public static InputStream openRawResource2(String filename) {
		// Cuts at the first dot, so "a.b.txt" becomes "a". A leading dot (p == 0) is kept.
		int p = filename.indexOf(".");

		if (p > 0)
			filename = filename.substring(0, p);

		// Requires a current activity. A name with no raw resource gets identifier 0, which makes
		// openRawResource throw.
		Activity activity = AppUtils.getActivity();
		int identifier = activity.getResources().getIdentifier(filename, "raw",
				activity.getPackageName());

		return activity.getResources().openRawResource(identifier);
	}

	/** Opens a file under assets/ through the app context's AssetManager; a missing file throws. */
	public static InputStream openAsset(String filename) {
		try {
			return appContext.getAssets().open(filename);
		} catch (IOException e) {
			throw new RuntimeException("asset not found: " + filename, e);
		}
	}

	/** Inserts "_number" before the file extension. */
	public static String withIndexSuffix(String filename, int number) {
		// For example, "car.png" with 3 gives "car_3.png". A name without a dot makes substring
		// throw.
		int p = filename.lastIndexOf('.');

		String name = filename.substring(0, p);
		String ext = filename.substring(p);
		filename = String.format("%s_%d%s", name, number, ext);

		return filename;
	}

	public static void setActivity(Activity activity) {
		AppUtils.currentActivity = activity;
		// The screen size is captured only for the first non-null activity and is not refreshed
		// afterwards.
		if (AppUtils.currentActivity != null && screenWidth < 0) {
			Display d = AppUtils.currentActivity.getWindowManager().getDefaultDisplay();
			AppUtils.screenWidth = d.getWidth();
			AppUtils.screenHeight = d.getHeight();
		}
	}

	public static void setAppContext(Context applicationContext) {
		appContext = applicationContext;
	}

	public static boolean isInRect(int mx, int my, int rx, int ry, int rw, int rh) {
		// The right and bottom edges are exclusive.
		return mx >= rx && mx < rx + rw && my >= ry && my < ry + rh;
	}

	/** Returns the indices 0..size-1 in random order. */
	public static int[] shuffledIndices(int size) {
		// Draws without replacement. Size 0 yields an empty array.
		ArrayList<Integer> ref = new ArrayList<Integer>(size);
		for (int i = 0; i < size; i++)
			ref.add(new Integer(i));

		int[] indices = new int[size];
		for (int i = 0; i < size; i++) {
			int idx = AppUtils.randomInt(0, ref.size());
			indices[i] = ref.get(idx).intValue();
			// remove(int) removes by position, not by the Integer value.
			ref.remove(idx);
		}
		return indices;
	}

	/**
	 * Reads lines from the specified input stream until an empty line or the
	 * end of the stream.
	 * 
	 * @param input
	 * @return the lines, or null if there are none
	 * @throws IOException
	 */
	public static String[] readLines(InputStream input) throws IOException {
		// A blank line ends reading, so lines after it are never returned. If nothing was read,
		// the result is null rather than an empty array.
		ArrayList<String> list = new ArrayList<String>();

		String line = readLine(input);
		while (line != null) {
			list.add(line);
			line = readLine(input);
		}

		if (list.size() > 0) {
			String[] array = new String[list.size()];
			for (int i = 0; i < list.size(); i++)
				array[i] = list.get(i);
			return array;
		} else
			return null;
	}

	/** Linear interpolation. */
	public static float lerp(float a, float b, float progress) {
		return a + (b - a) * progress;
	}

	/** Returns the currently active activity. */
	public static Activity getActivity() {
		return currentActivity;
	}

	/** Loads a bitmap from the specified resource. */
	public static Bitmap loadBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha channel. appContext must be set before
		// this is called.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream in = appContext.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// Nothing more to do once the bitmap has been decoded.
			}
		}
	}

	/**
	 * Reads a single line from the input stream. If the line is empty, which
	 * includes the end of the stream, the method returns null.
	 * 
	 * @param in
	 *            The input stream to read from.
	 * @return A string or null.
	 * @throws IOException
	 */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		int i = in.read();
		while (i != -1 && i != '\n') {
			bos.write(i);
			i = in.read();
		}

		// Convert to a string and return
		String line = new String(bos.toByteArray());
		// Everything from the last '\r' onward is dropped. A line holding only "\r" therefore
		// counts as empty and ends reading.
		if (line.length() > 0 && line.lastIndexOf('\r') != -1)
			line = line.substring(0, line.lastIndexOf('\r'));

		return line.length() > 0 ? line : null;
	}

	public static void clearActivity(Activity activity) {
		// Clears the activity only if it is still the current one, so an older activity being torn
		// down cannot wipe a newer one.
		if (AppUtils.currentActivity != null && AppUtils.currentActivity == activity)
			AppUtils.currentActivity = null;
	}

	public static void showToast(String msg) {
		Activity activity = AppUtils.getActivity();
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.speed_toast, null);
		TextView text = (TextView) view.findViewById(R.id.toasttext);
		text.setText(msg);

		Toast toast = new Toast(AppUtils.getAppContext());
		// Centered on screen, shifted 40 px down.
		toast.setGravity(Gravity.CENTER, 0, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public static boolean highByteAtLeast(int value, int threshold) {
		// Bits 8-15 are compared in place, not shifted. The threshold must use the same scale, for
		// example 0x0300 for a high byte of 3.
		return (value & 0xFF00) >= threshold;
	}

	public static boolean maskEquals(int value, int expected, int mask) {
		return (value & mask) == expected;
	}

	public static boolean isNetworkAvailable(Context context) {
		// A null context, or no active network, gives false.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null)
				return info.isAvailable();
		}
		return false;
	}

	public static float lerpClamped(float a, float b, float progress) {
		if (progress > 1)
			progress = 1;
		if (progress < 0)
			progress = 0;

		return a + (b - a) * progress;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	/** XORs the value with a fixed key. */
	public static int xorWithKey(int n) {
		// XOR with the same key undoes itself: applying this twice returns n.
		return n ^ 0x12f5b13;
	}

	public static boolean anyBitsSet(int mask, int flags) {
		// Only the low 8 bits of mask take part.
		return ((mask & 0xFF) & flags) != 0;
	}

	public static int mergeMasked(int base, int value, int mask) {
		// The value is not masked. For example, base 0xF0, mask 0x30 and value 0x10 give 0xD0.
		return (base & (~mask)) | value; // 先移除掩码区域的位，然后合并
	}

	/**
	 * Eases a progress value in [0, 1]; the type selects the curve
	 * (0 linear, 1 cubic, 7 up and down, 5 back with overshoot extra, 3 wobble).
	 */
	public static float easeValue(float progress, float type, float extra) {
		float result = 0;
		// Progress at or outside [0, 1] is clamped before the curve type is checked. An unknown
		// type yields 0.
		if (progress <= 0)
			// 下界钳制
			result = 0;
		else if (progress >= 1)
			// 上界钳制
			result = 1;
		else if (type == 0)
			result = progress;
		else if (type == 1)
			result = ((progress - 1) * (progress - 1) * (progress - 1) + 1);
		else if (type == 7) {
			if (progress <= 0.5f)
				progress *= 2;
			else
				progress = 1 - (progress - 0.5f) * 2;
			result = (progress);
		} else if (type == 5) {
			if (progress <= 0)
				result = 0;
			else if (progress >= 1)
				result = 1;
			else {
				// Values of extra at or below zero fall back to 1.70158, the usual back-easing
				// overshoot.
				if (extra <= 0.0 || extra == 0.0)
					extra = 1.70158f;
				result = ((progress - 1) * (progress - 1) * ((extra + 1) * (progress - 1) + extra) + 1);
			}
		} else if (type == 3) {
			if (progress <= 0.0 || progress == 0.0)
				result = 0;
			else if (progress >= 1.0 || progress == 1.0)
				result = 1;
			else
				result = (float) ((1.0 - Math.sqrt(1 - (progress - 1) * (progress - 1))) * 1.0
						* Math.sin(((progress - 0.125f) * 2.0f * Math.PI) / 0.5f) + 1);
		}

		return result;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int xorWithKeyCopy(int n) {
		return (n ^ 0x12f5b13);
	}

	public static int clearBits(int current, int mask) {
		return current & (~mask);
	}

	public static void vibrate2() {
		// Vibrates for 200 ms. Needs a current activity and the VIBRATE permission.
		Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	public static boolean isOldAndroid() {
		int ver = Build.VERSION.SDK_INT;
		Log.v("Android Version", Integer.toString(ver));
		// API level 14 is Android 4.0.
		if (ver < 14)
			return true;
		return false;
	}

	private static String storagePath;

	public static String getStoragePath() {

		// Cached after the first call. If storage was unmounted then, "" is kept and never
		// retried. A mounted path ends with "/".
		if (storagePath == null) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
						+ "speed" + "/";
			else
				storagePath = "";
		}
		return storagePath;

	}
}
