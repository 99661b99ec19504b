/*
 * Base activity that the app's screens extend. onCreate fetches the application object, registers
 * a ScreenLockReceiver for screen-on, screen-off and user-present events, and, in packages whose
 * name contains .lite, adds a banner and sometimes an interstitial ad. onPause and onResume pause
 * and resume the ad, toggle visibility, drop and restore the class-specific background image, and
 * pause or restart music. onDestroy undoes the registrations and frees view references. Back-key
 * handling depends on the runtime class name.
 */
package com.misafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.library.generic.GenericUtils;
import com.misafen.lite.R;

import java.util.Locale;

public class BasicActivity extends Activity
{
	/**
	 * Set in onCreate and cleared in onDestroy. onResume, exit and onDestroy dereference it, so a
	 * subclass must call super.onCreate before the activity resumes.
	 */
	MisaFenApplication misaFenApplication;
	private BroadcastReceiver screenLockReceiver;
	private InterstitialAd interstitial;
	private AdView adView;
	
	/**
	 * Preferences are persisted first because killing the process ends everything after that
	 * point. The result and finish are set before the kill.
	 */
	void exit()
	{
		misaFenApplication.persistPreferences(false, false);
		misaFenApplication.onTerminate();

		setResult(RESULT_OK);
		finish();
		
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);

		System.exit(0);
	}

	void backWithResultOk()
	{
		setResult(RESULT_OK);
		finish();
	}
	
	void backWithResultCancel()
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Because the dialog is not cancelable, only Yes or No closes it. Yes shuts down the whole
	 * process through exit; No just dismisses the dialog.
	 */
	void exitQuestion()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.res_exit_question));
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.res_yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				exit();
			}
		});
		builder.setNegativeButton(R.string.res_no, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		builder.show();          
	}

	/**
	 * Yes finishes with RESULT_CANCELED rather than RESULT_OK, so the caller can tell an abandoned
	 * game from a normal return.
	 */
	void exitGameQuestion()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.res_exitgame_question));
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.res_yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				backWithResultCancel();
			}
		});
		builder.setNegativeButton(R.string.res_no, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		builder.show();          
	}

	@Override
	protected void onPause()
	{
		if (adView != null)
			adView.pause();
		super.onPause();
		setVisible(false);
		// The background bitmap is released on every pause, and onResume restores it through
		// setBackground. This keeps the image only while the screen is shown.
		ImageView imageViewBackground = (ImageView)findViewById(R.id.imageViewBackground);
		if (imageViewBackground != null)
			imageViewBackground.setImageBitmap(null);
		
		MusicManager.pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (adView != null)
			adView.resume();
		setVisible(true);
		// The background is chosen by the runtime subclass name, not by this class.
		String classSimpleName = getClass().getSimpleName();
		setBackground(classSimpleName);
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Music restarts only when both the application's isScreenOn flag and PowerManager report
		// the screen as on.
		if (misaFenApplication.isScreenOn && powerManager.isScreenOn())
			Utils.setMusic(this, misaFenApplication);
	}

	void setBackground(String name)
	{
		ImageView imageViewBackground = (ImageView)findViewById(R.id.imageViewBackground);
		if (imageViewBackground == null) 
			return;
		
		// A view that already has a background drawable is left as it is, and no image is set.
		if (imageViewBackground.getBackground() != null)
			return;
		
		// Several classes share one image; for example, AboutActivity gets the same image as
		// ConfigActivity, ModifyPlayerActivity and PlayerListActivity. A class name not listed
		// here leaves the view empty.
		if (name.equals(GameActivity.class.getSimpleName())) 
			imageViewBackground.setImageResource(R.drawable.gameactivitybackground);
		else if (name.equals(MainMenuActivity.class.getSimpleName())) 
			imageViewBackground.setImageResource(R.drawable.mainmenuactivitybackground);
		else if (name.equals(AboutActivity.class.getSimpleName())
				|| name.equals(ConfigActivity.class.getSimpleName())
				|| name.equals(ModifyPlayerActivity.class.getSimpleName())
				|| name.equals(PlayerListActivity.class.getSimpleName()))
			imageViewBackground.setImageResource(R.drawable.playerlistactivitybackground);
		else if (name.equals(RankingListActivity.class.getSimpleName())) 
			imageViewBackground.setImageResource(R.drawable.rankinglistactivitybackground);
		else if (name.equals(WinnerActivity.class.getSimpleName())) 
			imageViewBackground.setImageResource(R.drawable.winneractivitybackground);
	}

	@Override
	protected void onDestroy() 
	{
		if (screenLockReceiver != null)
		{
			this.unregisterReceiver(screenLockReceiver);
			screenLockReceiver = null;
		}
		
		if (adView != null)
		{
			adView.destroy();
			adView = null;
		}
		
		if (interstitial != null)
		{
			interstitial = null;
		}
		
		// Only the main menu persists preferences on destroy. Other screens rely on it or on exit
		// to save.
		if (this.getClass().getSimpleName().equals(MainMenuActivity.class.getSimpleName()))
			misaFenApplication.persistPreferences(false, false);
		
		// Any callback reaching this activity after destroy will find misaFenApplication null.
		misaFenApplication = null;
		
		// References are unbound while the window still exists, before super.onDestroy tears it
		// down.
		GenericUtils.unbindReferences(getWindow().getDecorView().findViewById(android.R.id.content));

		super.onDestroy();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		misaFenApplication = (MisaFenApplication)getApplication();

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		screenLockReceiver = new ScreenLockReceiver(misaFenApplication);
		registerReceiver(screenLockReceiver, filter); 

		// Ads are used only when the package name contains .lite. The name is lower-cased first,
		// so the match ignores case.
		if (getPackageName().toLowerCase(Locale.getDefault()).contains(".lite"))
		{
			String classSimpleName = this.getClass().getSimpleName();
			// An interstitial is created only on the main menu, only when none exists, only while
			// allowShowAd is set, and only when the counter exceeds 2 (for example, 3). The
			// counter is then reset to 0.
			if (classSimpleName.equals(MainMenuActivity.class.getSimpleName())
					&& misaFenApplication.timesLastShowAd > 2 && interstitial == null && misaFenApplication.allowShowAd)
			{
				misaFenApplication.timesLastShowAd = 0;
				// Create the interstitial.
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

				// Request an ad.
				AdRequest adRequest = Utils.getAdRequest(this);
				interstitial.loadAd(adRequest);

				interstitial.setAdListener(new AdListener(){
					// The ad is shown as soon as it loads. The null check covers onDestroy having
					// already cleared interstitial, and a failed load shows nothing.
					public void onAdLoaded() {
						if(interstitial != null && interstitial.isLoaded())
							interstitial.show();
					}
					public void onAdFailedToLoad(int errorCode) { }
				});
			}
			// Cleared on every lite screen's creation, even when no interstitial was made, so it
			// stays false until something sets it again.
			misaFenApplication.allowShowAd = false;

			// Create an ad.
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			adView.setAdSize(AdSize.SMART_BANNER);

			ViewGroup viewGroupMain = (ViewGroup)findViewById(R.id.viewGroupMain);
			if (viewGroupMain != null)
			{
				// The ad is inserted as the first child. In a LinearLayout that places it above
				// the existing content.
				viewGroupMain.addView(adView, 0);
				if (viewGroupMain instanceof RelativeLayout)
				{
					// addView has just given the ad the parent's default params, and their width
					// and height are copied here. Before addView, getLayoutParams would have
					// returned null. Ranking and winner screens dock the ad at the bottom, and all
					// other relative layouts dock it at the top.
					RelativeLayout.LayoutParams layoutParams = 
							new RelativeLayout.LayoutParams(adView.getLayoutParams().width, adView.getLayoutParams().height);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					if (classSimpleName.equals(RankingListActivity.class.getSimpleName())
							|| classSimpleName.equals(WinnerActivity.class.getSimpleName()))
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					else
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					adView.setLayoutParams(layoutParams);
				}
				else if (viewGroupMain instanceof LinearLayout)
				{
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
					adView.setLayoutParams(layoutParams);
				}
				// Initiate a generic request to load it
				AdRequest adRequest = Utils.getAdRequest(this);
				adView.loadAd(adRequest);
			}
		}
	}

	/**
	 * The back key is always consumed. The main menu asks before killing the process, the game
	 * screen asks before finishing with RESULT_CANCELED, and any other screen finishes at once
	 * with RESULT_OK. Other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		String className = getClass().getSimpleName();

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if (className.equals(MainMenuActivity.class.getSimpleName()))
				exitQuestion();
			else if (className.equals(GameActivity.class.getSimpleName()))
				exitGameQuestion();
			else
				backWithResultOk();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

}
