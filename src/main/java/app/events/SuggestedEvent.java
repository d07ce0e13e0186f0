/*
 * Holds the process-wide list of suggested event rules, each with a name, a keyword list and a
 * regex, parsed from a JSON object whose keys are event names. loadFromJson replaces the whole
 * list under the class lock. It then asks UserDataStore to drop stored entries for names that are
 * no longer present. Readers get copies of the list and of each keyword list, so they can iterate
 * while a reload runs.
 */
package app.events;

import androidx.annotation.RestrictTo;

import com.facebook.appevents.UserDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages a suggested event
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
final class SuggestedEvent {

    private static final String TAG = SuggestedEvent.class.getCanonicalName();

    /**
     * Read and replaced only inside synchronized static methods.
     */
    private static List<SuggestedEvent> registry = new ArrayList<>();
    private String name;
    private List<String> keywords;
    private String regex;

    private SuggestedEvent(String name, List<String> keywords, String regex) {
        this.name = name;
        this.keywords = keywords;
        this.regex = regex;
    }

    /**
     * Returns a snapshot. An empty list means nothing has loaded yet or the last load failed.
     */
    static synchronized List<SuggestedEvent> getSuggestedEvents() {
        return new ArrayList<>(registry);
    }

    String getName() {
        return name;
    }

    /**
     * Returns a copy, so callers cannot alter the stored keyword list.
     */
    List<String> getKeywords() {
        return new ArrayList<>(keywords);
    }

    String getRegex() {
        return regex;
    }

    static synchronized void loadFromJson(String json) {
        try {
            // Cleared before parsing, so malformed JSON leaves the registry empty instead of
            // keeping the previous rules.
            registry.clear();
            parseEvents(new JSONObject(json));
            // Runs only when the outer JSON parsed, and removes stored entries for names missing
            // from the new rules.
            reportUnknownEvents();
        } catch (JSONException e) {
            /* No-op */
        }
    }

    /**
     * Entries whose value is not an object, or that lack either required string or have it empty,
     * are skipped and the loop goes on. A JSONException stops parsing, and the events added so far
     * are kept.
     */
    private static void parseEvents(JSONObject jsonObject) {
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String eventName = keys.next();
                Object value = jsonObject.get(eventName);
                if (!(value instanceof JSONObject)) {
                    continue;
                }

                JSONObject eventDetails = jsonObject.getJSONObject(eventName);
                if (!eventDetails.has("") || !eventDetails.has("")
                        || eventDetails.getString("").isEmpty()
                        || eventDetails.getString("").isEmpty()) {
                    continue;
                }

                // Keywords are split on commas without trimming. "email,mail" gives ["email",
                // "mail"], while "email, mail" gives the keyword " mail" with a leading space.
                SuggestedEvent suggestedEvent = new SuggestedEvent(
                        eventName,
                        Arrays.asList(eventDetails.getString("").split(",")),
                        eventDetails.getString("")
                );
                registry.add(suggestedEvent);
            }
        } catch (JSONException e) {
            /* No-op */
        }
    }

    /**
     * Passes the names from {@link UserDataStore#getInternalHashedUserData()} that no loaded event
     * has to {@link UserDataStore#removeRules(List)}.
     */
    private static void reportUnknownEvents() {
        Map<String, String> storedEvents = UserDataStore.getInternalHashedUserData();
        // With nothing stored there is nothing to remove.
        if (storedEvents.isEmpty()) {
            return;
        }
        Set<String> suggestedEvents = new HashSet<>();
        for (SuggestedEvent event : registry) {
            suggestedEvents.add(event.getName());
        }
        List<String> unknownEvents = new ArrayList<>();
        for (String eventName : storedEvents.keySet()) {
            if (!suggestedEvents.contains(eventName)) {
                unknownEvents.add(eventName);
            }
        }
        // removeRules is called only when at least one stored name is unknown.
        if (!unknownEvents.isEmpty()) {
            UserDataStore.removeRules(unknownEvents);
        }
    }
}
