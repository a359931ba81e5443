/*
 * After the device finishes booting, stores the current time as timerSrv in the
 * notificationserviceSrv preferences and starts NotifyService, so that service's 36-hour check
 * counts from boot.
 */
package com.tallaza.jetpackpets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Date;

public class BootReceiver extends BroadcastReceiver{

	public static String PACKAGE_NAME;
    private SharedPreferences prefs;

	
	@Override
    public void onReceive(Context context, Intent intent) {
		
        // Broadcasts with any other action are ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Names the preferences file that NotifyService and JetpackPets also use, not this
            // app's package.
            PACKAGE_NAME = "com.tallaza.notificationserviceSrv";
    		prefs = context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
    		
    		prefs.edit()
    		.putLong("timerSrv", new Date().getTime() )
    		.commit();

    		
            Intent serviceIntent = new Intent(context, NotifyService.class);
            
            context.startService(serviceIntent);
        }
    }
	
}
