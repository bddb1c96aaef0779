/*
 * Full-screen activity that pages through images with an ImageGallery. onCreate reads the image
 * list from the "img_files_info" extra and the start position from "cur_index" (default 0), binds
 * them through an ImageGalleryAdapter, and creates a RemoteImageLoader for downloads. The display
 * size is kept in static fields that DecodeTask, ImageGallery and ZoomImageView read directly.
 * Those fields are refreshed on configuration changes.
 */
package com.calnolix.apps.imagebrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.lqwawa.apps.weike.mobile.R;

import java.util.ArrayList;

/**
 * 图片浏览类
 */
public class ImageBrowserActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	
	private ImageGallery gallery;
	
	private ImageGalleryAdapter adapter;

	private RemoteImageLoader infoHelper;

	/** 屏幕高度 */
	public static int screenHeight;
	/**
	 * Screen width in pixels, read from the default display.
	 */
	public static int screenWidth;

	
	private ArrayList imageInfos;
	
	private void loadImageInfos() {
		Intent intent = getIntent();
		imageInfos = intent.getParcelableArrayListExtra("img_files_info");
	}

	/**
	 * @return the adapter
	 */
	public ImageGalleryAdapter getAdapter() {
		return adapter;
	}
	
	public void showImageInfo(ImageItemInfo info, int index) {
		// Passes the item and its gallery position to the loader created in onCreate, so this must
		// not be called before onCreate has run.
		infoHelper.startDownload(info, index);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation swaps the display dimensions, so both are read again before the adapter's cache
		// is cleared.
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		adapter.clearCache();
	}
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.image_browser);
        
        loadImageInfos();
        adapter = new ImageGalleryAdapter(this, imageInfos);
        gallery = (ImageGallery)findViewById(R.id.gallery);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        
        Intent intent = getIntent();
        int selectedIdx = intent.getIntExtra("cur_index", 0);
        gallery.setSelection(selectedIdx);
        
        infoHelper = new RemoteImageLoader(this);
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
    	
    }


	/**
	 * Clicks and selection changes are received but cause no action.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}


	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
}
