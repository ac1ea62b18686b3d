// Stand-in for the operator's billing SDK (mm.purchasesdk), which no registry serves: it answers
// every order unpaid. Only the members the game calls.
package mm.purchasesdk;

import java.util.HashMap;

/**
 * Receives the billing SDK's results as int codes.
 */
public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap info);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap info);

	void onUnsubscribeFinish(int code);

}
