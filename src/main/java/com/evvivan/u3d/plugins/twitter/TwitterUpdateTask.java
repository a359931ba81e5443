/*
 * Posts a twitter4j StatusUpdate through TwitterPlugin.postStatus on a worker thread and reports
 * the outcome to TwitterCallbacks, treating "true" in any case as success.
 */
package com.evvivan.u3d.plugins.twitter;

import android.os.AsyncTask;

import twitter4j.StatusUpdate;

class TwitterUpdateTask extends AsyncTask<StatusUpdate, Integer, String>{
	
	final TwitterPlugin owner;
	
	TwitterUpdateTask(TwitterPlugin p) {
		owner = p;
	}
	
	protected String postStatus(StatusUpdate... inputParams){
		return owner.postStatus(inputParams[0]);
	}
	
	protected void handleResult(String result){
		super.onPostExecute(result);
		// A null result is reported as "Unknown error"; any other text that is not "true" is
		// forwarded unchanged as the failure reason.
		if(result != null){
			if(result.equalsIgnoreCase("true")){
				TwitterCallbacks.getInstance().onPostStatusSucceeded();
			}else{
				TwitterCallbacks.getInstance().onPostStatusFailed(result);
			}
		}else{
			TwitterCallbacks.getInstance().onPostStatusFailed("Unknown error");
		}
	}
	
	@Override
    protected String doInBackground(StatusUpdate... inputParams) {
		return postStatus(inputParams);
    }
	
    @Override
    protected void onPostExecute(String result) {
    	handleResult(result);
    }
}
