// Stand-in for the Facebook SDK's handler of exceptions caught inside the SDK, with only the
// member that app.events calls: it logs them.
package com.facebook.internal;

import android.util.Log;

public final class v_2 {

    private v_2() {
    }

    public static void b(String tag, Exception e) {
        Log.w(tag, e);
    }
}
