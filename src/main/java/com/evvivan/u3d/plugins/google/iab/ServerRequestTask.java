/*
 * Runs an IabPlugin server request off the UI thread and, when the task finishes, passes the reply
 * to the IabCallbacks singleton, or a connection error when the reply is null.
 */
package com.evvivan.u3d.plugins.google.iab;

import android.os.AsyncTask;

class ServerRequestTask extends AsyncTask<String, Void, String>{
	
	final IabPlugin owner;
	
	ServerRequestTask(IabPlugin p) {
		owner = p;
	}
	protected String requestFromServer(String... params){
		// Uses the first two execute arguments as the request inputs; passing fewer makes
		// params[1] throw on the worker thread.
		return owner.requestFromServer(owner.serverUrl, params[0], params[1]);
	}
	
	protected void handleResult(String result){
		super.onPostExecute(result);
		if(result != null){
			IabCallbacks.getInstance().onServerResponse(result);
		}else{
			IabCallbacks.getInstance().onServerError("Failed to connect to server.");
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		return requestFromServer(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
