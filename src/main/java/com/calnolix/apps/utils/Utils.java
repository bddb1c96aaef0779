/*
 * Holds app-wide storage paths built once from the external storage root, mutable static view
 * settings (sort order, layout and edit mode) shared by every caller, and file helpers.
 * decodeScaledBitmap reads an image's bounds first, then decodes it subsampled, turns it by its
 * EXIF orientation plus any extra rotation, and finally shrinks it to the requested height. Every
 * failure along the way returns null, or keeps the last good bitmap. ensureDirectory and logInfo
 * are small standalone helpers.
 */
package com.calnolix.apps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Utils {
	/**
	 * Evaluated once when the class loads, so every path below is fixed from then on.
	 */
	public static final String externalDir = Environment	.getExternalStorageDirectory().toString();
	
	public static boolean debugMode = false;
	
	public static final String appRootDir = externalDir + "/wawaweike";	
	public static final String downloadDir = appRootDir + "Download/";
	public static final String importedDir = appRootDir	+ "/Imported/";
	public static final String recordedDir = appRootDir	+ "/Recorded/";	
	public static final String appDataDir = Utils.externalDir + "/Android/data/com.lqwawa.apps.wekei/";
	
	/**
	 * These paths end with '/', so callers append bare file names such as "icon.jpg".
	 */
	public static final String thumbDir = appDataDir + "Thumb/";
	public static final String tempDir = appDataDir + "temp/";
	public static final String iconDir = appDataDir + "icon/";
	public static final String onlineDir = appRootDir + "/online/";
	/**
	 * Plain static fields with no synchronization, read and written by any caller.
	 */
	public static SORT_TYPE sortType = SORT_TYPE.DATE;
	public static VIEW_TYPE viewType = VIEW_TYPE.GRID;
	public static EDIT_MODE editMode = EDIT_MODE.NORMAL;

	public enum SORT_TYPE {
		DATE, NAME
	}

	public enum VIEW_TYPE {
		GRID, LIST
	}

	public enum EDIT_MODE {
		NORMAL, EDIT
	}

	/**
	 * Synchronized on the class, so concurrent decodes run one at a time. It returns null for a
	 * null or empty path, a missing file, unreadable bounds, a failed decode or running out of
	 * memory during a decode. A width or height of 0 means "unspecified".
	 */
	public synchronized static Bitmap decodeScaledBitmap(String pathName, int new_width,int new_height, int rotation) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;
		if (pathName == null || pathName.equals("")) {
			return bitmap;
		}
		File file = new File(pathName);
		if (!file.exists()) {
			return bitmap;
		}

		// Read the image dimensions only
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(pathName, options);
		} catch (java.lang.OutOfMemoryError e) {
			return bitmap;
		}
		int image_width = options.outWidth;
		int image_height = options.outHeight;
		// Zero dimensions mean the bounds pass could not read the image.
		if (image_width == 0 || image_height == 0) {
			return bitmap;
		}
		options.inDither = true;
		options.inJustDecodeBounds = false;
		// Fills in the missing side from the image's aspect ratio. For example, a 4000x3000 image
		// with width 800 and height 0 gives height 3000*800/4000 = 600.
		if (new_width != 0 && new_height == 0) {
			new_height = (image_height * new_width) / image_width;
		} else if (new_width == 0 && new_height != 0) {
			new_width = (image_width * new_height) / image_height;
		}

		if (new_width != 0 && new_height != 0) {
			float iistance = new_width;
			// When the image is relatively narrower than the target and taller than it, the sample
			// is based on the width that fits the target height. For example, 3000x4000 into
			// 800x600 gives 600*3000/4000 = 450, so inSampleSize = 3000/450 = 6. A 4000x3000 image
			// into 800x600 keeps 800 and gets 5.
			if (((float) image_width / (float) image_height) < ((float) new_width / (float) new_height)) {
				if (image_height > new_height) {
					iistance = (new_height * image_width) / image_height;
				}
			}
			options.inSampleSize = image_width / (int) iistance;
		} else {
			// With neither side given, the image decodes at full size.
			options.inSampleSize = 1;
		}
		try {
			bitmap = BitmapFactory.decodeFile(pathName, options);
			if (bitmap == null)
				return null;
		} catch (java.lang.OutOfMemoryError e) {
			return bitmap;
		}
		// Get exif orientation information
		ExifInterface exif = null;
		// If EXIF cannot be read, only the caller's rotation is applied.
		try {
			exif = new ExifInterface(pathName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		int angle = 0;
		if (exif != null) {
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;
			}
		}
		angle += rotation;
		// For example, EXIF 270 plus a rotation of 180 gives 450, which becomes 90.
		angle %= 360;
		if (angle != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle);
			Bitmap rotated = null;
			try {
				rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, false);
			} catch (java.lang.OutOfMemoryError e) {
			}
			// If the rotated copy could not be allocated, the unrotated bitmap is returned
			// instead.
			if (rotated != null) {
				bitmap.recycle();
				bitmap = rotated;
			}
		}
		// The final step only shrinks, and only to new_height, keeping the aspect ratio. temp1 is
		// reused as the new width: an 800x1067 bitmap with new_height 600 becomes 449x600. If
		// allocation fails, the larger bitmap is kept.
		int temp1 = bitmap.getHeight();
		if (new_height > 0 && temp1 > new_height) {
			temp1 = (bitmap.getWidth() * new_height) / bitmap.getHeight();
			Bitmap scaled = null;
			try {
				scaled = Bitmap.createBitmap(temp1, new_height,Bitmap.Config.ARGB_8888);
			} catch (java.lang.OutOfMemoryError e) {
			}
			if (scaled != null) {
				Canvas canvas = new Canvas(scaled);
				RectF rect = new RectF(0, 0, temp1, new_height);
				Paint paint = null;
				canvas.drawBitmap(bitmap, null, rect, paint);
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		return bitmap;
	}

	/**
	 * Creates any missing parent directories too. Every exception is swallowed and nothing is
	 * returned, so callers that need the directory must check that it exists.
	 */
	public static void ensureDirectory(String dirPath) {
		File dir = new File(dirPath);
		try {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
		}
	}
	
	public static void logInfo(String tag, String msg) {
		// Logs at info level with a fixed prefix so these lines are easy to find in the log.
		Log.i(tag, "===========>>>" + msg);
	}

	private final static float[] matrixValues = new float[9];
}
