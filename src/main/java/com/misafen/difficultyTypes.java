/*
 * Difficulty levels; each sets object count and time limits.
 */
package com.misafen;

enum difficultyTypes {
		easy,
		medium,
		hard
}
