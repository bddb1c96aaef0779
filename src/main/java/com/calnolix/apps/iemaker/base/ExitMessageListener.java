/*
 * Handles message id 0 by showing its text as a toast and finishing the playback activity 500 ms
 * later, through a FinishRunnable posted on the activity's handler; other ids are ignored.
 */
package com.calnolix.apps.iemaker.base;

import com.calnolix.apps.iemaker.base.media.MessageListener;

class ExitMessageListener implements MessageListener{
	
    final PlaybackActivity activity;

    ExitMessageListener(PlaybackActivity controller){
    	activity = controller;
    }
    
	@Override
	public void onMessage(int msgId, String msg) {
		
		switch(msgId){
    		case 0:
    			BaseUtils.showToast(activity, msg);
    			activity.handler.postDelayed(new FinishRunnable(this), 500);
    			break;
    			
    		default:
    			break;
		}
	}
	
}
