/*
 * Runs one background thread per process that wakes hourly, reads the timerSrv timestamp written
 * by app launches and boots, and posts a reward notification once more than 36 hours have passed
 * since that time. Tapping the notification reopens JetpackPets with an oog_Notif extra. After the
 * first notification, the service also listens for ACTION broadcasts and stops itself when one
 * carries RQS equal to RQS_STOP_SERVICE.
 */
package com.tallaza.jetpackpets;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Date;

public class NotifyService extends Service {

	public static String PACKAGE_NAME;
    private SharedPreferences prefs;
    
    /**
     * 36 × 3,600,000 ms = 129,600,000 ms.
     */
    private static final long TIME_AFTER_NOTIFICATION = 36L * 60 * 60 * 1000;
    NotifyServiceReceiver notifyServiceReceiver;
    private Thread checkThread;
    static final String ACTION = "NotifyServiceAction";
    static final String STOP_SERVICE = "";
    static final int RQS_STOP_SERVICE = 1;

    @Override
    public void onCreate() {
        notifyServiceReceiver = new NotifyServiceReceiver();
        super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

      // Later start commands reuse the running thread and do not start a second one.
      if (checkThread != null)
          return super.onStartCommand(intent, flags, startId);
      
      PACKAGE_NAME = "com.tallaza.notificationserviceSrv";
		prefs = getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);  	
		
		// The first start command starts the thread. notificado is never set to true, so it
		// checks hourly for as long as the process lives.
		checkThread = new Thread(new Runnable() {
			
		   
			@Override
            public void run() {
				long stampOld = 0;
				boolean notificado = false; 
		            while(notificado == false ){
		            	
		            	try {
		            		// Because the sleep comes first, the first check happens one hour
		            		// after the thread starts.
		            		Thread.sleep(1* 60 * 60 * 1000); // 1 * 60 * 60 * 1000 = 1hora ; 60 * 1000 = 60 segundos = 1 minuto
		            		
		            		long currentTime = (new Date()).getTime();
		            		// If timerSrv was never written, the default of 0 makes diff the full
		            		// epoch time, far over 36 hours, so the first check posts a
		            		// notification.
		            		long previousTime = prefs.getLong("timerSrv", stampOld);
		            		long diff = currentTime - previousTime;
		            		// Once diff exceeds 129,600,000 ms, every later hourly check posts a
		            		// notification again until a launch or boot rewrites timerSrv.
		            		boolean timeElapsed = diff > TIME_AFTER_NOTIFICATION;
		            		
		            		if(timeElapsed)
		            			Notify();
		            		
					} catch (Exception e) {
						// Any exception, including an interrupted sleep, is swallowed and the loop
						// keeps running.
						e.getLocalizedMessage();
					}
		            	
		            	
		        }
		        
		    }
			
			private void Notify(){
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ACTION);
				
				// The receiver is registered only here, so stop broadcasts are received only after
				// the first notification.
				registerReceiver(notifyServiceReceiver, intentFilter);
				
				Bitmap mybig = BitmapFactory.decodeResource(getResources(), R.drawable.rewardnotif); 
				Bitmap myicon = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
				
		        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder( NotifyService.this );

		        mBuilder.setAutoCancel(true)
		        .setContentTitle("JetPack Pets")
		        .setSmallIcon(R.drawable.app_icon)
		        .setLargeIcon(myicon)
		        .setContentText("Get your Reward!!");
		        
		        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
		        
		        bigPicStyle.bigPicture(mybig);
		        bigPicStyle.setBigContentTitle("Jetpack Pets");
		        
		        mBuilder.setStyle(bigPicStyle);

		        
		        Intent notificationIntent = new Intent(getApplicationContext(), JetpackPets.class);
		        notificationIntent.putExtra("oog_Notif", "Clicked");
		        // JetpackPets checks the oog_Notif="Clicked" extra to set RewardSrv.
		        // FLAG_CANCEL_CURRENT cancels any earlier pending intent, so this one carries the
		        // extra.
		        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		        
		        mBuilder.setContentIntent(contentIntent);
		        NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		        // The fixed id 100 makes each repeat notification replace the earlier one.
		        mNotificationManager.notify(100,mBuilder.build());
				

			}
			
		});
		checkThread.start();
		
      return super.onStartCommand(intent, flags, startId);
  }
  
  @Override
  public void onDestroy() {
      unregisterReceiver(notifyServiceReceiver);
      super.onDestroy();
 }

  @Override
  public IBinder onBind(Intent intent) {
      // Returning null means the service can be started but not bound.
      return null;
  }

  public class NotifyServiceReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
          // A missing RQS extra defaults to 0, which does not stop the service.
          int rqs = intent.getIntExtra("RQS", 0);
          if (rqs == RQS_STOP_SERVICE) {
              stopSelf();
          }
      }

  }
  
}
