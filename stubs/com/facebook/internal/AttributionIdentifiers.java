// Stand-in for the Facebook SDK's attribution identifiers, with only the member that app.events
// calls: whether tracking is limited, which keeps a feature off.
package com.facebook.internal;

import android.content.Context;

public final class AttributionIdentifiers {

    private AttributionIdentifiers() {
    }

    /**
     * @return true when tracking counts as limited: the SDK has no context to read the device's
     * settings with yet.
     */
    public static boolean isTrackingLimited(Context context) {
        return context == null;
    }
}
