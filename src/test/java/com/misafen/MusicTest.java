/*
 * Tests the screens' music and the sound effects by reading MusicManager's static player maps
 * through reflection. They check which track plays on each screen, the volume of each player,
 * pausing while the screen is locked and the fail effect. The static helpers player and playing
 * are also used by MainMenuTest.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.misafen.lite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

public class MusicTest extends AppHarness {
	static MediaPlayer player(musicTypes musicType) {
		// Reads the private static map by reflection, so renaming that field in MusicManager
		// breaks every test that uses these helpers.
		HashMap<musicTypes, MediaPlayer> players = ReflectionHelpers.getStaticField(MusicManager.class, "musicMediaPlayers");
		return players.get(musicType);
	}

	static boolean playing(musicTypes musicType) {
		// A type with no player yet counts as not playing.
		return player(musicType) != null && player(musicType).isPlaying();
	}

	static float volume(MediaPlayer mediaPlayer) {
		// Settings run 0 to 100 and players 0 to 1: a setting of 40 is expected as 0.4.
		return shadowOf(mediaPlayer).getLeftVolume();
	}

	@Test
	public void eachScreenPlaysItsOwnMusicAtTheSavedVolumeAndTheOptionsChangeItAtOnce() {
		// Set before the menu starts so each screen opens at this volume.
		app.musicVolume = 40;
		// A ranked player lets the Ranking button open its screen.
		app.addToRanking(app.players.get(0));
		MainMenuActivity menu = startMenu();
		assertTrue(playing(musicTypes.menu));
		assertEquals(0.4f, volume(player(musicTypes.menu)), 0);

		// Parallel arrays: button, screen and expected track at each index; the options screen
		// uses the playerlist track.
		int[] buttons = { R.id.buttonProfile, R.id.buttonRanking, R.id.buttonAbout, R.id.buttonOptions };
		Class<?>[] screens = { ModifyPlayerActivity.class, RankingListActivity.class, AboutActivity.class, ConfigActivity.class };
		musicTypes[] musics = { musicTypes.profile, musicTypes.ranking, musicTypes.about, musicTypes.playerlist };
		musicTypes before = musicTypes.menu;
		BasicActivity screen = menu;
		// before holds the previous screen's track, which must have stopped once the next screen's
		// track starts.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// asSubclass lets next be called with each class; after the loop screen is the options
			// screen.
			screen = next(menu, screens[i].asSubclass(BasicActivity.class)).get();
			assertTrue(playing(musics[i]));
			assertFalse(playing(before));
			assertEquals(0.4f, volume(player(musics[i])), 0);
			before = musics[i];
		}

		// The options screen is showing: its music follows the seek bar.
		((SeekBar) screen.findViewById(R.id.seekBarMusicVolume)).setProgress(80);
		// Progress 80 gives 0.8 at once, before Accept is pressed.
		assertEquals(0.8f, volume(player(musicTypes.playerlist)), 0);
	}

	@Test
	public void turningTheScreenOffPausesTheMusicAndUnlockingResumesIt() {
		MainMenuActivity menu = startMenu();
		MediaPlayer music = player(musicTypes.menu);
		// Finds the menu's ScreenLockReceiver among the application's registered receivers; the
		// assert fails when none is registered.
		ScreenLockReceiver receiver = null;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
			if (wrapper.broadcastReceiver instanceof ScreenLockReceiver)
				receiver = (ScreenLockReceiver) wrapper.broadcastReceiver;
		assertNotNull(receiver);

		// The broadcasts are delivered by calling onReceive directly.
		receiver.onReceive(menu, new Intent(Intent.ACTION_SCREEN_OFF));
		assertFalse(music.isPlaying());
		assertFalse(app.isScreenOn);
		// Lighting the screen is not enough, nor is the screen coming back to the front.
		receiver.onReceive(menu, new Intent(Intent.ACTION_SCREEN_ON));
		menu.onResume();
		assertFalse(music.isPlaying());

		// Only the unlock broadcast resumes the music.
		receiver.onReceive(menu, new Intent(Intent.ACTION_USER_PRESENT));
		assertTrue(app.isScreenOn);
		assertTrue(music.isPlaying());
		// The same player resumes; it is not replaced by a new one.
		assertSame(music, player(musicTypes.menu));
	}

	@Test
	public void aFailedDropPlaysTheFailSoundAtTheEffectsVolume() {
		// A setting of 20 is expected as 0.2.
		app.soundEffectVolume = 20;
		MainMenuActivity menu = startMenu();
		menu.findViewById(R.id.buttonStart).performClick();
		GameActivity game = next(menu, GameActivity.class).get();
		assertTrue(playing(musicTypes.game));
		// Any other players are frozen before the drop.
		for (int i = 1; i < app.players.size(); i++)
			app.players.get(i).isFrozen = true;
		CrazyObject own = app.players.get(0).pending.get(0);
		own.crazyObjectColorType = app.players.get(0).crazyObjectColorType;
		// The object belongs to the garage and is dropped on the kitchen, so the drop fails.
		own.roomType = roomTypes.garage;

		drag(game, own, room(app, roomTypes.kitchen));

		HashMap<soundEffectTypes, MediaPlayer> effects = ReflectionHelpers.getStaticField(MusicManager.class, "soundEffectMediaPlayers");
		assertTrue(effects.get(soundEffectTypes.fail).isPlaying());
		assertEquals(0.2f, volume(effects.get(soundEffectTypes.fail)), 0);
	}
}
