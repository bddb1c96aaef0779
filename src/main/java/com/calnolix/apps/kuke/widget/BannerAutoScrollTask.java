/*
 * Advances the banner's ViewPager one page and reposts itself on the banner's handler, so the
 * pages keep rotating.
 */
package com.calnolix.apps.kuke.widget;

class BannerAutoScrollTask implements Runnable {
    final BannerView bannerView;

    BannerAutoScrollTask(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void run() {
        bannerView.currentPosition++;
        // Wraps past the last page: with 3 page images, position 2 becomes 3, fails the bound and
        // resets to 0.
        if (bannerView.currentPosition >= bannerView.pageImages.length) {
            bannerView.currentPosition = 0;
        }
        bannerView.viewPager.setCurrentItem(bannerView.currentPosition);

        // Schedules the banner's auto-scroll task again 5000 ms later, which keeps the rotation
        // going.
        bannerView.handler.postDelayed(bannerView.autoScrollTask, 5000);
    }
}
