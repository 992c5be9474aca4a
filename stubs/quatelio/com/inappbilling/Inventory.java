/*
 * Stand-in for the in-app billing helper's inventory (Google Play billing, which no registry
 * serves): the purchases the account owns, by product id; the store stand-in fills in none.
 */
package quatelio.com.inappbilling;

import java.util.HashMap;

public class Inventory {
	private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
