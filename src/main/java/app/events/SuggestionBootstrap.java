/*
 * Turns on suggested event tracking and passes resumed activities to FocusTracker. enable runs on
 * the SDK executor, sets the enabled flag only when tracking is not limited, and loads rules from
 * the fetched app settings into SuggestedEvent. onActivityResumed starts tracking only after both
 * steps have happened, so it does nothing until rules exist.
 */
package app.events;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RestrictTo;

import com.facebook.FacebookSdk;
import com.facebook.internal.AttributionIdentifiers;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Initializes suggested event logging.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class SuggestionBootstrap {

    private static final String TAG = SuggestionBootstrap.class.getCanonicalName();
    /**
     * Starts false and is only ever set to true, by enable when tracking is not limited.
     */
    private static final AtomicBoolean enabled = new AtomicBoolean(false);

    public static void onActivityResumed(Activity activity) {
        try {
            // Both checks are needed because enabled can already be true while the rules are still
            // loading. Any exception is swallowed, so tracking never makes a resume fail.
            if (!enabled.get() || SuggestedEvent.getSuggestedEvents().isEmpty()) {
                return;
            }

            FocusTracker.track(activity);
        } catch (Exception e) { /* No-op */ }
    }

    private static void applySuggestionConfig() {
        FetchedAppSettings appSettings =
                FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false);
        // A null settings object or a null rule string leaves the current registry unchanged.
        if (appSettings == null) {
            return;
        }

        String suggestedEvents = appSettings.getRawAamRules();
        if (suggestedEvents == null) {
            return;
        }

        SuggestedEvent.loadFromJson(suggestedEvents);
    }

    /**
     * Returns at once because the work runs on the executor. A failure to schedule it is logged,
     * not thrown.
     */
    public static void enable() {
        try {
            FacebookSdk.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Context context = FacebookSdk.getApplicationContext();
                    if (!AttributionIdentifiers.isTrackingLimited(context)) {
                        // Set before the rules load, so a resume in between sees an empty registry
                        // and returns.
                        enabled.set(true);
                        applySuggestionConfig();
                    }
                }
            });
        } catch (Exception e) {
            Utility.logd(TAG, e);
        }
    }
}
