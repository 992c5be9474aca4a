/*
 * Stand-in for the in-app billing helper's result (Google Play billing, which no registry serves):
 * the store's response code, 0 for success.
 */
package quatelio.com.inappbilling;

public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == IabHelper.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
