package app.events;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RestrictTo;

import com.facebook.FacebookSdk;
import com.facebook.internal.a_2;
import com.facebook.internal.j_2;
import com.facebook.internal.k_2;
import com.facebook.internal.v_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Initializes suggested event logging.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class SuggestionBootstrap {

    private static final String TAG = SuggestionBootstrap.class.getCanonicalName();
    private static final AtomicBoolean enabled = new AtomicBoolean(false);

    public static void onActivityResumed(Activity activity) {
        try {
            if (!enabled.get() || SuggestedEvent.getSuggestedEvents().isEmpty()) {
                return;
            }

            FocusTracker.track(activity);
        } catch (Exception e) { /* No-op */ }
    }

    private static void applySuggestionConfig() {
        j_2 appSettings = k_2.h(FacebookSdk.ig(), false);
        if (appSettings == null) {
            return;
        }

        String suggestedEvents = appSettings.lZ();
        if (suggestedEvents == null) {
            return;
        }

        SuggestedEvent.loadFromJson(suggestedEvents);
    }

    public static void enable() {
        try {
            FacebookSdk.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Context context = FacebookSdk.getApplicationContext();
                    if (!a_2.P(context)) {
                        enabled.set(true);
                        applySuggestionConfig();
                    }
                }
            });
        } catch (Exception e) {
            v_2.b(TAG, e);
        }
    }
}
