// Stand-in for the Facebook SDK's user data store, with only the members that app.events calls:
// the names of the matched events kept (with their text) in a SharedPreferences file of the SDK,
// from which names can be dropped.
package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserDataStore {

    /** SharedPreferences file of the stored events: event name to text. */
    private static final String STORE = "com.facebook.appevents.SUGGESTED_EVENTS";

    private UserDataStore() {
    }

    static SharedPreferences store() {
        return FacebookSdk.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored events, name to text.
     */
    public static Map<String, String> getInternalHashedUserData() {
        Map<String, String> events = new HashMap<>();
        for (Map.Entry<String, ?> entry : store().getAll().entrySet()) {
            events.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return events;
    }

    /**
     * Drops the given event names from the store.
     */
    public static void removeRules(List<String> eventNames) {
        SharedPreferences.Editor editor = store().edit();
        for (String eventName : eventNames) {
            editor.remove(eventName);
        }
        editor.apply();
    }
}
