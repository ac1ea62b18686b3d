/*
 * Receives purchase SDK events for one order and turns only the billing result into a PayCallback
 * code; the other lifecycle callbacks do nothing. On failure it also shows a long toast on the
 * owning provider's activity.
 */
package app.platform.pay;

import android.widget.Toast;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

final class PurchaseListener implements OnPurchaseListener {

	final MmPayProvider owner;

	private int index;
	private PayCallback callback;

	public PurchaseListener(MmPayProvider owner, int index, PayCallback callback) {
		this.owner = owner;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public final void onAfterApply() {
	}

	@Override
	public final void onAfterDownload() {
	}

	@Override
	public final void onBeforeApply() {
	}

	@Override
	public final void onBeforeDownload() {
	}

	@Override
	public final void onBillingFinish(int code, HashMap info) {
		// 102, 104 and 242 with order info report success (2), anything else failure (3)
		if (code == 102 || code == 104 || code == 242) {
			// A success code with null info still falls through to the failure path.
			if (info != null) {
				callback.onResult(2);
				return;
			}
		}
		callback.onResult(3);
		// Shown after the callback has run, using the activity held by MmPayProvider.
		Toast.makeText(owner.activity, "支付失败（请确认移动卡有效，或已放入卡槽1中）", Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onInitFinish(int code) {
	}

	@Override
	public final void onQueryFinish(int code, HashMap info) {
	}

	@Override
	public final void onUnsubscribeFinish(int code) {
	}

}
