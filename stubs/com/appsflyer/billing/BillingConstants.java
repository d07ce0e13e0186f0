package com.appsflyer.billing;

import android.content.Context;

/**
 * Stand-in for the in-house billing SDK's constants: the response codes that its calls end with,
 * and the check for a billing test build (a package named with the ".test" suffix).
 */
public class BillingConstants {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int ITEM_UNAVAILABLE = 4;

    public static boolean isBillingTestPackName(Context context) {
        return context.getPackageName().endsWith(".test");
    }
}
