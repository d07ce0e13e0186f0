// Stand-in for the Facebook SDK's app settings manager, with only the member that app.events
// calls. App settings come from a server; here nothing is fetched: they are read from the SDK's
// local settings cache, a SharedPreferences file that a run (or a test) writes, so a run can give
// the suggested-events JSON.
package com.facebook.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

public final class FetchedAppSettingsManager {

    /** SharedPreferences file of the local app settings cache. */
    private static final String SETTINGS_CACHE = "com.facebook.internal.APP_SETTINGS";
    /** Key of the suggested-events JSON in the cache. */
    private static final String SUGGESTED_EVENTS = "suggested_events";

    private FetchedAppSettingsManager() {
    }

    /**
     * @param applicationId the Facebook app whose settings are asked for; the cache here holds
     *                      this app's settings alone
     * @param forceRequery  whether to ask the server again; there is no server here, so the cache
     *                      is read either way
     * @return the cached app settings, or null when the SDK has no context or nothing is cached
     */
    public static FetchedAppSettings queryAppSettings(String applicationId, boolean forceRequery) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences cache = context.getSharedPreferences(SETTINGS_CACHE, Context.MODE_PRIVATE);
        if (!cache.contains(SUGGESTED_EVENTS)) {
            return null;
        }
        return new FetchedAppSettings(cache.getString(SUGGESTED_EVENTS, null));
    }
}
