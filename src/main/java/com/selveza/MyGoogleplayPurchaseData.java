/*
 * Holds one purchase's ids, token, raw JSON and signature, filled by MyGoogleplay for listener
 * callbacks.
 */
package com.selveza;

public class MyGoogleplayPurchaseData {
    public String zplayId;
    public String zplayOrderId;
    public String productId;
    public String purchaseToken;  // 这是最终的购买凭证
    public String originalJson;
    public String signature;

    /**
     * Copies the six values exactly as given, including nulls.
     */
    public MyGoogleplayPurchaseData(String zplayId, String zplayOrderId, String productId, String purchaseToken, String originalJson, String signature) {
        this.zplayId = zplayId;
        this.zplayOrderId = zplayOrderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }
}
