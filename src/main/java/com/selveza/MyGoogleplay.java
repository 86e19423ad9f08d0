/*
 * Wraps the Play Billing client in a static facade for one-time (INAPP) products. Init builds the
 * client, StartPurchase runs a purchase chain, QueryPurchases lists owned purchases, and Consume
 * consumes a purchase token. A purchase moves through connect, product query, selection and
 * billing-flow launch, and each step starts from the asynchronous callback of the step before. The
 * final outcome of a purchase arrives later through the PurchasesUpdatedListener registered in
 * Init. All state lives in static fields, so Init must run before the other calls, and each new
 * StartPurchase or QueryPurchases replaces the ids and listener stored by the previous one.
 */
package com.selveza;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class MyGoogleplay {
    /**
     * Phase codes passed first to onFailure so the caller can tell which step failed; 1 to 5
     * follow the order of the purchase chain, 6 is used by QueryPurchases and 7 by Consume.
     */
    private static final int PURCHASE_ERROR_PHASE_CONNECT = 1;
    private static final int PURCHASE_ERROR_PHASE_QUERY_PRODUCTS = 2;
    private static final int PURCHASE_ERROR_PHASE_SELECT = 3;
    private static final int PURCHASE_ERROR_PHASE_LAUNCH = 4;
    private static final int PURCHASE_ERROR_PHASE_RESULT = 5;
    private static final int PURCHASE_ERROR_PHASE_QUERY_PURCHASES = 6;
    private static final int PURCHASE_ERROR_PHASE_CONSUME = 7;
    /**
     * Kept from Init; launchBillingFlow shows the purchase screen on this activity.
     */
    private static Activity mActivity;
    private static BillingClient mBillingClient;  // 与谷歌结算服务的连接
    /**
     * Only one of these two lists is filled per purchase, chosen by isProductDetailsSupported;
     * each is replaced only when its query returns OK.
     */
    private static List<ProductDetails> mProductDetailsList;  // 新版的商品列表
    private static List<SkuDetails> mSkuDetailsList;  // 旧版的商品列表

    private static String mZplayId;
    private static String mZplayOrderId;
    /**
     * The product query asks for this one id only, and doSelectAndThen matches the returned
     * entries against it.
     */
    private static String mCurPurchasingProductId;
    /**
     * doSelectAndThen writes only the field that matches the current path, and launchBillingFlow
     * reads that same one.
     */
    private static ProductDetails mCurPurchasingProductDetails;  // 新版的商品信息
    private static SkuDetails mCurPurchasingSkuDetails;  // 旧版的商品信息
    /**
     * mPurchaseListener gets the StartPurchase chain and every onPurchasesUpdated result.
     * mQueryPurchasesListener gets only QueryPurchases results.
     */
    private static MyGoogleplayPurchaseListener mPurchaseListener;
    private static MyGoogleplayPurchaseListener mQueryPurchasesListener;

    /**
     * Must run before every other method, since they all use mBillingClient; calling it again
     * replaces both the client and the activity.
     */
    public static void Init(final Activity activity) {
        mActivity = activity;

        // 创建购买过程的状态监听，可感知购买过程中各种错误
        // 该监听会在初始化 mBillingClient 对象时一并绑定
        PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                int code = billingResult.getResponseCode();  // 其实所有返回的结果均存在这个表变量中，除了一些字符串的详情
                // On OK every purchase in the list is delivered; the list may be null, which
                // getMyGoogleplayPurchaseDataList turns into an empty list.
                if (code == BillingResponseCode.OK) {
                    mPurchaseListener.onSuccess(getMyGoogleplayPurchaseDataList(list));
                } else if (code == BillingResponseCode.USER_CANCELED) {
                    mPurchaseListener.onCancel();
                } else {
                    // Any other code, such as ITEM_ALREADY_OWNED, is reported as phase 5 together
                    // with the SDK's debug message.
                    mPurchaseListener.onFailure(PURCHASE_ERROR_PHASE_RESULT, code, billingResult.getDebugMessage(), null);
                }
            }
        };

        // The listener set here is the only route by which purchase results reach
        // mPurchaseListener; enablePendingPurchases is set before build so that pending purchases
        // are accepted.
        mBillingClient = BillingClient.newBuilder(mActivity)  // 参数为 Activity 对象
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Stores the request in static fields and returns at once; the chain then runs connect, query
     * products, select and launch, and every later result goes to purchaseListener.
     */
    public static void StartPurchase(String zplayId, String zplayOrderId, String productId, MyGoogleplayPurchaseListener purchaseListener) {
        mZplayId = zplayId;
        mZplayOrderId = zplayOrderId;
        mCurPurchasingProductId = productId;
        mPurchaseListener = purchaseListener;

        // （1）创建到 Google Play 的连接
        if (!mBillingClient.isReady()) {
            // Connects first when the client is not ready; once setup returns OK,
            // doConnectAndThenQueryProducts continues to the same query as the ready branch.
            doConnectAndThenQueryProducts(); // 开启与谷歌服务的连接
        } else {
            doQueryProductsAndThen();
        }
    }

    /**
     * Reports the owned INAPP purchases to queryPurchasesListener, connecting first when the
     * client is not ready.
     */
    public static void QueryPurchases(MyGoogleplayPurchaseListener queryPurchasesListener) {
        // Replaces any earlier listener, so a second call made before the first one answers sends
        // both results to this listener.
        mQueryPurchasesListener = queryPurchasesListener;

        if (!mBillingClient.isReady()) {
            doConnectAndThenQueryPurchases();
        } else {
            doQueryPurchases();
        }
    }

    /**
     * Uses only the given token and listener, not the stored purchase state, and unlike the other
     * entry points it does not check isReady or connect first.
     */
    public static void Consume(String purchaseToken, MyGoogleplayConsumeListener listener) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int code = billingResult.getResponseCode();
                if (code == BillingResponseCode.OK) {
                    listener.onSuccess();
                } else {
                    // Reports phase 7 with the SDK code and debug message; the token is not passed
                    // back to the listener.
                    listener.onFailure(PURCHASE_ERROR_PHASE_CONSUME, code, billingResult.getDebugMessage(), null);
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    // 建立好连接后，继续查询商品
    private static void doConnectAndThenQueryProducts() {
        // Only a setup result of OK continues the chain; any other code ends it with phase 1 on
        // mPurchaseListener.
        startConnection(new MyCallback() {
            @Override
            public void onCallback(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                if (code == BillingResponseCode.OK) {
                    doQueryProductsAndThen();
                } else {
                    mPurchaseListener.onFailure(PURCHASE_ERROR_PHASE_CONNECT, code, billingResult.getDebugMessage(), null);
                }
            }
        });
    }

    private static void doConnectAndThenQueryPurchases() {
        // Same pattern as doConnectAndThenQueryProducts, but failures go to
        // mQueryPurchasesListener.
        startConnection(new MyCallback() {
            @Override
            public void onCallback(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                if (code == BillingResponseCode.OK) {
                    doQueryPurchases();
                } else {
                    mQueryPurchasesListener.onFailure(PURCHASE_ERROR_PHASE_CONNECT, code, billingResult.getDebugMessage(), null);
                }
            }
        });
    }

    // 查询完成后选择要购买的商品
    private static void doQueryProductsAndThen() {
        // The feature check picks between the ProductDetails and SkuDetails queries;
        // doSelectAndThen and launchBillingFlow repeat the same check, so all three steps follow
        // one path.
        if (isProductDetailsSupported()) {
            queryProductDetailsAsync(new MyCallback() {
                @Override
                public void onCallback(BillingResult billingResult) {
                    int code = billingResult.getResponseCode();
                    if (code == BillingResponseCode.OK) {
                        doSelectAndThen();
                    } else {
                        mPurchaseListener.onFailure(PURCHASE_ERROR_PHASE_QUERY_PRODUCTS, code, billingResult.getDebugMessage(), null);
                    }
                }
            });
        } else {
            querySkuDetailsAsync(new MyCallback() {
                @Override
                public void onCallback(BillingResult billingResult) {
                    int code = billingResult.getResponseCode();
                    if (code == BillingResponseCode.OK) {
                        doSelectAndThen();
                    } else {
                        mPurchaseListener.onFailure(PURCHASE_ERROR_PHASE_QUERY_PRODUCTS, code, billingResult.getDebugMessage(), null);
                    }
                }
            });
        }
    }

    // 选择要购买的商品完成后开始购买
    private static void doSelectAndThen() {
        if (isProductDetailsSupported()) {
            // Keeps the first entry whose id equals mCurPurchasingProductId; if the store returns
            // no entry for the requested id, the result is null and the check below reports phase
            // 3.
            mCurPurchasingProductDetails = mProductDetailsList.stream()
                    .filter(productDetails -> mCurPurchasingProductId.equals(productDetails.getProductId()))
                    .findFirst().orElse(null);
        } else {
            mCurPurchasingSkuDetails = mSkuDetailsList.stream()
                    .filter(skuDetails -> mCurPurchasingProductId.equals(skuDetails.getSku()))
                    .findFirst().orElse(null);
        }

        // Fails with phase 3, error code 0 and no debug message, putting the missing product id
        // into errorDetails instead.
        if (mCurPurchasingProductDetails == null && mCurPurchasingSkuDetails == null) {
            mPurchaseListener.onFailure(PURCHASE_ERROR_PHASE_SELECT, 0, null,
                    "找不到此 productId 的商品：" + mCurPurchasingProductId);
            return;
        }

        // 创建购买过程
        doLaunchBillingFlow();
    }

    // 准备开始启动购买
    private static void doLaunchBillingFlow() {
        launchBillingFlow(new MyCallback() {
            @Override
            public void onCallback(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                // Only a non-OK launch result is reported here, as phase 4; on OK the purchase
                // outcome comes later through onPurchasesUpdated.
                if (code != BillingResponseCode.OK) {
                    mPurchaseListener.onFailure(PURCHASE_ERROR_PHASE_LAUNCH, code, billingResult.getDebugMessage(), null);
                }
            }
        });
    }

    private static void doQueryPurchases() {
        // Asks only for INAPP purchases, so subscriptions are not listed.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            public void onQueryPurchasesResponse(
                    BillingResult billingResult,
                    List<Purchase> purchases) {
                int code = billingResult.getResponseCode();
                if (code == BillingResponseCode.OK) {
                    // Success and failure both go to mQueryPurchasesListener; the purchase chain's
                    // listener is not involved.
                    mQueryPurchasesListener.onSuccess(getMyGoogleplayPurchaseDataList(purchases));
                } else {
                    mQueryPurchasesListener.onFailure(PURCHASE_ERROR_PHASE_QUERY_PURCHASES, code, billingResult.getDebugMessage(), null);
                }
            }
        };

        mBillingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
    }

    // 向谷歌发起连接连接
    // 结果放入 MyCallback
    private static void startConnection(MyCallback callback) {
        // Wraps the state listener so callers see only the setup result; a disconnect is ignored
        // here, and the next entry call reconnects because isReady is then false.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                callback.onCallback(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
            } // abstract 但没用处
        });
    }

    // 查询此产品
    // 结果放入 MyCallback
    private static void queryProductDetailsAsync(final MyCallback callback) {
        // Queries exactly one INAPP product, the id of the current purchase.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(mCurPurchasingProductId)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()
                        )
                )
                .build();

        ProductDetailsResponseListener productDetailsResponseListener =
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        int code = billingResult.getResponseCode();
                        if (code == BillingResponseCode.OK) {
                            // The list is saved only on OK; the callback runs in every case, and
                            // its caller checks the code again before selecting.
                            mProductDetailsList = productDetailsList;
                        }

                        callback.onCallback(billingResult);
                    }
                };
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
    }

    // 查询此产品
    // 结果放入 MyCallback
    private static void querySkuDetailsAsync(final MyCallback callback) {
        // Legacy path for clients without the PRODUCT_DETAILS feature, asking for the same single
        // id as an INAPP SKU.
        List<String> skuList = new ArrayList<>();
        skuList.add(mCurPurchasingProductId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        SkuDetailsResponseListener skuDetailsResponseListener =
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        int code = billingResult.getResponseCode();
                        if (code == BillingResponseCode.OK) {
                            mSkuDetailsList = skuDetailsList;
                        }

                        callback.onCallback(billingResult);
                    }
                };
        mBillingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    // 启动购买过程
    // 结果放入 MyCallback
    private static void launchBillingFlow(final MyCallback callback) {
        // 创建购买过程配置
        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
        // 开发者账户 ID，使服务端可识别此次购买是来自游戏里的哪个角色
        billingFlowParamsBuilder.setObfuscatedAccountId(mZplayId);
        // 每个订单应该有不同的 ID，使服务端可识别此购买对应哪个订单
        billingFlowParamsBuilder.setObfuscatedProfileId(mZplayOrderId);
        // Uses whichever details doSelectAndThen stored for this path; both forms carry the
        // account and profile ids set above.
        if (isProductDetailsSupported()) {
            ImmutableList productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(mCurPurchasingProductDetails)
                                    .build()
                    );
            billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList);
        } else {
            billingFlowParamsBuilder.setSkuDetails(mCurPurchasingSkuDetails);
        }
        // launchBillingFlow returns its result synchronously, so the callback runs before this
        // method returns.
        BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();
        // Launch the billing flow
        callback.onCallback(mBillingClient.launchBillingFlow(mActivity, billingFlowParams));
    }

    private static boolean isProductDetailsSupported() {
        // Checked anew at each step rather than cached in a field.
        return mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).getResponseCode() == BillingResponseCode.OK;
    }

    /**
     * Maps each Purchase to a plain data object, taking only the first product id of each; a null
     * list gives an empty list, so onSuccess always receives a list.
     */
    private static List<MyGoogleplayPurchaseData> getMyGoogleplayPurchaseDataList(List<Purchase> purchases) {
        List<MyGoogleplayPurchaseData> purchaseDataList = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Reads back the account and profile ids that launchBillingFlow set, so the caller
                // can match the purchase to its order.
                String zplayId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                String zplayOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                String productId = purchase.getProducts().get(0);
                String purchaseToken = purchase.getPurchaseToken();
                String originalJson = purchase.getOriginalJson();
                String signature = purchase.getSignature();
                purchaseDataList.add(new MyGoogleplayPurchaseData(zplayId, zplayOrderId, productId, purchaseToken, originalJson, signature));
            }
        }
        return purchaseDataList;
    }  

    /**
     * Single-result callback through which each asynchronous step hands its BillingResult to the
     * next step.
     */
    private interface MyCallback {
        void onCallback(BillingResult billingResult);
    }
}
