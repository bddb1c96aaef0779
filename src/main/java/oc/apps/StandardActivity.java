package oc.apps;

import android.app.Activity;

/**
 * Standard OC activity class that pauses and resumes its deferred message
 * queue along with the activity lifecycle.
 */

public class StandardActivity extends Activity {

	protected DeferredQueue queue;
	
	/**
	 * The queue is torn down before the activity's own teardown; with no queue only super runs.
	 */
	protected void onDestroy () {
		if (queue != null) {
			queue.destroy();
		}
		super.onDestroy();
	}
	
	protected void onPause () {
		if (queue != null) {
			queue.pause();
		}
		super.onPause();
	}
	
	/**
	 * Resumes the queue, re-dispatching any messages held while paused.
	 */
	protected void onResume () {
		// super first, so held messages are re-dispatched only once the activity is resumed.
		super.onResume();
		if (queue != null) {
			queue.resume();
		}
	}
}
