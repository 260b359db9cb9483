// Stand-in for the store's billing helper: a purchase of one SKU; purchase state 0 means
// purchased. Only tests make one (see IabHelper.testInventory).
package fenvedex.tools.vacationcountdown.helpers;

public class Purchase {
    private final String sku;
    private final int purchaseState;

    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
