package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Google Play Store behind the billing stand-in: the product catalogue, the
 * purchases owned, whether PRODUCT_DETAILS is supported and whether the buyer pays, held in static
 * state. The buyer does not pay unless a test's own call says so.
 */
public final class PlayStore {
    static final Set<String> catalogue = new LinkedHashSet<>();
    static final List<Purchase> owned = new ArrayList<>();
    static boolean productDetailsSupported = true;
    static boolean buyerPays;

    private PlayStore() {
    }

    public static void reset() {
        catalogue.clear();
        owned.clear();
        productDetailsSupported = true;
        buyerPays = false;
    }

    public static void listProducts(String... productIds) {
        catalogue.addAll(Arrays.asList(productIds));
    }

    public static void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    public static void setBuyerPays(boolean pays) {
        buyerPays = pays;
    }
}
