/*
 * Optional facial-hair layer for avatars; none adds no layer.
 */
package com.misafen;

enum extra2Types {
	none,
	moustache,
	slim_beard,
	moustache_and_beard,
	goat_beard
}
