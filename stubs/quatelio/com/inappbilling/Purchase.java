/*
 * Stand-in for the in-app billing helper's purchase (Google Play billing, which no registry
 * serves): one bought product, named by its product id.
 */
package quatelio.com.inappbilling;

public class Purchase {
	private String sku;

	public String getSku() {
		return sku;
	}
}
