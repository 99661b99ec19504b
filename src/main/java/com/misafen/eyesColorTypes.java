/*
 * Eye colors; each name forms part of an avatar resource name.
 */
package com.misafen;

enum eyesColorTypes {
	black,
	brown,
	blue,
	green,
	gray,
	honey,
	purple
}
