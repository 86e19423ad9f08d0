package com.android.billingclient.api;

/** Stand-in for Google Play Billing's product details: a product listed in the stand-in PlayStore. */
public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
