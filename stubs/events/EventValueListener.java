package events;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the in-house SDK's event value callback: the app hands the values on to analytics.
 */
public interface EventValueListener {
    void onEventValue(Context context, String event, Map<String, String> valueMap, int duration);
}
