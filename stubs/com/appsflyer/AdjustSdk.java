package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the in-house SDK's attribution module: a plain init; onResume and onPause are logged.
 */
public class AdjustSdk {
    private static final String TAG = "AdjustSdk";

    public static void init(Context context, String appToken) {
        Log.d(TAG, "init " + appToken);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }
}
