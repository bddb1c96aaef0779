/*
 * Static helpers that build intents to open the app's screens, the system camera, crop and gallery
 * pickers, and course or file playback. Methods that use startActivityForResult pass fixed request
 * codes 1 to 7, which the calling Activity's onActivityResult must match. Most methods catch
 * ActivityNotFoundException and print it. cropImage, captureIcon, captureTempImage and both
 * gallery pickers do not, so the exception reaches the caller when no app handles the action.
 * Playback calls go through playCourse or playFile, then playFileWithUser, startPlayback and
 * finally createPlaybackIntent.
 */
package com.calnolix.apps.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.zxing.client.android.CaptureActivity;
import com.calnolix.apps.iemaker.base.PlaybackActivity;
import com.calnolix.apps.imagebrowser.ImageBrowserActivity;
import com.calnolix.apps.imagebrowser.ImageItemInfo;
import com.calnolix.apps.kuke.MessageListActivity;
import com.calnolix.apps.kuke.MessageSendActivity;
import com.calnolix.apps.kuke.SearchActivity;
import com.calnolix.apps.kuke.SearchResultActivity;
import com.mitaro.common.storage.StorageUtils;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.Image;

import java.io.File;
import java.util.ArrayList;

public class ActivityLauncher {

	public static void openMessageList(Activity context) {
		try {
			Intent intent = new Intent(context, MessageListActivity.class);
			// Request code 6.
			context.startActivityForResult(intent, 6);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}
	}
	
	public static void cropImage(Activity context, Uri picUri) {
		// Asks for a square 60x60 crop returned as data in the result, with request code 3.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri
		cropIntent.setDataAndType(picUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 60);
		cropIntent.putExtra("outputY", 60);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);
		// start the activity - we handle returning in onActivityResult		
		context.startActivityForResult(cropIntent, 3);
	}
	
	public static void openImageBrowser(Activity context, ArrayList<Image> value, int index) {
		// A null or empty list opens nothing. index is passed through without a range check.
		if (value == null || value.size() == 0)
			return;

		ArrayList<ImageItemInfo> imgFilesInfo = new ArrayList<ImageItemInfo>();
		for (int i = 0; i < value.size(); i++)
			imgFilesInfo.add(new ImageItemInfo(value.get(i).getUrl()));
		Intent in = new Intent(context, ImageBrowserActivity.class);
		in.putParcelableArrayListExtra("img_files_info", imgFilesInfo);
		in.putExtra("cur_index", index);
		context.startActivity(in);
	}

	public static void openScanner(Context context) {
		try {
			Intent intent = new Intent(context, CaptureActivity.class);			
			context.startActivity(intent); 
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}
	}
	
	public static void playCourse(Context context, CourseInfo courseInfo) {
		// Always passes a user id of 1.
		playCourseWithUser(context, courseInfo, 1);		
	}

	public static void playCourseWithUser(Context context, CourseInfo courseInfo, int userId) {
		// A missing course or an empty resource URL starts nothing, without any error.
		if (courseInfo == null || TextUtils.isEmpty(courseInfo.getResourceUrl())) {
			return;
		}
		
		String coursePath = courseInfo.getResourceUrl();		
		String courseName = courseInfo.getTitle();
		// Only a dot in the last path segment starts an extension to cut off.
		int dot = coursePath.lastIndexOf('.');
		playFileWithUser(context, dot > coursePath.lastIndexOf('/') ? coursePath.substring(0, dot) : coursePath, courseName, userId);
	}
	
	public static void openSearchByKeyword(Context context, String keyword)	{
		try {
			Intent intent = new Intent(context, SearchResultActivity.class);
			// Mode 1 carries a keyword. openSearchResultList uses mode 0 and sends no keyword.
			intent.putExtra("mode", 1);
			intent.putExtra("keyword", keyword);
			context.startActivity(intent);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}
	}
	
	public static void playFile(Context context, String path, String fileName) {
		playFileWithUser(context, path, fileName, 1);
	}	
	
	public static void playFileWithUser(Context context, String path, String fileName, int userId) {
		// The online cache location always comes from StorageUtils here. Call startPlayback
		// directly to supply a different one.
		String baseCacheDir = StorageUtils.getCacheDir().getAbsolutePath();
		startPlayback(context, path, fileName, userId, baseCacheDir);		
	}

	public static void startPlayback(Context context, String path,
			String fileName, int userId, String baseCacheDir) {
		Intent intent = createPlaybackIntent(context, path, fileName, userId, baseCacheDir);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}
	}

	/**
	 * Builds the intent without starting it. The extra keys, including "file name" with its space,
	 * must match what PlaybackActivity reads.
	 */
	public static Intent createPlaybackIntent(Context context, String path,
			String fileName, int userId, String baseCacheDir) {
		Intent intent = new Intent(context, PlaybackActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putString("file name", fileName);
		bundle.putInt("user_id", userId);
		bundle.putString("online_cache", baseCacheDir);
		intent.putExtras(bundle);
		return intent;
	}
	
	public static void openMessageSend(Activity context) {
		try {
			Intent intent = new Intent(context, MessageSendActivity.class);
			// Request code 7.
			context.startActivityForResult(intent, 7);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}
	}
	
	public static void openSearch(Context context) {
		try {
			Intent intent = new Intent(context, SearchActivity.class);			
			context.startActivity(intent); 
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}
	}
	
	public static void captureIcon(Activity context) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is written to iconDir + "icon.jpg", overwriting any earlier one. Request code
		// 1.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Utils.iconDir + "icon.jpg")));
		context.startActivityForResult(cameraIntent, 1);
	}
	
	public static void openSearchResultList(Context context) {
		try {
			Intent intent = new Intent(context, SearchResultActivity.class);
			intent.putExtra("mode", 0);
			context.startActivity(intent);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		} 
	}
	
	public static void pickImageFromGallery(Activity context) {
		Intent i = new Intent(Intent.ACTION_PICK, null); 
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
		// Differs from pickTempImageFromGallery only in its request code (2 rather than 5), so the
		// caller can tell which flow a result belongs to.
		context.startActivityForResult(i, 2);
	}
	
	public static void captureTempImage(Activity context) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is written to tempDir + "tempimage.jpg". Request code 4.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Utils.tempDir + "tempimage.jpg")));
		context.startActivityForResult(cameraIntent, 4);
	}
	
	public static void pickTempImageFromGallery(Activity context) {
		Intent i = new Intent(Intent.ACTION_PICK, null); 
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
		context.startActivityForResult(i, 5);
	}

}
