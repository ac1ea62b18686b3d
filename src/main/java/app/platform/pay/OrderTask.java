/*
 * Runnable that carries one order's index and callback from MmPayProvider.order to the handler
 * thread, where it starts the SDK purchase.
 */
package app.platform.pay;

final class OrderTask implements Runnable {

	final MmPayProvider owner;
	private final int index;
	private final PayCallback callback;

	OrderTask(MmPayProvider owner, int index, PayCallback callback) {
		this.owner = owner;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// index picks the product code, and the new listener reports the outcome to the same
		// callback.
		MmPayProvider.purchase.order(owner.activity, MmPayProvider.productIds[index], new PurchaseListener(owner, index, callback));
	}

}
