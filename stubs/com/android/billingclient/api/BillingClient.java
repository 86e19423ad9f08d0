package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's client, answering from the stand-in PlayStore. Every call
 * answers at once, and the purchase screen ends before launchBillingFlow returns.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface FeatureType {
        String PRODUCT_DETAILS = "productDetails";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored in this stub, unlike the real builder, which uses it to connect to
     * Google Play.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(answer(BillingResponseCode.OK, ""));
    }

    /**
     * Only PRODUCT_DETAILS can be reported supported here, and every other feature answers
     * FEATURE_NOT_SUPPORTED; the real client reports what the device's Play Store supports.
     */
    public BillingResult isFeatureSupported(String feature) {
        boolean supported = FeatureType.PRODUCT_DETAILS.equals(feature) && PlayStore.productDetailsSupported;
        return answer(supported ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED,
                supported ? "" : "Feature not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (ready && PlayStore.catalogue.contains(product.productId)) {
                found.add(new ProductDetails(product.productId));
            }
        }
        listener.onProductDetailsResponse(answer(BillingResponseCode.OK, ""), found);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (ready && PlayStore.catalogue.contains(sku)) {
                found.add(new SkuDetails(sku));
            }
        }
        listener.onSkuDetailsResponse(answer(BillingResponseCode.OK, ""), found);
    }

    /**
     * The activity is ignored and no purchase screen opens, while the real client shows Google
     * Play's screen over it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productId();
        if (!ready || productId == null) {
            return answer(BillingResponseCode.DEVELOPER_ERROR, "The flow names no product.");
        }
        if (PlayStore.buyerPays) {
            Purchase purchase = new Purchase(params.accountId, params.profileId, productId, UUID.randomUUID().toString());
            PlayStore.owned.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(answer(BillingResponseCode.OK, ""), List.of(purchase));
        } else {
            purchasesUpdatedListener.onPurchasesUpdated(answer(BillingResponseCode.USER_CANCELED, "The buyer did not pay."), null);
        }
        return answer(BillingResponseCode.OK, "");
    }

    /**
     * The params, and with them the product type, are ignored, so all owned purchases come back;
     * the real client returns only the asked type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(answer(BillingResponseCode.OK, ""), ready ? new ArrayList<>(PlayStore.owned) : List.of());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned = ready && PlayStore.owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        listener.onConsumeResponse(answer(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED,
                owned ? "" : "Item not owned: " + params.purchaseToken), params.purchaseToken);
    }

    /** A client that is not connected answers SERVICE_DISCONNECTED to every call. */
    private BillingResult answer(int code, String debugMessage) {
        return ready ? new BillingResult(code, debugMessage)
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected to the Play Store.");
    }
}
