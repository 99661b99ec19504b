/*
 * Keeps the game's shared state in one place and saves it in SharedPreferences: onCreate reads
 * each value back under the keys that persistPreferences writes, with a ranking entry's keys
 * prefixed "ranking<i>_" and their number under "rankingCount". The local player is built from the
 * saved profile, and edits to it are saved only after setPreferencesPropertiesFromPlayer copies
 * them back. StartChord has to run before any message can go out. Once the node has started, the
 * local player's id is set to the node name and the channel is joined. From then on,
 * channelListener adds and removes remote players, sorts out two players wanting one colour, and
 * then hands each event on.
 */
package com.misafen;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.samsung.chord.ChordManager;
import com.samsung.chord.IChordChannel;
import com.samsung.chord.IChordChannelListener;
import com.samsung.chord.IChordManagerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * State shared by every screen: the players (index 0 is this device's player), the ranking, the
 * saved options and progress, and the Chord connection of a multiplayer game. Chord events first
 * keep the players right, then go on to chordListener, the screen that is showing.
 */
public class MisaFenApplication extends Application {
	/**
	 * The channel that StartChord joins; only nodes on this channel exchange the messages below.
	 */
	private static final String CHORD_CHANNEL = "com.misafen.GAME";
	// One local player and four seats.
	private static final int MAX_PLAYERS = 5;
	/**
	 * addToRanking cuts the list back to this many entries after each insert.
	 */
	private static final int MAX_RANKING = 10;

	ArrayList<Player> players = new ArrayList<Player>();
	// Best score first.
	ArrayList<PlayerRanking> ranking = new ArrayList<PlayerRanking>();
	ArrayList<View> targets;
	int level = 1;
	int playerScore;
	difficultyTypes difficultyType = difficultyTypes.easy;
	gameModeTypes gameMode = gameModeTypes.singleplayer;
	// 0..100, the seek bars' range.
	int musicVolume = 50;
	int soundEffectVolume = 50;
	// 0 Wifi, 1 Wifi Direct, 2 Mobile AP.
	int chordInterface = 0;
	boolean isScreenOn = true;
	/**
	 * Launches counted towards the main menu's interstitial; onCreate adds one for each launch.
	 */
	int timesLastShowAd;
	boolean allowShowAd;

	ChordManager chordManager;
	// The joined channel; null while Chord is stopped.
	IChordChannel chordChannel;
	IChordListener chordListener;

	// The profile as saved. setPreferencesPropertiesFromPlayer copies the local player into it.
	private PlayerBasic profile = new PlayerBasic();

	@Override
	public void onCreate() {
		super.onCreate();
		Constants.initialize(this);

		SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, 0);
		profile.name = settings.getString("name", "Player");
		// An empty prefix reads the profile's unprefixed keys, and a missing key keeps the field's
		// current value as its default.
		readAppearance(settings, "", profile);
		// A saved name that is not a constant of difficultyTypes makes valueOf throw
		// IllegalArgumentException, as do the other valueOf reads here.
		difficultyType = difficultyTypes.valueOf(settings.getString("difficulty", difficultyType.name()));
		level = settings.getInt("level", level);
		playerScore = settings.getInt("playerScore", playerScore);
		musicVolume = settings.getInt("musicVolume", musicVolume);
		soundEffectVolume = settings.getInt("soundEffectVolume", soundEffectVolume);
		chordInterface = settings.getInt("chordInterface", chordInterface);

		// With a count of 2, this reads ranking0_name through ranking1_date; with no count saved,
		// the ranking stays empty.
		int count = settings.getInt("rankingCount", 0);
		for (int i = 0; i < count; i++) {
			String key = "ranking" + i + "_";
			PlayerRanking entry = new PlayerRanking();
			entry.name = settings.getString(key + "name", "");
			readAppearance(settings, key, entry);
			entry.score = settings.getInt(key + "score", 0);
			entry.level = settings.getInt(key + "level", 1);
			entry.date = Calendar.getInstance();
			// A missing date falls back to 0 millis, the epoch.
			entry.date.setTimeInMillis(settings.getLong(key + "date", 0));
			ranking.add(entry);
		}

		Player player = new Player();
		// The fields are copied, so the player and the profile are separate objects from here on.
		copyProfile(profile, player);
		players.add(player);

		chordManager = new ChordManager(this);

		// This launch counts towards the main menu's interstitial.
		timesLastShowAd = settings.getInt("timesLastShowAd", 0) + 1;
		allowShowAd = true;
		// commit writes to disk synchronously, so the count is kept even if persistPreferences
		// never runs.
		settings.edit().putInt("timesLastShowAd", timesLastShowAd).commit();
	}

	/**
	 * Every caller passes false as the first flag, and it changes nothing. With saveVersion the
	 * running version is saved too, for the main menu's what's-new notice.
	 */
	void persistPreferences(boolean reserved, boolean saveVersion) {
		// Saves profile rather than players.get(0), so name or appearance changes to the local
		// player are lost unless setPreferencesPropertiesFromPlayer ran first.
		SharedPreferences.Editor editor = getSharedPreferences(Constants.PREFS_NAME, 0).edit();
		editor.putString("name", profile.name);
		writeAppearance(editor, "", profile);
		editor.putString("difficulty", difficultyType.name());
		editor.putInt("level", level);
		editor.putInt("playerScore", playerScore);
		editor.putInt("musicVolume", musicVolume);
		editor.putInt("soundEffectVolume", soundEffectVolume);
		editor.putInt("chordInterface", chordInterface);
		editor.putInt("timesLastShowAd", timesLastShowAd);

		// If the ranking shrinks, keys of older entries past the new count stay in the file, but
		// onCreate reads only the first rankingCount.
		editor.putInt("rankingCount", ranking.size());
		for (int i = 0; i < ranking.size(); i++) {
			String key = "ranking" + i + "_";
			PlayerRanking entry = ranking.get(i);
			editor.putString(key + "name", entry.name);
			writeAppearance(editor, key, entry);
			editor.putInt(key + "score", entry.score);
			editor.putInt(key + "level", entry.level);
			editor.putLong(key + "date", entry.date.getTimeInMillis());
		}

		if (saveVersion) {
			try {
				// If the package lookup fails, only the version is skipped; the other values are
				// still committed.
				editor.putString("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		editor.commit();
	}

	void setPreferencesPropertiesFromPlayer() {
		copyProfile(players.get(0), profile);
	}

	void addToRanking(Player player) {
		PlayerRanking entry = new PlayerRanking();
		copyProfile(player, entry);
		entry.score = player.score;
		// The entry takes the application's current level, not anything stored on the player.
		entry.level = level;
		entry.date = Calendar.getInstance();
		ranking.add(entry);

		// Stable, so an entry ties below the older ones.
		Collections.sort(ranking, new Comparator<PlayerRanking>() {
			@Override
			public int compare(PlayerRanking r1, PlayerRanking r2) {
				// Sorts in descending order: for r1 30 and r2 50 it returns 20, so 50 comes first.
				return r2.score - r1.score;
			}
		});
		// With 11 entries, index 10 goes, the lowest score; among tied lowest scores this is the
		// newest entry, since the sort keeps insertion order.
		while (ranking.size() > MAX_RANKING)
			ranking.remove(MAX_RANKING);

		persistPreferences(false, false);
	}

	Player getPlayerById(String id) {
		for (Player player : players) {
			// The local player's id is its node name once onStarted has run.
			if (player.id.equals(id))
				return player;
		}
		return null;
	}

	/**
	 * The first player other than the given one with that colour, or null.
	 */
	Player getPlayerByColor(Player player, crazyObjectColorTypes crazyObjectColorType) {
		for (Player other : players) {
			// Compares by identity, so the given player itself never matches, but another player
			// with an equal id still can.
			if (other != player && other.crazyObjectColorType == crazyObjectColorType)
				return other;
		}
		return null;
	}

	@Override
	public void onTerminate() {
		MusicManager.release();
		chordManager.stop();
		super.onTerminate();
	}

	void StartChord() {
		chordManager.start(chordInterface, new IChordManagerListener() {
			public void onStarted(String nodeName) {
				// The id is set before joining, so the properties sent to joining nodes carry it
				// and getPlayerById can find the local player.
				players.get(0).id = nodeName;
				// channelListener is a field initializer, so it already exists when this callback
				// runs.
				chordChannel = chordManager.joinChannel(CHORD_CHANNEL, channelListener);
			}

			public void onStopped() {
				// With the channel cleared, sendData does nothing until Chord starts again.
				chordChannel = null;
			}
		});
	}

	void sendData(byte[][] payload, String toNode, String payloadType, boolean toAll) {
		if (chordChannel == null)
			return;
		if (toAll)
			chordChannel.sendDataToAll(payloadType, payload);
		else
			chordChannel.sendData(toNode, payloadType, payload);
	}

	private final IChordChannelListener channelListener = new IChordChannelListener() {
		public void onNodeJoined(String fromNode, String fromChannel) {
			// Sends the local player's properties to the node that joined, so that node can add
			// this player or refuse it.
			sendData(players.get(0).getPlayerProperties(), fromNode, chordMessageTypes.setPlayerProperties.name(), false);
			if (chordListener != null)
				chordListener.onNodeJoined(fromNode, fromChannel);
		}

		public void onNodeLeft(String fromNode, String fromChannel) {
			// For an unknown node, getPlayerById gives null, and because players never holds null,
			// the list stays unchanged.
			players.remove(getPlayerById(fromNode));
			if (chordListener != null)
				chordListener.onNodeLeft(fromNode, fromChannel);
		}

		public void onDataReceived(String fromNode, String fromChannel, String payloadType, byte[][] payload) {
			Player player = getPlayerById(fromNode);
			if (chordMessageTypes.setPlayerProperties.name().equals(payloadType)) {
				if (player == null) {
					// Index 0 is the local player, so four remote players fill the five seats and
					// the next new node is refused.
					if (players.size() >= MAX_PLAYERS) {
						sendData(null, fromNode, chordMessageTypes.sendMaxPlayersExceded.name(), false);
						// Returning here also skips the forward to chordListener, so the screen
						// never hears from a refused node.
						return;
					}
					player = new Player();
					player.id = fromNode;
					players.add(player);
				}
				// Applies to a newly seated player and to a known one whose properties changed.
				player.setPlayerProperties(payload);
				invalidateRepeatedColor(player);
			} else if (chordMessageTypes.sendPlayerColor.name().equals(payloadType) && player != null) {
				// payload[0] holds the colour's ordinal as decimal text, the same encoding that
				// the sendInvalidateColor branch sends.
				player.crazyObjectColorType = crazyObjectColorTypes.values()[Integer.parseInt(new String(payload[0]))];
				invalidateRepeatedColor(player);
			} else if (chordMessageTypes.sendMaxPlayersExceded.name().equals(payloadType) && player == null) {
				// Only the seated players may turn this one away.
				return;
			} else if (chordMessageTypes.sendInvalidateColor.name().equals(payloadType)) {
				Player localPlayer = players.get(0);
				// If the clash has already been resolved, the message is ignored and is not passed
				// on to the screen.
				if (getPlayerByColor(localPlayer, localPlayer.crazyObjectColorType) == null)
					return;
				// Moves through Utils.GetPlayerColor until no other player holds the colour, then
				// tells every node the new ordinal.
				while (getPlayerByColor(localPlayer, localPlayer.crazyObjectColorType) != null)
					localPlayer.crazyObjectColorType = Utils.GetPlayerColor(localPlayer.crazyObjectColorType);
				byte[][] color = { String.valueOf(localPlayer.crazyObjectColorType.ordinal()).getBytes() };
				sendData(color, null, chordMessageTypes.sendPlayerColor.name(), true);
			} else if (chordMessageTypes.sendStatus.name().equals(payloadType) && player != null) {
				player.statusType = statusTypes.values()[Integer.parseInt(new String(payload[0]))];
			}
			// Runs after players has been updated, so the screen sees the new list.
			if (chordListener != null)
				chordListener.onDataReceived(fromNode, fromChannel, payloadType, payload);
		}
	};

	// Of two players with one colour, the remote one is told to take another when its node name
	// sorts higher; otherwise the holder's own device or another tells the holder.
	private void invalidateRepeatedColor(Player player) {
		Player holder = getPlayerByColor(player, player.crazyObjectColorType);
		// For player "nodeB" and holder "nodeA", compareTo is positive and nodeB is told to
		// change; with the two names swapped, nothing is sent from here.
		if (holder != null && player.id.compareTo(holder.id) > 0)
			sendData(null, player.id, chordMessageTypes.sendInvalidateColor.name(), false);
	}

	/**
	 * Copies only the name and appearance; id, score and colour stay as they are on the target.
	 */
	private static void copyProfile(PlayerBasic from, PlayerBasic to) {
		to.name = from.name;
		to.hairColor = from.hairColor;
		to.hairType = from.hairType;
		to.eyesColor = from.eyesColor;
		to.skinColor = from.skinColor;
		to.extra1 = from.extra1;
		to.extra2 = from.extra2;
		to.extra3 = from.extra3;
	}

	private static void readAppearance(SharedPreferences settings, String key, PlayerBasic to) {
		// Defaults are the target's current values, so a missing key leaves the field unchanged.
		to.hairColor = hairColorTypes.valueOf(settings.getString(key + "hairColor", to.hairColor.name()));
		to.hairType = hairTypes.valueOf(settings.getString(key + "hairType", to.hairType.name()));
		to.eyesColor = eyesColorTypes.valueOf(settings.getString(key + "eyesColor", to.eyesColor.name()));
		to.skinColor = skinColorTypes.valueOf(settings.getString(key + "skinColor", to.skinColor.name()));
		to.extra1 = extra1Types.valueOf(settings.getString(key + "extra1", to.extra1.name()));
		to.extra2 = extra2Types.valueOf(settings.getString(key + "extra2", to.extra2.name()));
		to.extra3 = extra3Types.valueOf(settings.getString(key + "extra3", to.extra3.name()));
	}

	private static void writeAppearance(SharedPreferences.Editor editor, String key, PlayerBasic from) {
		// Enum names are written so that readAppearance can map them back with valueOf.
		editor.putString(key + "hairColor", from.hairColor.name());
		editor.putString(key + "hairType", from.hairType.name());
		editor.putString(key + "eyesColor", from.eyesColor.name());
		editor.putString(key + "skinColor", from.skinColor.name());
		editor.putString(key + "extra1", from.extra1.name());
		editor.putString(key + "extra2", from.extra2.name());
		editor.putString(key + "extra3", from.extra3.name());
	}
}
