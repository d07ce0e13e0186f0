// Stand-in for the Facebook SDK's internal app events logger, with only the member that app.events
// calls: it logs each matched event with its text (tag "FacebookEvents") and keeps it in the SDK's
// user data store (UserDataStore). Nothing is sent.
package com.facebook.appevents;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public final class InternalAppEventsLogger {

    private static final String TAG = "FacebookEvents";

    private InternalAppEventsLogger() {
    }

    /**
     * @param matchedEvents event name to the text that matched it
     */
    public static void setInternalUserData(Map<String, String> matchedEvents) {
        if (matchedEvents.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = UserDataStore.store().edit();
        for (Map.Entry<String, String> event : matchedEvents.entrySet()) {
            Log.i(TAG, event.getKey() + ": " + event.getValue());
            editor.putString(event.getKey(), event.getValue());
        }
        editor.apply();
    }
}
