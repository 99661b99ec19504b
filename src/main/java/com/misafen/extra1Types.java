/*
 * Optional glasses layer for avatars; none adds no layer.
 */
package com.misafen;

enum extra1Types {
		none,
		round_glasses,
		square_glasses
}
