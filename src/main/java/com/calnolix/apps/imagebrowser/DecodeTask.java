/*
 * Worker thread that decodes one image file into a Bitmap sized for the screen for
 * ImageDecodeController. It falls back to a bundled drawable when the file is missing or decoding
 * yields nothing, caches the result in the controller's shared map as a SoftReference, and passes
 * it to the controller's listener on this thread. It then removes its path from the controller's
 * queue under the controller's lock and, while autoDecode is set, starts a task for the next
 * queued file, so files decode one after another.
 */
package com.calnolix.apps.imagebrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.utils.Utils;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * 图像解码工作线程类
 *
 */
class DecodeTask extends Thread {

	/** 工作线程状态标识 */
	boolean busy;
	/** 正准备被解码的文件路径 */
	String filePath;
	/** 解码控制器 */
	final ImageDecodeController controller;

	DecodeTask(ImageDecodeController controller, String path) {
		this.controller = controller;
		this.filePath = new String(path);
	}

	/**
	 * 获得一个解码状态有效的Bitmap
	 * @param path 文件完整路径
	 */
	private Bitmap decodeBitmap(String path) {
		Bitmap bm = null;
	
		// Use default icon if file not exist.
		if(!(new File(path)).exists()) {
			bm = BitmapFactory.decodeResource(controller.context.getResources(), R.drawable.toolbar_user_hl);
		} else {
		    BitmapFactory.Options bmpF = new BitmapFactory.Options();
		    bmpF.inJustDecodeBounds = true; // 仅解码，不申请内存空间
			BitmapFactory.decodeFile(path, bmpF);
			if ((bmpF.outWidth < 0) || (bmpF.outHeight < 0)) {
				BitmapFactory.decodeResource(controller.context.getResources(), R.drawable.toolbar_user_hl);
			}
			
			// 计算缩放比例，缩放比例
			float scaleWid = 0, scaleHei = 0, scaleRate;
			// A ratio above 1 means the image is larger than the screen on that axis. Example: a
			// 2160x1440 image on a 1080x1920 screen gives 2.0 and 0.75, so the larger ratio 2.0 is
			// used and inSampleSize becomes 2.
			scaleWid = (float) bmpF.outWidth / ImageBrowserActivity.screenWidth;
        	scaleHei = (float) bmpF.outHeight / ImageBrowserActivity.screenHeight;
			
			// The bounds pass only filled outWidth and outHeight; clearing the flag makes the next
			// decodeFile return pixels.
			bmpF.inJustDecodeBounds = false;
			
			// 计算在图像不损失图像质量、并且实现内存节省的情况下的缩放比例
			if(scaleWid <= 1.0f && scaleHei <= 1.0f) { // 如果原始大小在屏幕尺寸以内，则不缩放直接显示
				bm = BitmapFactory.decodeFile(path, bmpF);
			} else {
				if(scaleWid > scaleHei){ // 调整缩放比例保证在长宽中的长边显示完整
					scaleRate = scaleWid;
					int scaledWidth = ImageBrowserActivity.screenWidth;
					int scaledHeight = (int)(bmpF.outHeight/scaleRate);
				}else{
					scaleRate = scaleHei;
					int scaledWidth = (int)(bmpF.outWidth/scaleRate);
					int scaledHeight = ImageBrowserActivity.screenHeight;
				}
				
				bmpF.inSampleSize = (int)Math.floor(scaleRate); // 计算缩放实际比例，仅支持2的指数倍缩放，即1、2、4、8...
				
				/**
				 * 缩放比例小于3且其小数部分大于0.5时，使用RGB_565的精度解码以节省内存。
				 */
				bmpF.inPreferQualityOverSpeed = true;
				// Example: scaleRate 2.7 floors to a sample size of 2 with 0.7 left over, so
				// RGB_565 is chosen; 2.3 keeps the default config.
				if(scaleRate < 3 && ((scaleRate - bmpF.inSampleSize) > 0.5f))
					bmpF.inPreferredConfig = Bitmap.Config.RGB_565;  
				
				try {
					bm = BitmapFactory.decodeFile(path, bmpF);
				} catch (OutOfMemoryError oom) {
					oom.printStackTrace();
				}
				
				if (bm == null) {
					bm = BitmapFactory.decodeResource(controller.context.getResources(), R.drawable.toolbar_user_hl); // 返回一个默认的图片
				} 
				
			}
			if (bm == null) {
				bm = BitmapFactory.decodeResource(controller.context.getResources(), R.drawable.toolbar_user_hl); // 返回一个默认的图片
			} 
		}

		// The returned Bitmap is read back through the SoftReference just stored under this path.
		controller.bitmapCache.put(path, new SoftReference(bm)); // 这里是直接将缓存存放在java层中
		return (Bitmap) ((SoftReference) controller.bitmapCache.get(path)).get();
	}

	/**
	 * 设置线程运行状态
	 * @param flag 线程运行状态
	 */
	synchronized void setBusy(boolean flag) {
		busy = flag;
	}

	/**
	 * 获取线程运行状态
	 * @return 线程运行状态
	 */
	synchronized boolean getBusy() {
		return busy;
	}

	@Override
	public void run() {
		super.run();
		setBusy(true);

		Utils.logInfo("ImageDecodeController", "DecodeTask run------------------------" + filePath);
		Bitmap bm = decodeBitmap(filePath);
		
		synchronized (controller.lock) { 
			controller.fileList.remove(filePath);
		}
		
		Utils.logInfo("ImageDecodeController", "ImageDecodeController success file: " +  filePath + ",  ------------------------");
		
		if(controller.listener != null) {
			controller.listener.onBitmapLoaded(this.filePath, bm);
		}
		
		if (controller.autoDecode) {
			controller.startDecode();
		}
		
		setBusy(false);
	}

}
