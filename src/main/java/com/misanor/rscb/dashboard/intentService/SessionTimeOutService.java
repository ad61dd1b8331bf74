package com.misanor.rscb.dashboard.intentService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;


/**
 * Runs the session countdown; activities reach it only through the static timer and restart().
 */
public class SessionTimeOutService extends Service {

	public static SessionTimer timer;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand (Intent intent, int flags, int startId){
		// Each start command cancels and replaces the static timer, so restart() only affects the newest one.
		if (timer != null) {
			timer.cancel();
		}
		timer = new SessionTimer(this);
		timer.start();
		return START_STICKY;
	}

	// Starts the countdown again, e.g. after user interaction
	public static void restart() {
		if (timer != null) {
			timer.cancel();
			timer.start();
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// With timer null, later restart() calls do nothing.
		timer = null;
		super.onDestroy();
	}


}
