package com.selveza;

import java.util.List;

// phase 的作用：
// 1：连接 Google 服务时
// 2：查询商品时
// 3：选择商品时
// 4：启动谷歌购买流程时
// 5：谷歌返回购买结果时
// 6：查询购买记录和状态时
// 7：执行商品消耗时
public interface MyGoogleplayPurchaseListener {
    /**
     * Always receives a list, empty rather than null when Play returns no purchases.
     */
    public void onSuccess(List<MyGoogleplayPurchaseData> purchaseDataList);

    public void onCancel();

    public void onFailure(int phase, int errorCode, String errorMessage, String errorDetails);
}
