/*
 * Two public JsonField-annotated string arrays. Unlike the other models this class does not extend
 * JsonModel, so its toString is Object's default.
 */
package app.model;

import json.JsonField;

public class StringArrays {
    @JsonField("")
    public String[] sourceKeys;

    @JsonField("")
    public String[] targetKeys;
}
