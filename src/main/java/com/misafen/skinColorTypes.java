/*
 * Lists four skin colours as an enum visible only inside com.misafen.
 */
package com.misafen;

enum skinColorTypes
{
	white,
	black,
	yellow,
	brown
}
