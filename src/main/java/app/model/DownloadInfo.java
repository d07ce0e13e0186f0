/*
 * Holds six JsonField-annotated fields: a completion flag, version, file path, checksum, MD5 and
 * URL. Only the file path and URL can be read here, and toString prints all six as JSON through
 * JsonModel.
 */
package app.model;

import json.JsonField;

public class DownloadInfo extends JsonModel {

    @JsonField("")
    private boolean complete;

    @JsonField("")
    private String version;

    @JsonField("")
    private String filePath;

    @JsonField("")
    private String checksum;

    @JsonField("")
    private String md5;

    @JsonField("")
    private String url;

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }
}
