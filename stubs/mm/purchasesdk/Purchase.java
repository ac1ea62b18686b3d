// Stand-in for the operator's billing SDK (mm.purchasesdk), which no registry serves: it answers
// every order unpaid. Only the members the game calls.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Every order is answered on the main looper through onBillingFinish with NOT_PAID and no order
 * info. Only a test's own call to payNextOrderForTest makes the next order answer paid.
 */
public class Purchase {

	/** The failure code of an unpaid order (any code but 102, 104 and 242). */
	public static final int NOT_PAID = 401;

	/** The success code a paid order answers with. */
	static final int PAID = 102;

	private static Purchase instance;

	private static boolean payNext;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public String order(Context context, final String paycode, final OnPurchaseListener listener) {
		final boolean paid = payNext;
		payNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					HashMap info = new HashMap();
					info.put("Paycode", paycode);
					listener.onBillingFinish(PAID, info);
				} else {
					listener.onBillingFinish(NOT_PAID, null);
				}
			}
		});
		return null;
	}

	/** Test hook, for tests only: the next order answers paid. Nothing in the game calls it. */
	public static void payNextOrderForTest() {
		payNext = true;
	}

}
