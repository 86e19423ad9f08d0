package com.android.billingclient.api;

/** Stand-in for Google Play Billing's older SKU details: a product listed in the stand-in PlayStore. */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
