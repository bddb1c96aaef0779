/*
 * Posted by ExitMessageListener; when it runs on the handler's thread, it finishes that listener's
 * activity.
 */
package com.calnolix.apps.iemaker.base;

class FinishRunnable implements Runnable{
	
    final ExitMessageListener listener;

    FinishRunnable(ExitMessageListener listener){
    	this.listener = listener;
    }
    	
	@Override
	public void run() {
		listener.activity.finish();
	}
		
}
