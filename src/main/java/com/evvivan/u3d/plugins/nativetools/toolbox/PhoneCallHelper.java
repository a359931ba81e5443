/*
 * Places a phone call from the wrapped activity by launching an ACTION_CALL intent for a tel: URI,
 * after a CALL_PHONE permission check, and reports a failed launch through NatToolCallback.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

class PhoneCallHelper {
	
	Activity activity = null;
	
	public PhoneCallHelper(Activity act){
		activity = act;
	}
	
	/**
	 * Reports every number as ready, including null or empty input.
	 */
	final boolean isReady(String _phoneNumber) {
		return true;
	}
	
	void showOnUiThread(final String phoneNumber) {
		activity.runOnUiThread(new Runnable() {
	         public void run() {
	        	 dialNumber(phoneNumber);
	         }
	    });
	}
	
	void dialNumber(final String phoneNumber) {
		// When the permission check fails, this method returns before posting anything, so it
		// sends no call feedback.
		if(!PermissionHelper.checkPermission("android.permission.CALL_PHONE", true, "Phone call cannot be made")) return;
		
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"+phoneNumber));
						activity.startActivity(callIntent);
					}catch(Exception e){
						// report the failed call
			    		// Any failure to start the call is reported with call id 0.
			    		NatToolCallback.onPhoneCallFeedback(0, NatToolCallback.kPhoneCallFail);
					}
                }
            });
	}
}
