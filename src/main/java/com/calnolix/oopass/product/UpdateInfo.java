/*
 * An immutable value that holds three strings set by the constructor; each getter returns its
 * field unchanged, and nothing here checks them for null or format.
 */
package com.calnolix.oopass.product;

/**
 * A newer version offered by the product service: its name, download URL and description. The
 * download's size is read from the download itself when it is offered.
 */
public class UpdateInfo {
    private final String version;
    private final String url;
    private final String description;

    public UpdateInfo(String version, String url, String description, long size) {
        this.version = version;
        this.url = url;
        this.description = description;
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
