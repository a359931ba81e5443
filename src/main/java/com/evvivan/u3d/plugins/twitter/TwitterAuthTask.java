/*
 * Runs TwitterPlugin.authenticate on a worker thread with the first two execute arguments and
 * reports login success or failure to the TwitterCallbacks singleton when it finishes.
 */
package com.evvivan.u3d.plugins.twitter;

import android.os.AsyncTask;

class TwitterAuthTask extends AsyncTask<String, String, String>{
	
	final TwitterPlugin owner;
	
	TwitterAuthTask(TwitterPlugin p) {
		owner = p;
	}
	
	protected String authenticate(String... inputParams){
		return owner.authenticate(inputParams[0],inputParams[1]);
	}
	
	protected void handleResult(String result){
		super.onPostExecute(result);
		if(result != null){
			// Only "true" counts as success, in any letter case; any other non-null text becomes
			// the failure message, and null becomes "Unknown error".
			if(result.equalsIgnoreCase("true")){
				TwitterCallbacks.getInstance().onLoginSucceeded();
			}else{
				TwitterCallbacks.getInstance().onLoginFailed(result);
			}
		}else{
			TwitterCallbacks.getInstance().onLoginFailed("Unknown error");
		}
	}
	
	@Override
    protected String doInBackground(String... inputParams) {
		return authenticate(inputParams);
    }
	
    @Override
    protected void onPostExecute(String result) {
    	handleResult(result);
    }
}
