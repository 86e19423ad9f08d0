package com.android.billingclient.api;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's purchase, made by the stand-in PlayStore from a paid flow. It
 * carries no signature, since no store key signs it.
 */
public class Purchase {
    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        private AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }

    private final AccountIdentifiers accountIdentifiers;
    private final String productId;
    private final String purchaseToken;

    Purchase(String accountId, String profileId, String productId, String purchaseToken) {
        this.accountIdentifiers = new AccountIdentifiers(accountId, profileId);
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public List<String> getProducts() {
        return List.of(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * The JSON holds only these four fields, unlike a real purchase's, which also carries order,
     * time and state fields; a null id becomes the string "null".
     */
    public String getOriginalJson() {
        return new JSONObject(Map.of("obfuscatedAccountId", String.valueOf(accountIdentifiers.obfuscatedAccountId),
                "obfuscatedProfileId", String.valueOf(accountIdentifiers.obfuscatedProfileId),
                "productId", productId, "purchaseToken", purchaseToken)).toString();
    }

    public String getSignature() {
        return "";
    }
}
