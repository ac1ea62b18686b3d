/*
 * Static entry point for payments. init reads a pay-type list and a channel id from the
 * application's manifest meta-data, marks matching names in enabled, and stores the channel id on
 * StubPayProvider. It then installs an MmPayProvider in every case, and order delegates to that
 * provider, so init must run first.
 */
package app.platform.pay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public abstract class PayManager {

	private static Activity activity;

	private static byte payType = 0;
	public static final String[] payTypes = {"cm", "cu", "ct", "mm", "mm2"};
	public static boolean[] enabled = new boolean[payTypes.length];

	private static PayProvider provider;

	public static void init(Activity activity) {
		PayManager.activity = activity;
		// Any exception, such as a missing meta-data bundle or a missing key returning null, is
		// printed and skips the remaining reads, but the provider is still created below.
		try {
			final Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Read pay types
			String key = "a5_pay_type";
			String listStr = metaData.getString(key);
			// Keeps only the text after the first colon, e.g. "x:cm, mm" becomes "cm, mm"; with no
			// colon, indexOf gives -1 and the whole string is kept.
			listStr = listStr.substring(listStr.indexOf(':') + 1).trim();
			Log.v("A5Pay", "KEY_PAY_TYPE: " + listStr);
			String[] types = listStr.split(",");
			for (int ti = 0, tl = types.length; ti < tl; ++ti) {
				// Each entry is trimmed and compared case-insensitively, so "CM" enables index 0;
				// unknown names are ignored and duplicates set the same flag again.
				String pt = types[ti].trim();
				for (int pi = 0, pl = payTypes.length; pi < pl; ++pi) {
					if (pt.compareToIgnoreCase(payTypes[pi]) == 0) {
						enabled[pi] = true;
						break;
					}
				}
			}
			// Read CT channel id
			key = "ct_channel_id";
			String productId = metaData.getString(key);
			productId =  productId.substring(productId.indexOf(':') + 1).trim();
			Log.v("A5Pay", "KEY_CT_CHANNEL_ID: " + productId);
			StubPayProvider.channelId = productId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set to 4 and the MmPayProvider is created whatever the enabled flags say.
		payType = 4;
		provider = new MmPayProvider(activity);
	}

	public static void order(int index, PayCallback callback) {
		// Throws NullPointerException if init has not run.
		provider.order(index, callback);
	}

};
