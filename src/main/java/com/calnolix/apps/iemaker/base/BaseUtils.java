/*
 * Static helpers for an Android app: they decode image files into bitmaps that fit a target size
 * and stand upright by their EXIF orientation, format durations and file names, hold one shared
 * screen wake lock, show a centered custom toast, and create, delete and URL-encode paths. Both
 * decoders follow the same steps: read the bounds only, pick a sample size, decode, rotate, then
 * redraw smaller if the result is still taller than the target. The wake-lock fields are shared
 * between acquire and release, and release only acts for a context of the same class as the last
 * acquirer.
 */
package com.calnolix.apps.iemaker.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class BaseUtils {
    /**
     * Resolved once, when the class loads, and never refreshed.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().toString();
    /**
     * Mutable static, so a change made by any caller is seen by every reader; it starts at DATE.
     */
    public static SORT_TYPE sortType = SORT_TYPE.DATE;

    /**
     * Orders a course list can be sorted in.
     */
    public enum SORT_TYPE {
        DATE, NAME,
    };

    public static boolean keepScreenOn = false;
    private static final String[] queryParams = {"?url=", "?vId="};

    /**
     * Scratch buffer that getMatrixValue reuses, so reading a value allocates nothing; each call
     * overwrites all nine entries.
     */
    private static final float[] matrixValues = new float[9];

    /**
     * Returns the raw MSCALE_X cell, so with rotation or skew in the matrix this is not the visual
     * horizontal scale.
     */
    public static float getMatrixScaleX(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Copies the whole matrix into the shared buffer and picks one cell; valueIndex must be a
     * Matrix index constant in 0..8.
     */
    private static float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Width is the target for the image's longer side, and a positive height caps the shorter
     * side. Returns null for a null, empty or missing path, zero bounds, or a failed or
     * out-of-memory decode. Both decoders are static synchronized, so they run one at a time on
     * the class lock.
     */
    public static synchronized Bitmap decodeScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        Bitmap bitmap = null;

        if (path == null || path.equals(""))
            return bitmap;

        File file = new File(path);
        if (!file.exists())
            return bitmap;

        options.inJustDecodeBounds = true;
        try {
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError oom) {
            return bitmap;
        }
        float bw = options.outWidth;
        float bh = options.outHeight;
        // A zero side leaves nothing to scale, and this check also keeps the divisions below off
        // zero.
        if (bw == 0 || bh == 0)
            return bitmap;
        // A width of zero or less means the longer source side is kept, e.g. 3000x2000 gives a
        // width of 3000.
        if (width <= 0) {
            width = (int) (bw > bh ? bw : bh);
        }

        float ow = 0;
        float oh = 0;

        options.inDither = true;
        options.inJustDecodeBounds = false;

        if (width != 0) {
            // Landscape: the long side is horizontal. Example: a 4000x3000 source with width 1000
            // and height 600 gives ow 1000 and oh 750; 750 > 600, so oh becomes 600 and ow 800.
            if (bw > bh) {
                ow = width;
                oh = (int) (ow * bh / bw);
                if ((height > 0) && (oh > height)) {
                    oh = height;
                    ow = (int) (oh * bw / bh);
                }
            } else {
                // Portrait or square: the long side is vertical. Example: a 3000x4000 source with
                // width 1000 and height 600 gives oh 1000 and ow 750, then capped to ow 600 and oh
                // 800.
                oh = width;
                ow = (int) (oh * bw / bh);
                if ((height > 0) && (ow > height)) {
                    ow = height;
                    oh = (int) (ow * bh / bw);
                }
            }
        } else {
            ow = bw;
            oh = bh;
        }

        double forceScale = -1.0;
        float zoomX = Math.min(oh / bh, ow / bw);

        if (forceScale < 0.0) {
            // the zoom is computed but the output size stays as it is
            double zoom = zoomX;
        }
        // Truncated ratio; BitmapFactory rounds the sample size down to a power of two. So
        // 4000/800 = 5 decodes at 4, giving 1000x750, which is larger than the target and is
        // shrunk further below.
        options.inSampleSize = (int) (bw / ow);
        // A target wider than the source gives 0 here, and sampling cannot enlarge, so the floor
        // is 1.
        options.inSampleSize = (options.inSampleSize < 1) ? 1 : options.inSampleSize;


        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // An out-of-memory error during the full decode yields null and does not propagate.
            bitmap = null;
            log("decodeBitmap OutOfMemoryError", "alloc memory: " + Runtime.getRuntime().totalMemory() + "; free memory:" + Runtime.getRuntime().freeMemory() + "; max memory: " + Runtime.getRuntime().maxMemory());
            log("decodeBitmap OutOfMemoryError", "options.inSampleSize=" + options.inSampleSize + " bw=" + bw + " bh=" + bh + " ow=" + ow + " oh=" + oh);
            return bitmap;
        }

        if (null == bitmap) {
            return bitmap;
        }

        int angle = 0;
        ExifInterface exif = null;
        try {
            // If the EXIF data can't be read, angle stays 0 and the bitmap is returned as decoded.
            exif = new ExifInterface(path);
        } catch (IOException e) {
            exif = null;
            e.printStackTrace();
        }

        if (exif != null) {
            int rotationInfo;
            // Only the three pure rotations are mapped; mirrored orientations leave angle at 0.
            rotationInfo = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (rotationInfo == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            }
            if (rotationInfo == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            }
            if (rotationInfo == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
        }

        Bitmap rotated = bitmap;
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            rotated = null;
            try {
                // Rotates into a new bitmap. On success the source is recycled; if memory runs
                // out, the unrotated bitmap is kept, so the caller may get it sideways.
                rotated = Bitmap.createBitmap(
                        bitmap,
                        0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        matrix,
                        false);
            } catch (OutOfMemoryError oom) {
                rotated = null;
            }
            if (null != rotated) {
                bitmap.recycle();
            } else {
                rotated = bitmap;
            }
        }

        // A quarter turn swaps the sides, so the target height is the unrotated target width.
        if (angle == 90 || angle == 270) {
            oh = ow;
        }

        // Reuses the height parameter for the real decoded height, since the caller's cap has
        // already been applied to oh.
        height = rotated.getHeight();
        // Only shrinks. Example: decoded 1000x750 with oh 600 gives a stretchWidth of 600*1000/750
        // = 800, drawn into an 800x600 bitmap.
        if ((oh > 0) && (height > oh)) {
            //need to create a stretch bitmap.
            float stretchWidth = (oh * rotated.getWidth()) / rotated.getHeight();
            Bitmap stretched = null;
            try {
                stretched = Bitmap.createBitmap((int)stretchWidth, (int)oh, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                stretched = null;
            }
            if (null != stretched) {
                Canvas canvas = new Canvas(stretched);
                canvas.drawBitmap(rotated, null, new RectF(0, 0, stretchWidth, oh), null);
                // The larger bitmap is recycled once drawn, so the caller owns only the returned
                // one. If that allocation fails, the larger rotated bitmap is returned instead.
                rotated.recycle();
                return stretched;
            }
        }

        return rotated;
    }

    /**
     * Width and height form a target box, and either may be 0 to be derived from the source
     * aspect. subAngle is added to the EXIF rotation. Null returns follow the same rules as
     * decodeScaledBitmap.
     */
    public static synchronized Bitmap decodeRotatedBitmap(String path, int width, int height, int subAngle) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        Bitmap bitmap = null;

        if (path == null || path.equals(""))
            return bitmap;

        File file = new File(path);
        if (!file.exists())
            return bitmap;

        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError oom) {
            return bitmap;
        }
        int bw = options.outWidth;
        int bh = options.outHeight;
        if (bw == 0 || bh == 0)
            return bitmap;

        options.inDither = true;
        options.inJustDecodeBounds = false;

        if (width != 0 && height == 0) {
            // The missing side follows the source aspect: a 4000x3000 source with width 800 gives
            // height 600.
            height = (bh * width) / bw;
        } else if (width == 0 && height != 0) {
            width = (bw * height) / bh;
        }
        if (width != 0 && height != 0) {
            float botAspect = (float) bw / bh;
            float topAspect = (float) width / height;
            int outputWidth = width;
            // A source that is relatively taller than the box is fitted by height. Example:
            // 3000x4000 into 800x600 gives 0.75 < 1.33, so outputWidth = 450 and the sample is
            // 3000/450 = 6, which decodes at 4.
            if (botAspect < topAspect && bh > height) {
                outputWidth = (bw * height) / bh;
            }
            // Integer division gives 0 when the target is wider than the source; BitmapFactory
            // treats any value of 1 or less as 1.
            options.inSampleSize = bw / outputWidth;
        } else {
            // With no target, the image is decoded at full size.
            options.inSampleSize = 1;
        }

        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            return bitmap;
        }

        if (null == bitmap) {
            return bitmap;
        }

        int angle = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            exif = null;
            e.printStackTrace();
        }

        if (exif != null) {
            int rotationInfo;
            rotationInfo = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (rotationInfo == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            }
            if (rotationInfo == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            }
            if (rotationInfo == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
        }

        angle += subAngle;
        // Keeps positive sums in range, e.g. 270 + 180 = 450 becomes 90. A negative subAngle can
        // leave a negative angle, which setRotate turns counter-clockwise.
        angle %= 360;

        Bitmap rotated = bitmap;
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            rotated = null;
            try {
                rotated = Bitmap.createBitmap(
                        bitmap,
                        0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        matrix,
                        false);
            } catch (OutOfMemoryError oom) {
                rotated = null;
            }
            if (null != rotated) {
                bitmap.recycle();
            } else {
                rotated = bitmap;
            }
        }

        // Unlike decodeScaledBitmap, the box height is not swapped after a quarter turn; it
        // applies directly to the rotated image.
        int rotatedHeight = rotated.getHeight();
        if ((height > 0) && (rotatedHeight > height)) {
            //need to create a stretch bitmap.
            float stretchWidth = (height * rotated.getWidth()) / rotated.getHeight();
            Bitmap stretched = null;
            try {
                stretched = Bitmap.createBitmap((int)stretchWidth, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                log("DecodeCache", "createStretchBitmap, OutOfMemoryError!");
                stretched = null;
            }
            if (null != stretched) {
                Canvas canvas = new Canvas(stretched);
                canvas.drawBitmap(rotated, null, new RectF(0, 0, stretchWidth, height), null);
                rotated.recycle();
                return stretched;
            }
        }

        return rotated;
    }


    /**
     * Takes milliseconds and drops the sub-second part. Hours do not wrap at 24, so 90000000 gives
     * 25:00:00.
     */
    public static String formatDuration(long duration) {
        int second = (int) (duration / 1000);
        int hour = second / 3600;
        second = second % 3600;
        int minute = second / 60;
        second = second % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Returns null for null or empty input. Only one trailing separator is stripped, so "/a/b/c/"
     * gives "c", and a path without '/' is returned whole because lastIndexOf gives -1 + 1 = 0.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (filePath.endsWith(File.separator)) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }

        int start = filePath.lastIndexOf('/') + 1;
        String subString = null;
        try {
            subString = filePath.subSequence(start, filePath.length()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subString;
    }

    /**
     * Holds the last toast shown so that showToast can cancel it.
     */
    private static Toast toast = null;
    /*
     * Bring up a short-lived toast at the center of the screen. The
     * time length to show this Toast is SHORT.
     * @param context Your application's Context (e.g. <var>Activity</var> instance that is on the
     *                stack when showing the view on screen)
     * @param text    The string to be displayed in the Toast
     */

    private static PowerManager powerManager = null;
    /**
     * Created once and not reference-counted, so one release undoes any number of acquires.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Keeps a repeated acquire from calling acquire again while the lock is held.
     */
    private static boolean wakeLockHeld = false;

    /**
     * Context of the most recent acquireWakeLock call; releaseWakeLock compares class names
     * against it.
     */
    private static android.content.Context appContext = null;

    /**
     * The first call creates the manager and lock and tags the lock with the caller's class name.
     * Every call replaces appContext, even while the lock is held, so only the class that called
     * last can release it.
     */
    public static void acquireWakeLock(android.content.Context context) {
        appContext = context;
        if (powerManager == null) {
            powerManager = (PowerManager) context.getSystemService(android.content.Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getClass().getName());
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLockHeld) {
            wakeLock.acquire();
            wakeLockHeld = true;
        }
    }

    /**
     * Cancelling first makes quick successive calls replace the visible toast instead of queueing
     * behind it. The text goes into the msg view of the inflated message_view layout.
     */
    public static void showToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = new Toast(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(com.calnolix.apps.res.Layouts.message_view, null);
        TextView tv = (TextView) view.findViewById(com.calnolix.apps.res.Ids.msg);
        tv.setText(text);

        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);//横向居中、纵向居中
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void log(String tag, String msg) {
        // logging is disabled
    }

    /**
     * Compares class names, not instances, so a new instance of the acquiring class can still
     * release. It does nothing when the lock isn't held.
     */
    public static void releaseWakeLock(android.content.Context context) {
        if (wakeLockHeld &&
                (context.getClass().getName().equals(appContext.getClass().getName()))) {
            wakeLock.release();
            wakeLockHeld = false;
            appContext = null;
        }
    }

    /**
     * Creates any missing parents. Failures are swallowed and nothing is returned, so the caller
     * must check that the directory exists.
     */
    public static void createDirectory(String dir) {
        File file = new File(dir);
        try {
            if (!file.exists()) {
                boolean rtn = file.mkdirs();
                log("createLocalDiskPath", "rtn=" + rtn);
            }
        } catch (Exception e) {
            log("createLocalDiskPath", "Exception");
        }
    }

	// -------------------------------------------------------------------------------------------
	// file related
	// -------------------------------------------------------------------------------------------

	/**
	 * Remove an directory.
	 *
	 * @param dirName A string representing the directory to remove.
	 * @return <code>true</code> if and only if the directory is successfully removed;
	 *         <code>false</code> otherwise
	 */
	public static boolean removeDirectory(String dirName) {
		// Renames the directory first, to its name plus the current millisecond count, then
		// deletes the renamed tree, so the original path is free at once. If the rename fails,
		// nothing is deleted and false is returned.
		File dir = new File(dirName);
		if(dir.exists() && dir.isDirectory()) {
			String originalName = dirName;
			// Without this, "dir/" + millis would name a child inside the directory rather than a
			// sibling.
			if(originalName.endsWith("/"))
				originalName = originalName.substring(0, originalName.length() - 1);
			dir = new File(originalName);

			File newNameDir = new File(originalName + System.currentTimeMillis());
			if (dir.renameTo(newNameDir)) {
				return deleteRecursively(newNameDir.getAbsolutePath());
			}
		}
		return false;
	}

	/**
	 * Remove the file if exists and it's not a directory.
	 *
	 * @param fileName A string representing the file to remove
	 * @return <code>true</code> if and only if the file is successfully removed
	 *         <code>false</code> otherwise
	 */
	public static boolean deleteFile(String fileName) {
		if(fileName == null)
			return false;

		File file = new File(fileName);
		// Directories and missing paths return false without any attempt to delete.
		if(file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * Remove a directory and all its contents, as well as the directory itself.
	 *
	 * @param directory The directory to be removed
	 * @return <code>true</code> if and only if the directory is successfully
	 * removed;
	 * <code>false</code> otherwise
	 */
	private static boolean deleteRecursively(String directory) {
		if (!directory.endsWith(File.separator))
			directory = directory + File.separator;
		File directoryFile = new File(directory);

		// Check existence
		if (!directoryFile.exists())
			return false;
		// Check if it is a directory
		if (!directoryFile.isDirectory())
			return false;

		// go through the directory and delete the files
		File[] files = directoryFile.listFiles();
		boolean success = true;
		// Children are deleted depth-first, because File.delete fails on a non-empty directory.
		// The loop stops at the first failure, leaving the remaining entries in place.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				success = deleteFile(files[i].getAbsolutePath());
			} else {
				success = deleteRecursively(files[i].getAbsolutePath());
			}

			if (!success) {
				System.out.println("delete dir fail");
				break;
			}
		}

		if (!success)
			return false;

		// now delete this directory
		if (!directoryFile.delete())
			return false;

		return true;
	}

	/**
	 * Fills only outWidth, outHeight and outMimeType. A file that decodes to nothing still returns
	 * the Options, so callers must check the dimensions; null comes only from a null, empty or
	 * missing path or an out-of-memory error.
	 */
	public static BitmapFactory.Options getImageBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;

		if (path == null || path.equals(""))
			return null;

		File file = new File(path);
		if (!file.exists())
			return null;

		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError oom) {
			return null;
		}

		return options;
	}

    public static String urlEncode(String encodeStr) {
        String outStr = null;
        try {
            // Trims, then form-encodes as UTF-8. URLEncoder writes a literal '+' as %2B, so every
            // '+' left afterwards came from a space.
            outStr = java.net.URLEncoder.encode(encodeStr.trim(),"UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            outStr = encodeStr.replace("%", "%25");
            outStr = outStr.replace(" ", "%20");
            outStr = outStr.replace("!", "%21");
            outStr = outStr.replace("#", "%23");
            outStr = outStr.replace("$", "%24");
            outStr = outStr.replace("&", "%26");
            outStr = outStr.replace(";", "%3b");
            outStr = outStr.replace("[", "%5b");
            outStr = outStr.replace("]", "%5d");
        }
        // Turns form-style spaces into %20, e.g. "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
        return outStr.replace("+", "%20");
    }

    public static String sanitize(String key) {
        // Delegates entirely to Md5Util.hashToBase36, so any change to how keys are handled
        // belongs there.
        return Md5Util.hashToBase36(key);
    }
}
