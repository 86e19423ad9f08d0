/*
 * Drives MyGoogleplay's purchase, query and consume calls against the PlayStore billing stub, and
 * checks which listener callbacks fire and with what purchases. Before each test the static
 * PlayStore state is reset, gem_pack is listed in the catalogue, and the galrefen launcher
 * activity is built and set up. The billing client answers at once, so every callback has already
 * run when the MyGoogleplay call returns.
 */
package com.selveza;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.PlayStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The purchase chain, the owned purchases and consuming them, as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class MyGoogleplayTest {
    /** Records each callback as one line: "success", "cancel" or "failure PHASE", with the purchases in purchases. */
    private static class Recorder implements MyGoogleplayPurchaseListener, MyGoogleplayConsumeListener {
        /**
         * Keeps callbacks in arrival order so a test can compare the whole sequence; purchases is
         * overwritten by each list-bearing success and stays null otherwise.
         */
        final List<String> calls = new ArrayList<>();
        List<MyGoogleplayPurchaseData> purchases;

        public void onSuccess(List<MyGoogleplayPurchaseData> purchaseDataList) {
            calls.add("success");
            purchases = purchaseDataList;
        }

        public void onSuccess() {
            calls.add("success");
        }

        public void onCancel() {
            calls.add("cancel");
        }

        public void onFailure(int phase, int errorCode, String errorMessage, String errorDetails) {
            calls.add("failure " + phase);
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void start() {
        // PlayStore state is static, so without reset a purchase or setting from an earlier test
        // would carry over; reset also sets the buyer to not paying.
        PlayStore.reset();
        PlayStore.listProducts("gem_pack");
        Robolectric.buildActivity(com.galrefen.MyUnityPlayerActivity.class).setup();
    }

    private MyGoogleplayPurchaseData buyGemPack() {
        // Without this the buyer does not pay and StartPurchase ends in onCancel.
        PlayStore.setBuyerPays(true);
        MyGoogleplay.StartPurchase("player-1", "order-9", "gem_pack", recorder);
        assertEquals(List.of("success"), recorder.calls);
        return recorder.purchases.get(0);
    }

    @Test
    public void paidPurchaseSucceedsWithTheGivenIdsAndIsOwned() throws Exception {
        MyGoogleplayPurchaseData purchase = buyGemPack();
        assertEquals("player-1", purchase.zplayId);
        assertEquals("order-9", purchase.zplayOrderId);
        assertEquals("gem_pack", purchase.productId);
        // originalJson must be the JSON of this very purchase, so its token field matches the
        // purchase's own token.
        assertEquals(purchase.purchaseToken, new JSONObject(purchase.originalJson).getString("purchaseToken"));

        Recorder owned = new Recorder();
        MyGoogleplay.QueryPurchases(owned);
        // A bought purchase stays owned until consumed, so the query lists it first.
        assertEquals(purchase.purchaseToken, owned.purchases.get(0).purchaseToken);
    }

    @Test
    public void olderSkuDetailsBranchBuysTheSameProduct() {
        // With PRODUCT_DETAILS unsupported, the catalogue is reached through querySkuDetailsAsync
        // instead, and the purchase still succeeds for the same product.
        PlayStore.setProductDetailsSupported(false);
        assertEquals("gem_pack", buyGemPack().productId);
    }

    @Test
    public void unpaidPurchaseCancelsAndUnknownProductFailsAtSelect() {
        // buyerPays is false after reset, so this flow cancels; the unlisted product finds no
        // details and fails with phase 3, the select phase by the test's name.
        MyGoogleplay.StartPurchase("player-1", "order-9", "gem_pack", recorder);
        MyGoogleplay.StartPurchase("player-1", "order-10", "no_such_product", recorder);
        assertEquals(List.of("cancel", "failure 3"), recorder.calls);
    }

    @Test
    public void consumeRemovesThePurchaseOnceThenFailsAtConsume() {
        String token = buyGemPack().purchaseToken;
        Recorder consume = new Recorder();
        MyGoogleplay.Consume(token, consume);
        MyGoogleplay.Consume(token, consume);
        // The first Consume removes the owned token; the second finds nothing, the client answers
        // ITEM_NOT_OWNED, and that arrives as failure phase 7.
        assertEquals(List.of("success", "failure 7"), consume.calls);

        Recorder owned = new Recorder();
        MyGoogleplay.QueryPurchases(owned);
        assertEquals(List.of("success"), owned.calls);
        // An empty owned list still gives onSuccess with an empty list, not a failure.
        assertEquals(List.of(), owned.purchases);
    }
}
