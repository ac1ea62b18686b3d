/*
 * Pay provider whose order does nothing and never calls the callback; PayManager.init stores the
 * manifest channel id in channelId.
 */
package app.platform.pay;

public final class StubPayProvider implements PayProvider {

	public static String channelId;

	@Override
	public final void order(int index, PayCallback callback) {
	}

	private static String[] productIds = {
		"119560",
		"119556",
		"119557",
		"119558",
		"119559",
		"119562",
		"119561",
		"119555"
	};

}
