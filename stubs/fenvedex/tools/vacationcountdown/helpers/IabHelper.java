// Stand-in for the store's billing helper. No store runs here: set-up succeeds, the inventory
// holds no purchase and a purchase flow ends unpaid with a failure result and no purchase. Like
// the store's, the answers come later, posted to the main thread, and none comes after dispose().
// Only tests can make it answer paid, through testInventory.
package fenvedex.tools.vacationcountdown.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {
    /**
     * For tests only; the app never sets it. When not null, inventory queries deliver it, and a
     * purchase flow for a SKU it holds succeeds with that purchase.
     */
    public static Inventory testInventory;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;
    private boolean debugLog;
    private String debugTag = "IabHelper";
    private int requestCode = -1;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debugLog = enable;
        debugTag = tag;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult result = new IabResult(0, "Setup successful.");
        post(result, new Runnable() {
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
        final Inventory inventory = testInventory != null ? testInventory : new Inventory();
        final IabResult result = new IabResult(0, "Inventory refresh successful.");
        post(result, new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(activity, sku, requestCode, listener, "");
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        this.requestCode = requestCode;
        final Purchase purchase = testInventory != null ? testInventory.getPurchase(sku) : null;
        final IabResult result = purchase != null
                ? new IabResult(0, "Success")
                : new IabResult(1, "Purchase not completed: no store here.");
        post(result, new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /** Whether the result belongs to the purchase flow (its request code). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == this.requestCode;
    }

    public void dispose() {
        disposed = true;
    }

    private void post(final IabResult result, final Runnable answer) {
        handler.post(new Runnable() {
            public void run() {
                if (!disposed) {
                    if (debugLog) {
                        Log.d(debugTag, result.toString());
                    }
                    answer.run();
                }
            }
        });
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }
}
