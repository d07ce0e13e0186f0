package com.appsflyer.billing;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the in-house billing SDK. It answers unpaid: no store is reached, so it knows no
 * product and no purchase, and a purchase flow ends without payment. Only a test's own call
 * (setProduct, setPurchase) may give it a product or a purchase.
 */
public class BillingSdk {
    private static final String TAG = "BillingSdk";

    private static BillingListener listener;
    private static boolean connected;
    private static final Map<String, String[]> products = new HashMap<>();
    private static final List<String[]> purchases = new ArrayList<>();

    public static void init(Activity activity, BillingListener billingListener) {
        listener = billingListener;
        connected = true;
        Log.d(TAG, "init " + activity.getClass().getSimpleName());
    }

    public static boolean isBillingInitSuccess() {
        return connected;
    }

    public static void onLoginSuccess(String uid) {
        Log.d(TAG, "onLoginSuccess " + uid);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onDestroyed(Activity activity) {
        connected = false;
        listener = null;
        Log.d(TAG, "onDestroyed " + activity.getClass().getSimpleName());
    }

    /** Queries the in-app and subscription products; only products that a test has set are known. */
    public static void queryProductDetails(String[] inAppIds, String[] subsIds) {
        Log.d(TAG, "queryProductDetails known " + (countKnown(inAppIds) + countKnown(subsIds)));
        if (listener != null) {
            listener.onBillingQueryItemDetailsFinished();
        }
    }

    private static int countKnown(String[] productIds) {
        int known = 0;
        if (productIds != null) {
            for (String id : productIds) {
                if (products.containsKey(id)) {
                    known++;
                }
            }
        }
        return known;
    }

    /** Hands each purchase that a test has set to the listener. */
    public static void queryPurchaseHistory() {
        Log.d(TAG, "queryPurchaseHistory " + purchases.size());
        if (listener == null) {
            return;
        }
        for (String[] purchase : purchases) {
            if (Boolean.parseBoolean(purchase[2])) {
                listener.onBillingSubscribePurchased(purchase[0]);
            } else {
                listener.onBillingIapPurchased(purchase[0], purchase[1]);
            }
        }
    }

    /** No payment is ever made: an unknown product is unavailable, a known one ends cancelled. */
    public static void launchBillingFlow(String productId) {
        int code;
        if (!connected) {
            code = BillingConstants.SERVICE_UNAVAILABLE;
        } else if (!products.containsKey(productId)) {
            code = BillingConstants.ITEM_UNAVAILABLE;
        } else {
            code = BillingConstants.USER_CANCELED;
        }
        Log.d(TAG, "launchBillingFlow " + productId + " -> " + code);
        if (listener != null) {
            listener.onBillingPurchasesResult(code);
        }
    }

    public static String getProductPrice(String productId) {
        String[] product = products.get(productId);
        return product == null ? "" : product[0];
    }

    public static String getProductOriginalPrice(String productId) {
        String[] product = products.get(productId);
        return product == null ? "" : product[1];
    }

    /** For tests only: a product that the store would know, with its price and original price. */
    public static void setProduct(String productId, String price, String originalPrice) {
        products.put(productId, new String[]{price, originalPrice});
    }

    /** For tests only: a purchase that the store would report. */
    public static void setPurchase(String productId, String orderId, boolean subscription) {
        purchases.add(new String[]{productId, orderId, String.valueOf(subscription)});
    }

    /** For tests only: forgets the products and purchases that a test set. */
    public static void reset() {
        products.clear();
        purchases.clear();
    }
}
