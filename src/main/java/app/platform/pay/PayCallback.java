/*
 * Receives a payment result code; PurchaseListener passes 2 for success and 3 for failure.
 */
package app.platform.pay;

public interface PayCallback {

	void onResult(int code);

}
