/*
 * Lists two scopes, individual and collective, visible only in com.misafen.
 */
package com.misafen;

enum scopeTypes
{
	individual,
	collective
}
