package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the in-house SDK's ad mediation module: plain inits; no ad network is contacted.
 */
public class MediationSdk {
    private static final String TAG = "MediationSdk";

    public static void init(Context context, String appId, String appKey, String channel, Object options, Object callback) {
        Log.d(TAG, "init " + appId);
    }

    public static void initSdk(Activity activity) {
        Log.d(TAG, "initSdk " + activity.getClass().getSimpleName());
    }
}
