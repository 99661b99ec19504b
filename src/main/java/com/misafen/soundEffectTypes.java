/*
 * Lists ten sound effects as an enum visible only inside com.misafen.
 */
package com.misafen;

enum soundEffectTypes
{
	sendto,
	fail,
	gameover,
	gameovertimeout,
	lesstime,
	showpresent,
	hidepresent,
	message,
	changeotherplayerposition,
	lightning
}
