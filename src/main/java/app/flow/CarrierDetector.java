/*
 * Sorts the SIM into a small type code by the prefix of its subscriber ID. It also keeps a Handler
 * created on the calling thread, which the payment code uses to post work back to that thread.
 * init must run before getHandler returns anything but null.
 */
package app.flow;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class CarrierDetector {

	private static byte carrierType;
	private static Context context;

	private static Handler handler;

	public static Handler getHandler() {
		return handler;
	}

	public static void init(Context ctx) {
		context = ctx;
		// new Handler() binds to the Looper of the calling thread, so init has to be called on a
		// thread that has a Looper.
		handler = new Handler();
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		// -1 marks no match, and both a null ID and an unmatched prefix end up as 3 below, so
		// carrierType is always 0 to 3 after init.
		byte type = -1;
		if (imsi == null) {
			Log.v("IMSI", "Null");
		} else {
			Log.v("IMSI", imsi);
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				type = 0;
			} else if (imsi.startsWith("46001")) {
				type = 1;
			} else if (imsi.startsWith("46003")) {
				type = 2;
			}
		}
		if (type < 0) {
			type = 3;
		}
		carrierType = type;
	}

}
