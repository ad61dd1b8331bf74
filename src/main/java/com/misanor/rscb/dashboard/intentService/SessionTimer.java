package com.misanor.rscb.dashboard.intentService;

import android.content.Intent;
import android.os.CountDownTimer;


/**
 * Counts down once and broadcasts when the full period runs out without a restart.
 */
public final class SessionTimer extends CountDownTimer{
	private final SessionTimeOutService service;

		public SessionTimer(SessionTimeOutService service) {
			super(180000, 5000); // 3 minutes, ticking every 5 seconds
			this.service = service;
		}

		/**
		 * Ticks are ignored; only onFinish has an effect.
		 */
		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// Tell the app that the session has run out
			Intent intent = new Intent("com.misanor.rscb");
			intent.putExtra("RESULT", "TRH");
			service.sendBroadcast(intent);
		}
	}
