/*
 * Supplies BannerView's prebuilt pageImages views to a ViewPager, one page per array element, by
 * adding and removing those existing views on the container.
 */
package com.calnolix.apps.kuke.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class BannerPagerAdapter extends PagerAdapter {
    final BannerView bannerView;

    public BannerPagerAdapter(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public int getCount() {
        return bannerView.pageImages.length;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Adding a view that already has a parent throws; the exception is only logged and the
        // page is still returned.
        try {
            ((ViewPager) container).addView(bannerView.pageImages[position], 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object v = bannerView.pageImages[position % bannerView.pageImages.length];
        return v;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(bannerView.pageImages[position]);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, so an identity check matches a page to its view.
        return arg0 == arg1;
    }
}
