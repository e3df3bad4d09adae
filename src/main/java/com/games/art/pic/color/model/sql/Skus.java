/*
 * A LitePal model for a purchasable product's details: product id, type, display price, price in
 * micros and currency code. Each getter and setter keeps the field's "m" prefix.
 */
package com.games.art.pic.color.model.sql;

import org.litepal.crud.DataSupport;

public class Skus extends DataSupport {
    private String mSku;
    private String mType;
    private String mPrice;
    /**
     * Micros are millionths of the currency unit, so 990000 stands for 0.99 of mPriceCurrencyCode.
     */
    private long mPriceAmountMicros;
    private String mPriceCurrencyCode;

    public String getmPrice() {
        return mPrice;
    }

    public long getmPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getmPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getmSku() {
        return mSku;
    }

    public String getmType() {
        return mType;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public void setmPriceAmountMicros(long mPriceAmountMicros) {
        this.mPriceAmountMicros = mPriceAmountMicros;
    }

    public void setmPriceCurrencyCode(String mPriceCurrencyCode) {
        this.mPriceCurrencyCode = mPriceCurrencyCode;
    }

    public void setmSku(String mSku) {
        this.mSku = mSku;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
