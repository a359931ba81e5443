/*
 * Sends a TwitterRequest through TwitterPlugin.sendRequest on a worker thread and reports the
 * returned string to the TwitterCallbacks singleton as onRequestSucceeded or onRequestFailed.
 */
package com.evvivan.u3d.plugins.twitter;

import android.os.AsyncTask;

class TwitterRequestTask extends AsyncTask<TwitterRequest, Integer, String> {
	
		final TwitterPlugin owner;
		
		TwitterRequestTask(TwitterPlugin p) {
			owner = p;
		}
		
		protected String sendRequest(TwitterRequest... inputParams) {
			// Only the first request is sent, and any further execute arguments are ignored;
			// calling execute with none throws.
			return owner.sendRequest(inputParams[0]);
		}
		
		protected void handleResult(String result){
			super.onPostExecute(result);
			if(result != null){
				if(result.equalsIgnoreCase("true")){
					TwitterCallbacks.getInstance().onRequestSucceeded();
				}else{
					TwitterCallbacks.getInstance().onRequestFailed(result);
				}
			}else{
				TwitterCallbacks.getInstance().onRequestFailed("Unknown error");
			}
		}
		
		@Override
	    protected String doInBackground(TwitterRequest... inputParams) {
			return sendRequest(inputParams);
	    }
		
	    @Override
	    protected void onPostExecute(String result) {
	    	handleResult(result);
	    }

}
