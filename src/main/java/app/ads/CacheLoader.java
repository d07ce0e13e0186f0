/*
 * Rebuilds the shared ad limit cache from a JSON object. AdConfigCache.recycle runs first; then
 * each top-level key gets a new CacheEntry, filled from whichever of its fields are present and
 * stored under that key. A JSONException is printed and ends the loop, so only the entries stored
 * before it remain.
 */
package app.ads;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import core.AdConfigCache;
import strings.StringDecoder;

public class CacheLoader {
    public static void setLimitConfig(String json) {
        // This runs before parsing, so it happens even when the string turns out to be malformed
        // JSON.
        AdConfigCache.recycle();
        try {
            JSONObject root = new JSONObject(json);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String key = it.next();
                AdConfigCache.CacheEntry entry = new AdConfigCache.CacheEntry();
                // getJSONObject throws when a key's value is not an object, which aborts the loop
                // for every key still to come.
                JSONObject item = root.getJSONObject(key);
                // Fields missing from an item keep whatever value a new CacheEntry starts with.
                if (item.has(StringDecoder.of(new byte[]{}, "")))
                    entry.limit = item.getInt(StringDecoder.of(new byte[]{}, ""));
                if (item.has(StringDecoder.of(new byte[]{}, "")))
                    entry.interval = item.getInt(StringDecoder.of(new byte[]{}, ""));
                // the value is given in seconds
                if (item.has(StringDecoder.of(new byte[]{}, "")))
                    entry.ttlMillis = item.getInt(StringDecoder.of(new byte[]{}, "")) * 1000;
                AdConfigCache.entries.put(key, entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
