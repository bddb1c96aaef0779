/*
 * Runs TimelineLoader.parseFile on its owner's path on a background thread, then passes the result
 * to the owner's listener on the main thread if a listener is set.
 */
package com.calnolix.apps.iemaker.base.xml;

import android.os.AsyncTask;

class LoadTask extends AsyncTask<Void, Void, Boolean>
{
	final TimelineLoader owner;
	
	LoadTask(TimelineLoader owner)
	{
		this.owner = owner;
	}
	
	@Override
	protected Boolean doInBackground(Void... params)
	{
		return owner.parseFile(owner.path);
	}
	
	@Override
    protected void onPostExecute(Boolean result) 
	{
        super.onPostExecute(result);
        
        if (owner.listener != null)
            owner.listener.onLoaded(owner, owner.path, result);
    }
}
