/*
 * Ranking entry: a player's appearance, name and score, plus the level reached and a date.
 */
package com.misafen;

import java.util.Calendar;

public class PlayerRanking extends PlayerBasic {
	int level;
	Calendar date;
}
