package com.calnolix.oopass.product;

/**
 * A newer version offered by the product service: its name, download URL, description and size.
 */
public class UpdateInfo {
    private final String version;
    private final String url;
    private final String description;
    final long size;

    public UpdateInfo(String version, String url, String description, long size) {
        this.version = version;
        this.url = url;
        this.description = description;
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
