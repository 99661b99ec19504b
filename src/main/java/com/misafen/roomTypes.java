/*
 * Lists six room kinds as an enum visible only inside com.misafen.
 */
package com.misafen;

enum roomTypes
{
	kitchen,
	garage,
	bathroom,
	bedroom,
	kidroom,
	livingroom
}
