// Stand-in for the Facebook SDK's fetched app settings, with only the member that app.events
// calls: the suggested-events configuration (a JSON string) the settings carry.
package com.facebook.internal;

public final class FetchedAppSettings {

    private final String suggestedEventsJson;

    FetchedAppSettings(String suggestedEventsJson) {
        this.suggestedEventsJson = suggestedEventsJson;
    }

    /**
     * @return the suggested-events JSON of these app settings, or null when they carry none.
     */
    public String getRawAamRules() {
        return suggestedEventsJson;
    }
}
