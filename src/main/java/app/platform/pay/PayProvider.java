/*
 * Contract for a payment backend: start an order for a product index and report the result through
 * the callback.
 */
package app.platform.pay;

public interface PayProvider {

	public void order(int index, PayCallback callback);

}
