/*
 * Declares six package-private constants for classifying keypad buttons; nothing here gives them
 * behaviour.
 */
package com.library.generic;

enum KeypadButtonCategory
{
	NUMBER, OPERATOR, DUMMY, CLEAR, RESULT, OTHER
}
