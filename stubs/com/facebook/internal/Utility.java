// Stand-in for the Facebook SDK's utilities, with only the member that app.events calls: it logs
// the exceptions caught inside the SDK.
package com.facebook.internal;

import android.util.Log;

public final class Utility {

    private Utility() {
    }

    public static void logd(String tag, Exception e) {
        Log.w(tag, e);
    }
}
