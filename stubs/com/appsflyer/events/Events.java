package com.appsflyer.events;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the in-house SDK's event module: a plain init.
 */
public class Events {
    public static void init(Context context) {
        Log.d("Events", "init " + context.getPackageName());
    }
}
