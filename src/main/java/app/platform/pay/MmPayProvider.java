/*
 * Pay provider that sends each order through the purchase SDK. order posts an OrderTask onto
 * CarrierDetector's handler, and the task looks up the product code here by index. The SDK
 * instance is held in a static field and set up on each construction.
 */
package app.platform.pay;

import android.app.Activity;

import app.flow.CarrierDetector;

import mm.purchasesdk.Purchase;

public final class MmPayProvider implements PayProvider {

	Activity activity;

	static Purchase purchase;

	public MmPayProvider(Activity activity) {
		this.activity = activity;

		// If setting the app info throws, the exception is only printed and construction still
		// completes.
		purchase = Purchase.getInstance();
		try {
			final String appId = "YOUR_MM_APP_ID";
			final String appKey = "YOUR_MM_APP_KEY";
			purchase.setAppInfo(appId, appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void order(int index, PayCallback callback) {
		// Depends on CarrierDetector.init having run; otherwise getHandler returns null and this
		// throws NullPointerException.
		CarrierDetector.getHandler().post(new OrderTask(this, index, callback));
	}

	/**
	 * Indexed by the order index, so an index outside 0 to 12 throws inside OrderTask.run;
	 * repeated entries make several indices buy the same code.
	 */
	static String[] productIds = {
		"30000827852111",
		"30000827852102",
		"30000827852103",
		"30000827852104",
		"30000827852105",
		"30000827852106",
		"30000827852107",
		"30000827852108",
		"30000827852109",
		"30000827852112",
		"30000827852105",
		"30000827852107",
		"30000827852105"
	};

}
