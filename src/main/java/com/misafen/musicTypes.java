/*
 * Lists eight music tracks, with none declared first at ordinal zero.
 */
package com.misafen;

enum musicTypes
{
	none,
	menu,
	playerlist,
	game,
	winner,
	ranking,
	profile,
	about
}
