package com.calnolix.apps.iemaker.base.media;

/**
 * Receives the new value each time the index changes.
 */
public interface IndexCallback {
    /**
     * Called when the current index changes
     * 
     * @param newIndex The new index
     */
	public void onIndex(int newIndex);
}
