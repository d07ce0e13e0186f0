package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the in-house SDK's publishing module: a plain init.
 */
public class PublishSdk {
    public static void init(Context context, String appKey) {
        Log.d("PublishSdk", "init " + appKey);
    }
}
