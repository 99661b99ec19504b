/*
 * Tile colors; none is excluded from random player color picks.
 */
package com.misafen;

enum crazyObjectColorTypes {
	none,
	green,
	blue,
	yellow,
	pink,
	orange
}
