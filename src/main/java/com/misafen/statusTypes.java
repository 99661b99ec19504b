/*
 * Lists three statuses: play, notPlay and pause, visible only in com.misafen.
 */
package com.misafen;

enum statusTypes
{
	play,
	notPlay,
	pause
}
