package com.misafen;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

public class MusicTest extends AppHarness {
	static MediaPlayer player(musicTypes musicType) {
		HashMap<musicTypes, MediaPlayer> players = ReflectionHelpers.getStaticField(MusicManager.class, "musicMediaPlayers");
		return players.get(musicType);
	}

	static boolean playing(musicTypes musicType) {
		return player(musicType) != null && player(musicType).isPlaying();
	}
}
