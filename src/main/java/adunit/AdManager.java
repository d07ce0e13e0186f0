/*
 * Keeps interstitial adapters in a static map, creating each one on first use, and lets show(tag)
 * through only when a global gap and the tag's AdConfigCache entry allow it. init must run first,
 * because it sets the Context and unit that itemFor gives new adapters. AdItem subclasses send
 * their events to listeners(). A show that succeeds updates the clocks and counts that allowed
 * reads on the next call, and clearAll wipes them.
 */
package adunit;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AnythinkInterstitialAdapter;
import core.AdConfigCache;

/**
 * Keeps one interstitial adapter per tag or unit and shows it when the interval and the tag's
 * limit config allow.
 */
public class AdManager {
    /**
     * Keys are tags from preload or units from load. isLoaded and show look only by key, so an ad
     * loaded by unit is found only under that unit string.
     */
    private static final Map<String, AdItem> items = new HashMap<>();
    private static final List<UnitAdListener> registered = new ArrayList<>();
    private static UnitAdListener listener;
    private static Context context;
    // the unit that the game's tags load
    private static String tagUnitId;
    private static long intervalMillis;
    private static long lastShowTime;
    /**
     * Per-tag history on the elapsedRealtime clock: the last show, the start of the current count
     * window, and the number of shows in that window.
     */
    private static final Map<String, Long> lastShowOfTag = new HashMap<>();
    private static final Map<String, Long> firstShowOfTag = new HashMap<>();
    private static final Map<String, Integer> showsOfTag = new HashMap<>();

    /**
     * Drops every registered listener, so register must be called after init. The setListener
     * listener is kept.
     */
    public static void init(Context context, String unitId) {
        AdManager.context = context;
        tagUnitId = unitId;
        registered.clear();
    }

    public static void register(UnitAdListener unitAdListener) {
        registered.add(unitAdListener);
    }

    public static void setListener(UnitAdListener unitAdListener) {
        listener = unitAdListener;
    }

    /**
     * A fresh list on each call: the setListener listener comes first, then the registered ones in
     * order.
     */
    static List<UnitAdListener> listeners() {
        List<UnitAdListener> all = new ArrayList<>();
        if (listener != null) {
            all.add(listener);
        }
        all.addAll(registered);
        return all;
    }

    public static void clearAll() {
        for (AdItem item : items.values()) {
            item.clearData();
        }
        items.clear();
        lastShowTime = 0;
        lastShowOfTag.clear();
        firstShowOfTag.clear();
        showsOfTag.clear();
    }

    public static void load(String unit) {
        itemFor(unit, unit).loadAd();
    }

    public static void preload(String tag) {
        itemFor(tag, tagUnitId).loadAd();
    }

    private static AdItem itemFor(String key, String unit) {
        AdItem item = items.get(key);
        if (item == null) {
            item = new AnythinkInterstitialAdapter(context, unit);
            items.put(key, item);
        }
        return item;
    }

    public static boolean isLoaded(String tag) {
        AdItem item = items.get(tag);
        return item != null && item.isInterstitialReady();
    }

    /**
     * One gap shared by all tags. For example, setInterval(30) gives 30000 ms, and 0 leaves no
     * gap.
     */
    public static void setInterval(int seconds) {
        intervalMillis = seconds * 1000L;
    }

    public static boolean show(String tag) {
        AdItem item = items.get(tag);
        long now = SystemClock.elapsedRealtime();
        // Because of short-circuit order, the adapter's show runs only after allowed passes, and
        // the history changes only if that show returns true.
        if (item == null || !allowed(tag, now) || !item.show()) {
            return false;
        }
        lastShowTime = now;
        lastShowOfTag.put(tag, now);
        if (!firstShowOfTag.containsKey(tag)) {
            firstShowOfTag.put(tag, now);
        }
        showsOfTag.put(tag, showsOfTag.getOrDefault(tag, 0) + 1);
        return true;
    }

    private static boolean allowed(String tag, long now) {
        // lastShowTime is 0 before any show and after clearAll, so the first show skips the global
        // gap.
        if (lastShowTime > 0 && now - lastShowTime < intervalMillis) {
            return false;
        }
        AdConfigCache.CacheEntry entry = AdConfigCache.entries.get(tag);
        if (entry == null) {
            return true;
        }
        Long last = lastShowOfTag.get(tag);
        if (last != null && now - last < entry.interval * 1000L) {
            return false;
        }
        Long first = firstShowOfTag.get(tag);
        // Example with ttlMillis 3600000 and limit 3: three shows are allowed within the hour from
        // the first one, and a fourth is refused. Once the hour has passed, this reset lets the
        // count start again.
        if (first != null && entry.ttlMillis > 0 && now - first >= entry.ttlMillis) {
            // the count has lived its time: start a new one
            firstShowOfTag.remove(tag);
            showsOfTag.remove(tag);
        }
        return entry.limit <= 0 || showsOfTag.getOrDefault(tag, 0) < entry.limit;
    }
}
