/*
 * Shows a paged image banner with a row of dot indicators and an automatic page change. start
 * launches a BannerLoadTask given this view. showBanners builds one image page and one dot per
 * entry in bannerUrls, installs a BannerPagerAdapter and posts autoScrollTask five seconds ahead.
 * onPageSelected keeps currentPosition and the focused dot in step with the pager, and stop
 * cancels the pending task.
 */
package com.calnolix.apps.kuke.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.library.imageloader.ImageLoader;

import java.util.List;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
	
	private Activity activity;

    private MyApplication app;

    private LayoutInflater inflater;

    private ImageView[] dots;

    private LinearLayout dotContainer;

    private ImageLoader imageLoader;
	
	ViewPager viewPager;

	List bannerUrls;
	
	ImageView[] pageImages;

	int currentPosition = 0;
	
	Handler handler = new Handler();
	
	/**
	 * The task is given this view and runs on handler; stop removes it from the queue.
	 */
	Runnable autoScrollTask = new BannerAutoScrollTask(this);
	
	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The cast means the view can only be built with an Activity as its context.
		activity = (Activity) context;
		inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.banner_view, this, true);
        initViews();
	}

	private void initViews() {
		app = (MyApplication) activity.getApplication();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotContainer = (LinearLayout) findViewById(R.id.viewGroup);
        imageLoader = app.obtainLibraryHelper(activity);
	}

	final void showBanners() {

		// A null or empty URL list leaves the pager as it is and schedules nothing.
		if (bannerUrls != null && bannerUrls.size() > 0) {

			int count = bannerUrls.size();
			pageImages = new ImageView[count];
			for (int i = 0; i < pageImages.length; i++) {
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				pageImages[i] = imageView;
				// Each element of bannerUrls is cast to String, so the list must hold only
				// strings.
				imageLoader.displayImage((String)bannerUrls.get(i), pageImages[i]);
			}

			// Dots from an earlier start go, so the row matches these pages.
			dotContainer.removeAllViews();
			dots = new ImageView[count];
			for (int i = 0; i < dots.length; i++) {
				ImageView dot = new ImageView(activity);
				// The size is 15 by 15 raw pixels; addView below replaces these params with the
				// LinearLayout params.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(15, 15);
				dot.setLayoutParams(params);
				dots[i] = dot;
				if (i == 0) {
					dots[i].setBackgroundResource(R.drawable.dot_focused);
				} else {
					dots[i].setBackgroundResource(R.drawable.dot_unfocused);
				}
				LinearLayout.LayoutParams viewGroupParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				viewGroupParams.leftMargin = 5;
				viewGroupParams.rightMargin = 5;
				dotContainer.addView(dot, viewGroupParams);
			}

		    BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(this);
			viewPager.setAdapter(bannerPagerAdapter);
			viewPager.setOnPageChangeListener(this);
			
			currentPosition = 0;
			viewPager.setCurrentItem(currentPosition);
			// The first automatic page change comes 5000 ms after the banners are shown.
			handler.postDelayed(autoScrollTask, 5000L);
		}

	}

    private void getBannerList() {
        BannerLoadTask loadTask = new BannerLoadTask(this, activity);
        // No progress dialog appears while loading, but a failure shows an error dialog.
        loadTask.setShowDialog(false);
        loadTask.setShowErrorDialog(true);
        loadTask.execute((Void[]) null);
    }

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	private void setImageBackground(int position) {
		// Exactly one dot, the one at position, gets the focused drawable; dots must already
		// exist.
		for (int i = 0; i < dots.length; i++) {
			if (i == position) {
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_unfocused);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The modulo maps any page position onto a dot index. Example: position 7 with 3 images
		// focuses dot 1. pageImages must already have been built by showBanners. A swipe moves
		// currentPosition too, so the next automatic page follows the one shown.
		currentPosition = position;
		setImageBackground(position % pageImages.length);
	}

	public void start() {
		getBannerList();	
	}
	
	public void stop() {
		// Only the pending automatic page change is cancelled; the pages and dots stay as they
		// are.
		handler.removeCallbacks(autoScrollTask);
	}
}
