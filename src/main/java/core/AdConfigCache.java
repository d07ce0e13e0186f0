package core;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad limit config per tag, as CacheLoader reads it from the game. A value of 0 sets no rule.
 */
public class AdConfigCache {
    public static final Map<String, CacheEntry> entries = new HashMap<>();

    public static class CacheEntry {
        // shows allowed while the entry lives
        public int limit;
        // seconds between two shows of the tag
        public int interval;
        // how long the count of shows lasts, from the first show
        public long ttlMillis;
    }

    public static void recycle() {
        entries.clear();
    }
}
