/*
 * Third avatar extra, passed along; none is its only value.
 */
package com.misafen;

enum extra3Types {
	none
}
