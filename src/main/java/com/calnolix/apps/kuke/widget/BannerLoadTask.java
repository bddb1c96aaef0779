/*
 * Fetches the banner list from CourseApi off the UI thread and passes the resulting URLs to the
 * owning BannerView, which redraws through showBanners. loadInBackground performs the request,
 * while handleResult and onPostExecute both route the result into applyBanners, so the view is
 * updated from either path.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;

import com.mitaro.apps.data.BannerResult;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.CourseApi;
import com.mitaro.apps.task.ResultAsyncTask;

class BannerLoadTask extends ResultAsyncTask {
    final BannerView bannerView;

    public BannerLoadTask(BannerView bannerView, Context context) {
        super(context);
        this.bannerView = bannerView;
    }

    public BannerResult requestBanners(Void... params) {
        return CourseApi.getBanners(getContext());
    }

    @Override
    public Object loadInBackground(Object... args) {
        return requestBanners((Void[]) args);
    }

    protected void applyBanners(BannerResult result) {
        super.handleResult(result);

        // A null result leaves the view's current bannerUrls and display untouched; only a
        // non-null result replaces the URLs and triggers showBanners.
        if (result != null) {
            bannerView.bannerUrls = result.getBannerUrls();
            bannerView.showBanners();
        }
    }

    @Override
    protected void handleResult(Result result) {
        applyBanners((BannerResult) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyBanners((BannerResult) result);
    }
}
