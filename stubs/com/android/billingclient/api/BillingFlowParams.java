package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing's purchase flow parameters. */
public class BillingFlowParams {
    public static class ProductDetailsParams {
        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            params.profileId = profileId;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            params.productDetailsParamsList = productDetailsParamsList;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * No check is made here, unlike the real builder, which throws IllegalArgumentException
         * when no product is set. This stub leaves that case to launchBillingFlow's error answer.
         */
        public BillingFlowParams build() {
            return params;
        }
    }

    String accountId;
    String profileId;
    private List<ProductDetailsParams> productDetailsParamsList = List.of();
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The one product that the flow buys, or null when it names none. */
    String productId() {
        if (!productDetailsParamsList.isEmpty() && productDetailsParamsList.get(0).productDetails != null) {
            return productDetailsParamsList.get(0).productDetails.getProductId();
        }
        return skuDetails == null ? null : skuDetails.getSku();
    }
}
