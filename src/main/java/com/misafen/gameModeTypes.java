/*
 * Game mode; single player and multiplayer scale object counts differently.
 */
package com.misafen;

enum gameModeTypes {
	singleplayer, 
	multiplayer
}
