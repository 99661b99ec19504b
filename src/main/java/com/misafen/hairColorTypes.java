/*
 * Lists four hair colours as an enum visible only inside com.misafen.
 */
package com.misafen;

enum hairColorTypes
{
	black,
	brown,
	blond,
	red
}
