/*
 * Fields shared by in-game players and ranking entries: name, id, score and appearance, with
 * default appearance choices and an empty id.
 */
package com.misafen;

public class PlayerBasic {
	String name;
	String id = "";
	int score;
	hairColorTypes hairColor = hairColorTypes.black;
	hairTypes hairType = hairTypes.short_side_line;
	eyesColorTypes eyesColor = eyesColorTypes.brown;
	skinColorTypes skinColor = skinColorTypes.white;
	extra1Types extra1 = extra1Types.none;
	extra2Types extra2 = extra2Types.none;
	extra3Types extra3 = extra3Types.none;
}
