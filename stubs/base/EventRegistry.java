package base;

import android.content.Context;

import java.util.Map;

import events.EventValueListener;

/**
 * Stand-in for the in-house SDK's event registry: it keeps the app's listener and hands it each
 * event value that the SDK reports.
 */
public class EventRegistry {
    private static EventValueListener listener;

    public static void register(EventValueListener eventValueListener) {
        listener = eventValueListener;
    }

    public static void onEventValue(Context context, String event, Map<String, String> valueMap, int duration) {
        if (listener != null) {
            listener.onEventValue(context, event, valueMap, duration);
        }
    }
}
