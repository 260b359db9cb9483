// Stand-in for the store's billing helper: the purchases the store knows of, by SKU. The stand-in
// store's inventory is empty; only tests add purchases (see IabHelper.testInventory).
package fenvedex.tools.vacationcountdown.helpers;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** For tests only: records a purchase. */
    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
