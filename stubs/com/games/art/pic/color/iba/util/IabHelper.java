package com.games.art.pic.color.iba.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the in-app billing helper over the store's billing service (a billing service, not
 * rebuilt). The store knows the three subscription plans and answers unpaid: the inventory holds
 * no purchase and a purchase flow ends unpaid, unless a test's own call has recorded a purchase
 * with {@link #recordPurchase}. It holds no key and makes none.
 */
public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final String ITEM_TYPE_SUBS = "subs";

    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static final SkuDetails[] plans = {
            new SkuDetails(ITEM_TYPE_SUBS, "SKUDETAIL.7days", "$1.99", 1990000, "USD"),
            new SkuDetails(ITEM_TYPE_SUBS, "SKUDETAIL.monthly", "$5.99", 5990000, "USD"),
            new SkuDetails(ITEM_TYPE_SUBS, "SKUDETAIL.yearly", "$39.99", 39990000, "USD")};

    private boolean debugLogging;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Ignores both arguments, while the real helper keeps the context to bind the store's billing
     * service and the key to check purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store reports this purchase as made and owned from now on. */
    public static void recordPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** For tests only: forgets every recorded purchase. */
    public static void clearPurchases() {
        purchases.clear();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(true, null, null, listener);
    }

    /**
     * Answers at once on the calling thread and ignores both sku lists, while the real helper
     * queries the store on a worker thread.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        if (querySkuDetails) {
            for (SkuDetails plan : plans) {
                inventory.addSkuDetails(plan);
            }
        }
        for (Purchase purchase : purchases.values()) {
            inventory.addPurchase(purchase);
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        Purchase purchase = purchases.get(sku);
        if (debugLogging) {
            Log.d("IabHelper", "Purchase of " + sku + (purchase == null ? " not paid" : " paid"));
        }
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
    }

    /**
     * Always false, where the real helper handles the result of its own purchase request and
     * returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
    }
}
