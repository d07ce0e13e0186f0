package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the attribution SDK: tracked events are logged (tag "Adjust"); no attribution
 * server is reached, so there is no adid yet.
 */
public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event);
    }

    public static String getAdid() {
        return null;
    }
}
