/*
 * Keeps one rewarded adapter per tag, on the Activity that init stored. load creates an adapter or
 * reloads the existing one, isLoaded and show look it up, and remove recycles it. Adapters send
 * their events to listeners(). init must run before load, because new adapters take its activity.
 */
package reward;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AnythinkRewardedAdapter;
import logging.AdLog;

/**
 * Keeps one rewarded video adapter per placement tag and hands their events to its listeners.
 */
public class RewardHost {
    private static final Map<String, BaseRewardedAdapter> adapters = new HashMap<>();
    private static final List<RewardCallback> registered = new ArrayList<>();
    private static RewardCallback listener;
    private static Activity activity;

    /**
     * Recycles and drops every adapter and clears the registered callbacks, so register must
     * follow init. The setListener callback is kept.
     */
    public static void init(Activity activity, String config) {
        AdLog.v("RewardHost", "init " + config);
        for (BaseRewardedAdapter adapter : adapters.values()) {
            adapter.recycle();
        }
        adapters.clear();
        registered.clear();
        RewardHost.activity = activity;
    }

    public static void register(RewardCallback callback) {
        registered.add(callback);
    }

    public static void setListener(RewardCallback callback) {
        listener = callback;
    }

    /**
     * A fresh list on each call: the setListener callback comes first, then the registered ones.
     */
    static List<RewardCallback> listeners() {
        List<RewardCallback> all = new ArrayList<>();
        if (listener != null) {
            all.add(listener);
        }
        all.addAll(registered);
        return all;
    }

    public static void load(String tag) {
        BaseRewardedAdapter adapter = adapters.get(tag);
        if (adapter == null) {
            // a new adapter starts its first load itself
            adapters.put(tag, new AnythinkRewardedAdapter(activity, tag));
        } else {
            adapter.loadAd();
        }
    }

    public static boolean isLoaded(String tag) {
        BaseRewardedAdapter adapter = adapters.get(tag);
        // An unknown tag counts as not loaded.
        return adapter != null && adapter.isRewardedReady();
    }

    public static void show(String tag) {
        // An unknown tag does nothing. The caller is not told.
        BaseRewardedAdapter adapter = adapters.get(tag);
        if (adapter != null) {
            adapter.show();
        }
    }

    public static void remove(String tag) {
        BaseRewardedAdapter adapter = adapters.remove(tag);
        // A recycled adapter reports disabled and not ready, so references that outlive the map
        // see it as unusable.
        if (adapter != null) {
            adapter.recycle();
        }
    }
}
