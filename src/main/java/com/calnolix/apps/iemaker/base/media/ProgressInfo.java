/*
 * Progress record for one section: its index in the section list and whether its file was cached.
 */
package com.calnolix.apps.iemaker.base.media;

class ProgressInfo {
    final OnlineResourceLoader loader;

    int page;

    boolean success;

    public ProgressInfo(OnlineResourceLoader loader, int page, boolean success) {
        this.loader = loader;
        this.page = page;
        this.success = success;
    }
}
