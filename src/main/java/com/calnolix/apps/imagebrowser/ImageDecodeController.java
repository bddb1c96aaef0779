/*
 * Queue of image paths decoded one at a time by DecodeTask threads. addFile trims the queue so
 * that at most one earlier path remains, appends the new path and calls decodeNext. decodeNext
 * starts a task for the head path when there is no task or the last one is not busy. Each finished
 * task removes its path and calls startDecode to begin the next head. fileList is guarded by lock,
 * and decoded bitmaps go into the cache map supplied by the caller.
 */
package com.calnolix.apps.imagebrowser;

import android.content.Context;

import com.calnolix.apps.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图像简单解码器
 * 队列模式：解码时间会先处理文件队列中的第一个文件
 */
public class ImageDecodeController {

	/** 上下文 */
	Context context;
	/** 文件列表：用于解码的文件列表 */
	ArrayList fileList;
	
	private final int maxTasks = 1;
	private DecodeTask decodeTask;
	boolean autoDecode = true;
	
	/** 供解码进行回调的监听器 */
	BitmapLoadListener listener;
	
	/** 锁 */
	Object lock = new Object();
	
	/** 位图缓存，使用了SoftReference进行管理 */
	HashMap bitmapCache;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param listener 供解码时进行回调的监听器
	 */
	public ImageDecodeController(Context context, BitmapLoadListener listener, HashMap bitmapCache) {
		this.context = context;
		this.listener = listener;
		synchronized (lock) { 
			fileList = new ArrayList();
		}
		this.bitmapCache = bitmapCache;
	}
	
	/**
	 * Starts a task without checking busy; DecodeTask.run calls this after removing its own path.
	 */
	final void startDecode() {
		synchronized (lock) { 
			if(fileList.size() > 0) {
				decodeTask = new DecodeTask(this, (String)fileList.get(0));
				decodeTask.start();
			} else {
				Utils.logInfo("ImageDecodeController", "ImageDecodeController mImgArrayList empty------------------------");
			}
		}
	}
	
	/**
	 * 文件在文件列表中
	 * @param path 文件完整路径
	 * @return 文件是否在列表中
	 */
	private boolean isFileQueued(String path) {
		synchronized (lock) { 
			boolean isFileQueued = false;
			if(fileList.contains(path)) {
				isFileQueued = true;
			}
			return isFileQueued;
		}
	}
	
	/**
	 * 取文件列表中第一个文件进行解码
	 */
	public void decodeNext() {
		if (autoDecode) {
			synchronized (lock) { 
				if(fileList != null && fileList.size() > 0) {
					
					if(decodeTask == null) {
						decodeTask = new DecodeTask(this, (String)fileList.get(0));
						decodeTask.start();
					} else if(!decodeTask.getBusy()) {
						decodeTask = new DecodeTask(this, (String)fileList.get(0));
						decodeTask.start();
					}
				}
			}
		}
	}
	
	/**
	 * 添加文件到文件列表中：如果文件已经存在于列表中，则该动作无效
	 * @param path 文件完整路径
	 */
	public void addFile(String path) {
		synchronized (lock) { 
			if(isFileQueued(path) == false) {
				// Example: with [a, b, c] queued, the loop removes a and b, leaving [c], and
				// adding d gives [c, d].
				if(fileList.size() > 1) {
					for(int i=0,len=fileList.size()-1; i<len; i++) {
						Utils.logInfo("ImageDecodeController", "remove: " + (String)fileList.get(0) + ",  ------------------------");
						fileList.remove(0);
					}
				}
				fileList.add(path);
				// decodeNext takes lock again; Java monitors are reentrant, so calling it while
				// already holding lock is allowed.
				decodeNext(); // add file后立即启动解码程序
				Utils.logInfo("ImageDecodeController", "ImageDecodeController add file: " +  path + ",  ------------------------");
			} else {
				Utils.logInfo("ImageDecodeController", "ImageDecodeController file exist: " +  path + ",  ------------------------");
			}
		}
	}
}
