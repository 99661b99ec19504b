/*
 * Lists three moods as an enum visible only inside com.misafen.
 */
package com.misafen;

enum moodTypes
{
	neutral,
	happy,
	hatred
}
