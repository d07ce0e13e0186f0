/*
 * Five private JsonField-annotated strings. Only name can be set here and none can be read, so
 * JsonModel's toString is the only way to see them, as JSON.
 */
package app.model;

import json.JsonField;

public class NamedItem extends JsonModel {
    @JsonField("")
    private String primaryKey;

    @JsonField("")
    private String secondaryKey;

    @JsonField("")
    private String id;

    @JsonField("")
    private String name;

    @JsonField("")
    private String type;

    public void setName(String name) {
        this.name = name;
    }
}
