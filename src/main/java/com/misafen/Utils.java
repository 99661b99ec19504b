/*
 * Static helpers shared by the activities: splitting elapsed time, picking music per screen,
 * choosing a random player color, writing difficulty settings into Constants, mapping colors, and
 * building avatars. getMoodTypeDrawable stacks bitmap layers whose resource names come from a
 * player's looks. addDrawableLayer resolves each name and skips names with no drawable.
 */
package com.misafen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.gms.ads.AdRequest;
import com.library.generic.GenericUtils;

import java.util.ArrayList;
import java.util.Random;

public class Utils {
	static AdRequest getAdRequest(Context context) {
		AdRequest adRequest = new AdRequest.Builder().build();
		
		return adRequest;
	} 
	
	/**
	 * Seconds within the minute: 125000 ms is 125 whole seconds, and 125 % 60 = 5.
	 */
	static int ToSeconds(long ms) {
		return (int) (ms / 1000) % 60;  
	}

	/**
	 * Minutes within the hour: 3725000 ms is 62 whole minutes, and 62 % 60 = 2.
	 */
	static int ToMinutes(long ms) {
		return (int) ((ms / (1000*60)) % 60);   
	}

	/**
	 * Hours within the day, wrapping at 24: 90000000 ms is 25 hours, shown as 1.
	 */
	static int ToHours(long ms) {
		return (int) ((ms / (1000*60*60)) % 24);
	}

	static void setMusic(Context context, MisaFenApplication misaFenApplication) {
		// Play music if necessary
		
		String className = context.getClass().getSimpleName();
    	
    	// Picks the track by the context's simple class name; ConfigActivity and
    	// PlayerListActivity share the playerlist track, and any other class starts nothing.
    	if (className.equals(GameActivity.class.getSimpleName()))
    		MusicManager.start(context, musicTypes.game, misaFenApplication.musicVolume);
    	else if (className.equals(MainMenuActivity.class.getSimpleName()))
    		MusicManager.start(context, musicTypes.menu, misaFenApplication.musicVolume);
    	else if (className.equals(AboutActivity.class.getSimpleName()))
    		MusicManager.start(context, musicTypes.about, misaFenApplication.musicVolume);
    	else if (className.equals(ConfigActivity.class.getSimpleName()))
    		MusicManager.start(context, musicTypes.playerlist, misaFenApplication.musicVolume);
    	else if (className.equals(ModifyPlayerActivity.class.getSimpleName()))
    		MusicManager.start(context, musicTypes.profile, misaFenApplication.musicVolume);
    	else if (className.equals(PlayerListActivity.class.getSimpleName()))
    		MusicManager.start(context, musicTypes.playerlist, misaFenApplication.musicVolume);
    	else if (className.equals(RankingListActivity.class.getSimpleName()))
    		MusicManager.start(context, musicTypes.ranking, misaFenApplication.musicVolume);
    	else if (className.equals(WinnerActivity.class.getSimpleName()))
    		MusicManager.start(context, musicTypes.winner, misaFenApplication.musicVolume);
	}
	
	/**
	 * Draws random values until one is neither none nor the current color, leaving four choices
	 * (five when the current color is none), so the loop ends quickly.
	 */
	static crazyObjectColorTypes GetPlayerColor(crazyObjectColorTypes playerCurrentCrazyObjectColorType) {
		Random generator = new Random();
		crazyObjectColorTypes crazyObjectColorType = crazyObjectColorTypes.values()[generator.nextInt(crazyObjectColorTypes.values().length)];
		
		while (crazyObjectColorType == crazyObjectColorTypes.none || crazyObjectColorType == playerCurrentCrazyObjectColorType ) {
			crazyObjectColorType = crazyObjectColorTypes.values()[generator.nextInt(crazyObjectColorTypes.values().length)];
	    }				
		
		return crazyObjectColorType;
	}
	
	/**
	 * Sets the object count, the per-player time in ms and the single-player seconds in Constants,
	 * then scales the count by game mode.
	 */
	static void SetDifficultyValues (difficultyTypes difficulty, int players, gameModeTypes gameMode) {
		
		switch (difficulty) {
			case easy:
				Constants.numCrazyObjectPerPlayer = 10;
				Constants.timePerPlayer = 15*60*1000;  // 15 min
				Constants.secondsSinglePlayer = 3;
				break;
			
			case medium:
				Constants.numCrazyObjectPerPlayer = 20;
				Constants.timePerPlayer = 10*60*1000;  // 10 min
				Constants.secondsSinglePlayer = 2;
				break;
			
			case hard:
				Constants.numCrazyObjectPerPlayer = 30;
				Constants.timePerPlayer = 6*60*1000;  // 6 min
				Constants.secondsSinglePlayer = 1.5;
				break;
		}
		
		// Single player scales by (players+1)/2 in integer math: medium with 3 players gives
		// 20*4/2 = 40, and easy with 2 gives 10*3/2 = 15. Multiplayer doubles the count.
		if (gameMode == gameModeTypes.singleplayer)
			Constants.numCrazyObjectPerPlayer = Constants.numCrazyObjectPerPlayer * (players + 1) / 2;
		else
			Constants.numCrazyObjectPerPlayer *= 2;
	}
		
	/**
	 * Returns an opaque ARGB color for each playable color; none falls to the default and returns
	 * 0, which is fully transparent.
	 */
	static int getColorFromEnum(crazyObjectColorTypes color) {
		int colorValue = 0;
		
		switch (color) {
			case green: colorValue = Color.parseColor("#FF609d1e"); break;
			case blue: colorValue = Color.parseColor("#FF007499"); break;
			case yellow: colorValue = Color.parseColor("#FFa6a410"); break;
			case pink: colorValue = Color.parseColor("#FFb1137f"); break;
			case orange: colorValue = Color.parseColor("#FFe34717"); break;
			default: break;
		}
		
		return colorValue; 
	}

	/**
	 * Layers stack bottom to top in the order they are added: skin, eyes, hair, the extra1
	 * glasses, then extra2. It returns null when no name matches a drawable or when decoding
	 * throws, including on OutOfMemoryError.
	 */
	static LayerDrawable getMoodTypeDrawable (Context applicationContext, moodTypes moodType,
			hairTypes hairType, hairColorTypes hairColor, eyesColorTypes eyesColor, skinColorTypes skinColor, 
			extra1Types extra1, extra2Types extra2, extra3Types extra3,
			int width, int height) {
 
		try {
			ArrayList<Drawable> drawables = new ArrayList<Drawable>();
			
			String text = "mood_" + moodType.name() + "_" + skinColor.name() + "_skin";
			addDrawableLayer (applicationContext, text, drawables, width, height);
		
			text = "mood_" + moodType.name() + "_" + eyesColor.name() + "_eyes";
			addDrawableLayer (applicationContext, text, drawables, width, height);
		
			// Hair resource names begin with the hair color, as mood_<color>_<type>_hair; none
			// adds no hair layer.
			if (hairType != hairTypes.none) {
				text = "mood_" + hairColor.name() + "_" + hairType.name() + "_hair";
				addDrawableLayer (applicationContext, text, drawables, width, height);
			}
			
			if (extra1 != extra1Types.none) {
				text = "mood_" + extra1.name();
				addDrawableLayer (applicationContext, text, drawables, width, height);
			}
			
			if (extra2 != extra2Types.none) {
				// Facial-hair names combine hair color, style and mood, so each combination needs
				// its own drawable.
				text = "mood_" + hairColor.name() + "_" + extra2.name() + "_" + moodType.name();
				addDrawableLayer (applicationContext, text, drawables, width, height);
			}
		
			if (drawables.size() > 0) {
				LayerDrawable layerDrawable = new LayerDrawable(drawables.toArray(new Drawable [0]));
				
				return layerDrawable;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return null;
	}
	
	// Function that adds a layer to the mood image
	private static void addDrawableLayer (Context applicationContext, String text, ArrayList<Drawable> drawables, int width, int height) {
		// getIdentifier returns 0 when no drawable has this name, so missing combinations are
		// skipped instead of failing.
		int id = applicationContext.getResources().getIdentifier(text,
				"drawable", applicationContext.getPackageName());

		if (id != 0)
		{	
			Drawable drawable = new BitmapDrawable(GenericUtils.decodeResource(applicationContext.getResources(), id, width, height));
			
			if (drawable != null) {
				drawables.add(drawable);
			}
		}
	}
}
