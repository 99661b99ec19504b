/*
 * Lists twenty-one hairstyles, with none declared first at ordinal zero; only com.misafen can use
 * it.
 */
package com.misafen;

enum hairTypes
{
	none,
	pigtails,
	short_side_line,
	rambo,
	chinese,
	short_curly,
	middle_straight,
	rasta,
	fringe,
	semi_bold,
	santiago_segura,
	middle_line,
	semi_punk,
	military,
	victor,
	heavy,
	wavy,
	long_wavy,
	long_straight,
	long_curly,
	tania
}
