package com.games.art.pic.color.iba.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the billing helper's purchase (a billing service, not rebuilt): what the store reports for one. */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final boolean autoRenewing;

    /**
     * Drops itemType and reads only productId and autoRenewing, where the helper's Purchase keeps
     * more fields.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = json.optString("productId");
        this.autoRenewing = json.optBoolean("autoRenewing");
    }

    public String getSku() {
        return sku;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
