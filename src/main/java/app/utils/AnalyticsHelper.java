/*
 * Thin static wrappers that forward analytics events straight to Umeng's MobclickAgent with no
 * checks of their own. The overloads differ only in whether they send a label, an attribute map,
 * or a map plus a numeric value.
 */
package app.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsHelper {
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        MobclickAgent.onEventValue(context, eventId, attributes, value);
    }
}
