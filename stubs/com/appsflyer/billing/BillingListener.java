package com.appsflyer.billing;

/**
 * Stand-in for the in-house billing SDK's callback to the app.
 */
public interface BillingListener {
    void onBillingSubscribePurchased(String productID);

    void onBillingIapPurchased(String productID, String orderId);

    void onBillingQueryItemDetailsFinished();

    void onBillingPurchasesResult(int responseCode);
}
