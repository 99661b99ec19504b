/*
 * Robolectric tests that drive the main menu and check its labels, button states, background and
 * music, the what's-new prompt, the exit flow, the ad banner with its launch counter, and the
 * other-apps list. The what's-new prompt depends on connectivity and on the version stored in
 * preferences. Within one test, whatever one startMenu call writes to preferences or to the launch
 * counter is what a later startMenu or relaunch reads. The repeated-version and every-third-launch
 * cases depend on that.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.misafen.lite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

public class MainMenuTest extends AppHarness {

	/**
	 * Returns null when the key has never been written, which is how the offline test shows the
	 * notice was deferred rather than answered.
	 */
	private String savedVersion() {
		return app.getSharedPreferences(Constants.PREFS_NAME, 0).getString("version", null);
	}

	@Test
	public void startShowsTheMenuWithItsBackgroundAndMusic() {
		MainMenuActivity menu = startMenu();

		// The two arrays are parallel: index i pairs a button id with its expected label, so a new
		// button needs an entry at the same index in both.
		int[] buttons = { R.id.buttonStart, R.id.buttonMultiPlayer, R.id.buttonProfile, R.id.buttonOptions,
				R.id.buttonRanking, R.id.buttonAbout, R.id.buttonExit };
		String[] texts = { "Start", "Multiplayer", "Profile", "Options", "Ranking", "About", "Exit" };
		for (int i = 0; i < buttons.length; i++)
			assertEquals(texts[i], ((Button) menu.findViewById(buttons[i])).getText().toString());
		// Wi-Fi is on, so Chord can run; nothing is ranked yet.
		assertTrue(menu.findViewById(R.id.buttonMultiPlayer).isEnabled());
		// Nothing has been added to the ranking in this test, so the button stays off; MusicTest
		// calls addToRanking before starting the menu so that screen can open.
		assertFalse(menu.findViewById(R.id.buttonRanking).isEnabled());
		assertNotNull(((ImageView) menu.findViewById(R.id.imageViewBackground)).getDrawable());
		assertNotNull(((ImageView) menu.findViewById(R.id.imageViewYoutube)).getDrawable());
		// "Player" is the default name that the profile and multiplayer tests also rely on.
		assertEquals("Player", app.players.get(0).name);
		// The MusicTest helper fails both when no menu player exists and when one exists but is
		// stopped.
		assertTrue(MusicTest.playing(musicTypes.menu));
	}

	@Test
	public void whatsNewOnANewVersionOnlineOpensTheBlogAndSavesTheVersion() {
		MainMenuActivity menu = startMenu();

		// Both the dialog and the saved version appear during startup, before any answer, so the
		// version is stored whether or not the blog is opened.
		assertEquals("This is version 1.0. Do you want to read what is new on our blog?", dialogMessage());
		assertEquals("1.0", savedVersion());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// getNextStartedActivity takes the intent off the shadow's queue, so this reads the start
		// caused by the positive answer.
		Intent blog = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, blog.getAction());
		assertEquals(Constants.BLOG_URI, blog.getDataString());

		// The same version again: no notice.
		ShadowDialog.reset();
		startMenu();
		// This null check depends on the reset just above; without it the shadow would still
		// return the first run's dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void whatsNewWaitsWhileOffline() {
		// With no active network the menu sees the device as offline.
		ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivityManager).setActiveNetworkInfo(null);

		startMenu();

		assertNull(ShadowDialog.getLatestDialog());
		// No stored version means the notice is still owed on the next online start.
		assertNull(savedVersion());
	}

	@Test
	public void exitAsksThenSavesAndEndsTheApp() {
		MainMenuActivity menu = startMenu();
		// Clears the what's-new dialog from the shadow so dialogMessage reads the exit dialog.
		ShadowDialog.reset();
		// 4 differs from the getInt fallback of 0 below, so the final check proves the level
		// really was written.
		app.level = 4;

		menu.findViewById(R.id.buttonExit).performClick();
		assertEquals("Do you want to exit?", dialogMessage());
		// The negative answer only closes the dialog; the activity keeps running.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.buttonExit).performClick();
		// The JVM's own manager is kept so the finally block restores it, whatever the click
		// throws.
		SecurityManager before = System.getSecurityManager();
		ExitRefused exit = new ExitRefused();
		System.setSecurityManager(exit);
		try {
			// The positive answer reaches System.exit, which the installed manager turns into a
			// SecurityException after recording the status.
			clickDialog(DialogInterface.BUTTON_POSITIVE);
		} catch (SecurityException ended) {
			// System.exit was called.
		} finally {
			System.setSecurityManager(before);
		}
		// A non-null status proves exit was requested at all, and 0 is the code it used.
		assertEquals(Integer.valueOf(0), exit.status);
		// The SecurityException ends the click handler at the exit call, so finishing and saving
		// the level must both happen before exit is called.
		assertTrue(menu.isFinishing());
		assertEquals(4, app.getSharedPreferences(Constants.PREFS_NAME, 0).getInt("level", 0));
	}

	/** Keeps the test's JVM alive when the app ends itself. */
	private static class ExitRefused extends SecurityManager {
		/**
		 * Boxed so that "checkExit never ran" (null) differs from an exit with status 0.
		 */
		Integer status;

		/**
		 * The status is stored before throwing because nothing after the throw runs; the throw is
		 * what stops the process from ending.
		 */
		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}

		/**
		 * Empty, so every other permission check passes, including setSecurityManager when the
		 * previous manager is restored; the inherited method would apply the access controller's
		 * policy instead.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}
	}

	@Test
	public void aBannerOnEachScreenAndTheInterstitialOnEveryThirdLaunch() {
		// First launch: the test's own application.
		MainMenuActivity menu = startMenu();
		// The banner is expected as the first child of viewGroupMain, on the menu and on the about
		// screen alike.
		ViewGroup viewGroupMain = (ViewGroup) menu.findViewById(R.id.viewGroupMain);
		assertTrue(viewGroupMain.getChildAt(0) instanceof AdView);
		assertEquals(1, app.timesLastShowAd);

		menu.findViewById(R.id.buttonAbout).performClick();
		AboutActivity about = next(menu, AboutActivity.class).get();
		assertTrue(((ViewGroup) about.findViewById(R.id.viewGroupMain)).getChildAt(0) instanceof AdView);

		// Each relaunch stands for a new start of the app, and the ad counter moves with it.
		relaunch();
		startMenu();
		assertEquals(2, app.timesLastShowAd);

		// The third launch asks for the interstitial and starts counting again.
		relaunch();
		// The counter is already 3 before the menu starts, so the launch itself increments it; the
		// menu then sees 3, asks for the interstitial and resets it to 0.
		assertEquals(3, app.timesLastShowAd);
		startMenu();
		assertEquals(0, app.timesLastShowAd);
	}

	@Test
	public void theBannerIsDrawnOverTheBackground() {
		AboutActivity about = fromMenu(R.id.buttonAbout, AboutActivity.class).get();
		View background = about.findViewById(R.id.imageViewBackground);
		ViewGroup screen = (ViewGroup) background.getParent();
		// Children with a lower index are drawn first, so the background must precede the banner's
		// container to stay behind it.
		assertTrue(screen.indexOfChild(background) < screen.indexOfChild(about.findViewById(R.id.viewGroupMain)));
	}

	@Test
	public void theOtherAppsMenuLinksToThisStoreBuild() {
		MainMenuActivity menu = startMenu();

		menu.findViewById(R.id.imageViewSmartEasyApp).performClick();
		// idle runs the posted work that shows the list dialog before it is read.
		idle();
		ListView items = latestDialog().getListView();
		// Four entries; the one at index 3 must open the store page of the lite build checked
		// below.
		assertEquals(4, items.getCount());
		// Passing the child view, the position and its id mirrors a real tap, so the item listener
		// receives what it would on a device.
		items.performItemClick(items.getChildAt(3), 3, items.getItemIdAtPosition(3));
		idle();

		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals("market://details?id=com.avatardesigner.lite", store.getDataString());
	}
}
