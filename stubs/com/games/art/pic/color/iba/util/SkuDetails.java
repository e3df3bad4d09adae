package com.games.art.pic.color.iba.util;

/** Stand-in for the billing helper's product details (a billing service, not rebuilt). */
public class SkuDetails {
    private final String itemType;
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    /**
     * Takes the values ready-made, where the helper's SkuDetails parses them from the store's
     * JSON.
     */
    public SkuDetails(String itemType, String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.itemType = itemType;
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return itemType;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
