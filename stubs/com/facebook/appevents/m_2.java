// Stand-in for the Facebook SDK's reporter of matched suggested events, with only the member that
// app.events calls: it logs each event with its text (tag "FacebookEvents") and keeps it in the
// SDK's store of suggested events (p_2). Nothing is sent.
package com.facebook.appevents;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public final class m_2 {

    private static final String TAG = "FacebookEvents";

    private m_2() {
    }

    /**
     * @param matchedEvents event name to the text that matched it
     */
    public static void k(Map<String, String> matchedEvents) {
        if (matchedEvents.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = p_2.store().edit();
        for (Map.Entry<String, String> event : matchedEvents.entrySet()) {
            Log.i(TAG, event.getKey() + ": " + event.getValue());
            editor.putString(event.getKey(), event.getValue());
        }
        editor.apply();
    }
}
