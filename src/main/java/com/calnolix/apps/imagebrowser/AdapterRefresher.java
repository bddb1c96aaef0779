/*
 * Runnable that tells an ImageGalleryAdapter its data changed, for posting to the main thread.
 */
package com.calnolix.apps.imagebrowser;

class AdapterRefresher implements Runnable {
    final ImageGalleryAdapter adapter;

    AdapterRefresher(ImageGalleryAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        adapter.notifyDataSetChanged();
    }
}
