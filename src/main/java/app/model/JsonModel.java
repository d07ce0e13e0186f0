/*
 * Gives every subclass a toString that serializes the runtime object, subclass fields included, to
 * JSON with the shared AppSession.gson instance.
 */
package app.model;

import app.core.AppSession;

public class JsonModel {
    @Override
    public String toString() {
        return AppSession.gson.toJson(this);
    }
}
