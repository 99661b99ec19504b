/*
 * Holds one player's game state: the objects still pending, the per-room object lists, the frozen
 * flag, the status, the assigned color and a cached mood face. Objects are created at random
 * positions inside a container rectangle and added to pending. The mood, and therefore the face
 * returned by getImage, follows the pending count. The name, status, color and appearance travel
 * as a byte[][] of text values through getPlayerProperties and setPlayerProperties, which clone
 * also uses.
 */
package com.misafen;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Random;

public class Player extends PlayerBasic {
	ArrayList<CrazyObject> pending;
	ArrayList<CrazyObject> garage;
	ArrayList<CrazyObject> kitchen;
	ArrayList<CrazyObject> bathRoom;
	ArrayList<CrazyObject> bedRoom;
	ArrayList<CrazyObject> livingRoom;
	ArrayList<CrazyObject> kidRoom;

	/**
	 * Count used only when pending is empty; see getPendingCount.
	 */
	int pendingCount;
	boolean isFrozen;

	Random random = new Random();

	statusTypes statusType = statusTypes.notPlay;
	crazyObjectColorTypes crazyObjectColorType = crazyObjectColorTypes.none;
	moodTypes moodType = moodTypes.neutral;

	private Drawable image;

	public Player() {
		initializateLists();
		pendingCount = 0;
	}

	private void initializateLists() {
		pending = new ArrayList<CrazyObject>();
		garage = new ArrayList<CrazyObject>();
		kitchen = new ArrayList<CrazyObject>();
		bathRoom = new ArrayList<CrazyObject>();
		bedRoom = new ArrayList<CrazyObject>();
		livingRoom = new ArrayList<CrazyObject>();
		kidRoom = new ArrayList<CrazyObject>();
	}

	/**
	 * Starts from fresh, empty lists, so the objects and room contents from an earlier round are
	 * dropped before numCrazyObjectPerPlayer new objects are added.
	 */
	void createCrazyObjects(crazyObjectColorTypes[] validColorTypes, int containerLeft, int containerTop,
			int containerWidth, int containerHeight, int width, int height) {
		initializateLists();
		for (int i = 0; i < Constants.numCrazyObjectPerPlayer; i++) {
			createCrazyObject(validColorTypes, containerLeft, containerTop, containerWidth, containerHeight, width,
					height);
		}
	}

	void createCrazyObject(crazyObjectColorTypes validColorTypes[], int containerLeft, int containerTop,
			int containerWidth, int containerHeight, int width, int height) {
		// Room, color and object type (0..2) are drawn uniformly, and the color comes only from
		// the allowed ones. validColorTypes must be non-empty, since nextInt(0) throws.
		roomTypes roomType = roomTypes.values()[random.nextInt(roomTypes.values().length)];
		crazyObjectColorTypes crazyObjectColorType = validColorTypes[random.nextInt(validColorTypes.length)];
		int crazyObjectType = random.nextInt(3);
		createCrazyObject(roomType, crazyObjectColorType, crazyObjectType, containerLeft, containerTop, containerWidth,
				containerHeight, width, height);

	}

	void createCrazyObject(roomTypes roomType, crazyObjectColorTypes crazyObjectColorType, int crazyObjectType,
			int containerLeft, int containerTop, int containerWidth, int containerHeight, int width, int height) {
		// Random.nextInt needs a positive bound, so a zero-sized container is treated as size 1.
		if (containerWidth == 0) {
			containerWidth = 1;
		}
		if (containerHeight == 0) {
			containerHeight = 1;
		}
		int left = containerLeft + random.nextInt(containerWidth);
		int top = containerTop + random.nextInt(containerHeight);
		// Pulls the object back so that it ends at the container's right or bottom edge. Example:
		// containerLeft 10, containerWidth 100, width 30 and a random left of 95 give 125 > 110,
		// so left becomes 80.
		if (left + width > containerLeft + containerWidth) {
			left = containerLeft + containerWidth - width;
		}
		if (top + height > containerTop + containerHeight) {
			top = containerTop + containerHeight - height;
		}

		Rect position = new Rect();
		position.left = left;
		position.top = top;
		position.right = left + width;
		position.bottom = top + height;

		pending.add(new CrazyObject(roomType, crazyObjectColorType, position, crazyObjectType));
	}

	@Override
	protected Player clone() {
		// The copy goes through the property arrays, so only the name, status, color and
		// appearance carry over. The id, score, lists and cached image start fresh.
		Player player = new Player();
		byte[][] properties = getPlayerProperties();
		player.setPlayerProperties(properties);
		return player;
	}

	void setPlayerProperties(final byte[][] playerProperties) {
		// Index layout: 0 name, 1 status, 2 object color, 3 hair color, 4 hair type, 5 eyes, 6
		// skin, 7-9 extras. Indices 1-9 hold enum ordinals as decimal text and must match the
		// order in getPlayerProperties.
		name = new String(playerProperties[0]);
		statusType = statusTypes.values()[Integer.parseInt(new String(playerProperties[1]))];
		crazyObjectColorType = crazyObjectColorTypes.values()[Integer.parseInt(new String(playerProperties[2]))];
		hairColor = hairColorTypes.values()[Integer.parseInt(new String(playerProperties[3]))];
		hairType = hairTypes.values()[Integer.parseInt(new String(playerProperties[4]))];
		eyesColor = eyesColorTypes.values()[Integer.parseInt(new String(playerProperties[5]))];
		skinColor = skinColorTypes.values()[Integer.parseInt(new String(playerProperties[6]))];
		extra1 = extra1Types.values()[Integer.parseInt(new String(playerProperties[7]))];
		extra2 = extra2Types.values()[Integer.parseInt(new String(playerProperties[8]))];
		extra3 = extra3Types.values()[Integer.parseInt(new String(playerProperties[9]))];
	}

	byte[][] getPlayerProperties() {
		byte[][] playerProperties = {
				name.getBytes(),
				String.valueOf(statusType.ordinal()).getBytes(),
				String.valueOf(crazyObjectColorType.ordinal()).getBytes(),
				String.valueOf(hairColor.ordinal()).getBytes(),
				String.valueOf(hairType.ordinal()).getBytes(),
				String.valueOf(eyesColor.ordinal()).getBytes(),
				String.valueOf(skinColor.ordinal()).getBytes(),
				String.valueOf(extra1.ordinal()).getBytes() ,
				String.valueOf(extra2.ordinal()).getBytes() ,
				String.valueOf(extra3.ordinal()).getBytes() };
		return playerProperties;
	}

	int getPendingCount() {
		// An empty pending list falls back to the stored count, so an empty list with pendingCount
		// 5 reports 5. A non-empty list always wins.
		return pending.size() > 0 ? pending.size() : pendingCount;
	}

	moodTypes getMoodType() {
		int pendingCount = getPendingCount();
		// Integer division splits the count into thirds. If numCrazyObjectPerPlayer were 10, slice
		// would be 3: up to 3 pending is happy, 4-6 is neutral, and 7 or more is hatred.
		int slice = Constants.numCrazyObjectPerPlayer / 3;
		return pendingCount <= slice ? moodTypes.happy
				: pendingCount > slice && pendingCount <= slice * 2 ? moodTypes.neutral : moodTypes.hatred;
	}

	Drawable getImage(Context c, int width, int height) {
		moodTypes newMoodType = getMoodType();
		// The face is rebuilt only on first use or when the mood changes. While the mood stays the
		// same, the width and height of later calls are ignored.
		if (image == null || moodType != newMoodType) {
			moodType = newMoodType;
			image = Utils.getMoodTypeDrawable(c, moodType, hairType, hairColor, eyesColor, skinColor, extra1, extra2,
					extra3, width, height);
		}
		return image;
	}

	CrazyObject getCrazyObjectByColor(crazyObjectColorTypes crazyObjectColorType) {
		// Returns the first pending object with that color, or null when none matches.
		for (CrazyObject co : pending) {
			if (co.crazyObjectColorType == crazyObjectColorType) {
				return co;
			}
		}
		return null;
	}
}
