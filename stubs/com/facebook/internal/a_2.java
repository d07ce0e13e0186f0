// Stand-in for the Facebook SDK's check that keeps a feature off, with only the member that
// app.events calls.
package com.facebook.internal;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    /**
     * @return true when the feature must stay off: the SDK has no context to work with yet.
     */
    public static boolean P(Context context) {
        return context == null;
    }
}
