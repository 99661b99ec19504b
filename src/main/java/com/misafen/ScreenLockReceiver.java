/*
 * Reacts to screen broadcasts: screen off pauses the music and clears the shared isScreenOn flag,
 * and unlocking sets it again and calls onResume on the receiving context.
 */
package com.misafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenLockReceiver extends BroadcastReceiver {

	private MisaFenApplication misaFenApplication;
	
	public ScreenLockReceiver(MisaFenApplication application) {
		misaFenApplication = application;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			MusicManager.pause();
			misaFenApplication.isScreenOn = false;
		} else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

		} else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			misaFenApplication.isScreenOn = true;
			
			// The cast needs the receiver to be registered from a BasicActivity; any other context
			// throws ClassCastException here.
			BasicActivity activity = (BasicActivity)context;
			activity.onResume();
		}
	}
}
