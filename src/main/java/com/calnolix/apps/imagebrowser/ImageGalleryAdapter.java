/*
 * Supplies gallery pages for a list of ImageItemInfo, showing a ZoomImageView when the bitmap is
 * cached and a placeholder layout otherwise. Cache lookups are keyed by local path, with remote
 * URLs mapped to a hashed thumbnail file. A miss queues a decode on ImageDecodeController, whose
 * onBitmapLoaded callback posts AdapterRefresher to the main looper; the resulting
 * notifyDataSetChanged calls getView again. The context must be an ImageBrowserActivity, because a
 * missing thumbnail is handed to it.
 */
package com.calnolix.apps.imagebrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.library.imageloader.Md5Util;
import com.calnolix.apps.utils.Utils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageGalleryAdapter extends BaseAdapter implements BitmapLoadListener{

	private ArrayList imageList;
	private Context context ;
	/**
	 * Passed to the decoder too; values are read as SoftReference, so a cleared reference counts
	 * as a miss and triggers another load.
	 */
	private HashMap bitmapCache;
	private ImageDecodeController imageLoader;
	
	public ImageGalleryAdapter(Context c, ArrayList images)
	{
		context = c;
		imageList = images;
		bitmapCache = new HashMap();
	    imageLoader = new ImageDecodeController(context, this, bitmapCache);
	}
	
	
	private Bitmap getBitmap(int pos)
	{
		Bitmap bitmap = null; 
		String path = null;
		boolean isRemoteUrl = false;
		
		isRemoteUrl = isRemoteUrl(((ImageItemInfo)imageList.get(pos)).path);
		if(isRemoteUrl)
		{
			// remote images are cached as local thumbnails named by the hash of their url
			path = Utils.thumbDir + Md5Util.toHashKey(((ImageItemInfo)imageList.get(pos)).path);
		}
		else
		{
			path = ((ImageItemInfo)imageList.get(pos)).path;
		}
		
		if(bitmapCache.containsKey(path)){
			SoftReference bmpRef = (SoftReference)bitmapCache.get(path);
			bitmap = (Bitmap)bmpRef.get();
		}
		
		// On a miss null is returned now and the bitmap comes through a later refresh; a remote
		// item with no thumbnail file goes to the activity instead of the decoder.
		if(bitmap == null){
			if(isRemoteUrl)
			{
				File file = new File(path);
				if(file.exists())
				{
				    requestLoad(path, pos);
				}
				// thumb not exist
				else
				{
					((ImageBrowserActivity)context).showImageInfo((ImageItemInfo)imageList.get(pos), pos);
				}
			}
			else
			{
			    requestLoad(((ImageItemInfo)imageList.get(pos)).path, pos);
			}

		}
		
		return bitmap;
	}
	
	private void requestLoad(String string, int pos) {
		imageLoader.addFile(string);
    }
	
    private boolean isRemoteUrl(String url)
	{
		// Any path starting with http, https included, counts as remote; a null or empty path does
		// not.
		if(!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https")))
		{
			return true;
		}
		
		return false;
	}
	

	public void clearCache()
	{
		if(bitmapCache != null)	bitmapCache.clear();
	}
	
	@Override
	public void onBitmapLoaded(String path, Bitmap bitmap)
	{
		// Posting to the main looper keeps notifyDataSetChanged on the UI thread whatever thread
		// delivers the callback; the path and bitmap go unused here.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new AdapterRefresher(this));
		
	}

	@Override
	public int getCount() 
	{
		return imageList.size();
	}

	@Override
	public Object getItem(int pos) 
	{
		return null;
	}

	@Override
	public long getItemId(int pos) 
	{
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) 
	{
		View st = null;
		Bitmap bmp = getBitmap(pos);
		
		
		if(bmp == null)
		{	
			LayoutInflater inflater = LayoutInflater.from(context);
			st = inflater.inflate(R.layout.image_browser_gallery_item, null);
		}
		else
		{
			st = new ZoomImageView(context, bmp.getWidth(), bmp.getHeight());
			
			st.setBackgroundColor(Color.BLACK);
			st.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			((ZoomImageView)st).centerImage();
			((ZoomImageView)st).setImageBitmap(bmp);
		}
		
		return st;
	}

	
	

}
