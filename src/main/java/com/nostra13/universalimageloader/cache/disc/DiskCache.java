package com.nostra13.universalimageloader.cache.disc;

import java.io.File;

/**
 * Interface for disk cache
 *
 */
public interface DiskCache{

	/**
	 * Looks up the file kept for a URL; saveFile stores one under that URL.
	 */
	File getFile(String url);
	
	void saveFile(String url, File file);

}
