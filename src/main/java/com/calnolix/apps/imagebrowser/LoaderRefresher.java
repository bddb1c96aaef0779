/*
 * Runnable, posted to the main looper after a download, that refreshes the activity's gallery
 * adapter.
 */
package com.calnolix.apps.imagebrowser;

class LoaderRefresher implements Runnable {
    final RemoteImageLoader loader;

    LoaderRefresher(RemoteImageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        loader.activity.getAdapter().notifyDataSetChanged();
    }
}
