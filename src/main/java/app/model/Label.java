/*
 * Two public JsonField-annotated strings, title and description, which toString renders as JSON
 * through JsonModel.
 */
package app.model;

import json.JsonField;

public class Label extends JsonModel {
    @JsonField("")
    public String title;

    @JsonField("")
    public String description;
}
