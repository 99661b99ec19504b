/*
 * Tests of the options screen opened from the menu: a change of difficulty that must be confirmed
 * and resets level and score, volume bars, the Chord interface choice, and interface buttons
 * enabled only when their network is available. Accept must update the running app and the stored
 * values, read back through newApplication; Cancel must leave both unchanged.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.misafen.lite.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class OptionsTest extends AppHarness {
	/**
	 * Kept so back() can close the screen and resume the menu.
	 */
	ActivityController<ConfigActivity> controller;
	ConfigActivity options;

	void openOptions() {
		controller = fromMenu(R.id.buttonOptions, ConfigActivity.class);
		options = controller.get();
	}

	@Test
	public void anotherDifficultyWarnsAndStartsAgainAtLevelOneAndTheOptionsAreSaved() {
		app.level = 3;
		app.playerScore = 40;
		// A saved interface that this device does not offer: Multiplayer stays off.
		app.chordInterface = 2;
		openOptions();
		// The menu reflects the unusable saved interface by disabling Multiplayer.
		assertFalse(menu.findViewById(R.id.buttonMultiPlayer).isEnabled());
		assertTrue(((RadioButton) options.findViewById(R.id.radioButtonEasy)).isChecked());

		// Hard differs from the saved easy, so a warning dialog appears.
		options.findViewById(R.id.radioButtonHard).performClick();
		assertEquals(options.getString(R.string.res_changedificulty), dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		((SeekBar) options.findViewById(R.id.seekBarMusicVolume)).setProgress(30);
		((SeekBar) options.findViewById(R.id.seekBarSoundEffectVolume)).setProgress(70);
		// Choosing Wi-Fi stores interface 0, as the last check shows.
		options.findViewById(R.id.radioButtonWifi).performClick();
		options.findViewById(R.id.buttonAccept).performClick();
		assertTrue(options.isFinishing());
		// Returning to the menu lets it resume and re-check Multiplayer.
		back(controller, menu);

		// Confirming the change reset level to 1 and score to 0.
		assertEquals(1, app.level);
		assertEquals(0, app.playerScore);
		assertTrue(menu.findViewById(R.id.buttonMultiPlayer).isEnabled());
		MisaFenApplication saved = newApplication();
		assertEquals(difficultyTypes.hard, saved.difficultyType);
		assertEquals(1, saved.level);
		assertEquals(0, saved.playerScore);
		assertEquals(30, saved.musicVolume);
		assertEquals(70, saved.soundEffectVolume);
		assertEquals(0, saved.chordInterface);
	}

	@Test
	public void theSameDifficultyKeepsTheProgressAndCancelChangesNothing() {
		app.level = 3;
		app.playerScore = 40;
		openOptions();
		// Medium is confirmed, then Easy: the final choice equals the saved difficulty.
		options.findViewById(R.id.radioButtonMedium).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		ShadowDialog.reset();
		options.findViewById(R.id.radioButtonEasy).performClick();
		// Returning to the current difficulty asks nothing.
		assertNull(ShadowDialog.getLatestDialog());
		options.findViewById(R.id.buttonAccept).performClick();
		assertEquals(difficultyTypes.easy, app.difficultyType);
		// Level and score survive because the difficulty ended where it started.
		assertEquals(3, app.level);
		assertEquals(40, app.playerScore);

		openOptions();
		// Hard is confirmed and the effects bar moved, then everything is cancelled.
		options.findViewById(R.id.radioButtonHard).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		((SeekBar) options.findViewById(R.id.seekBarSoundEffectVolume)).setProgress(10);
		options.findViewById(R.id.buttonCancel).performClick();
		assertTrue(options.isFinishing());
		MisaFenApplication saved = newApplication();
		for (MisaFenApplication application : new MisaFenApplication[] { app, saved }) {
			assertEquals(difficultyTypes.easy, application.difficultyType);
			assertEquals(3, application.level);
			assertEquals(40, application.playerScore);
			// The effects volume stays 50 in memory and in storage; the 10 is discarded.
			assertEquals(50, application.soundEffectVolume);
		}
	}

	@Test
	public void onlyTheAvailableInterfacesCanBeChosen() {
		openOptions();
		// With Wi-Fi on, only the Wi-Fi choice is enabled on this device.
		assertTrue(options.findViewById(R.id.radioButtonWifi).isEnabled());
		assertFalse(options.findViewById(R.id.radioButtonWifiDirect).isEnabled());
		assertFalse(options.findViewById(R.id.radioButtonMobileAP).isEnabled());

		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// With Wi-Fi off, Multiplayer and all three interface choices are disabled.
		openOptions();
		assertFalse(menu.findViewById(R.id.buttonMultiPlayer).isEnabled());
		assertFalse(options.findViewById(R.id.radioButtonWifi).isEnabled());
		assertFalse(options.findViewById(R.id.radioButtonWifiDirect).isEnabled());
		assertFalse(options.findViewById(R.id.radioButtonMobileAP).isEnabled());
	}
}
