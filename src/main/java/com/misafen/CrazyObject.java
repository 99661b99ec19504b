/*
 * Holds one placeable object: its room, colour and integer type, a movable position, a separate
 * copy of where it started, and its size taken from the starting rectangle.
 */
package com.misafen;

import android.graphics.Rect;

public class CrazyObject
{
    roomTypes roomType;
    crazyObjectColorTypes crazyObjectColorType;
    Rect originalPosition;
    Rect position;
    int crazyObjectType;
    int width, height;

    public CrazyObject(roomTypes roomType, crazyObjectColorTypes crazyObjectColorType, Rect position, int crazyObjectType)
    {
        this.roomType = roomType;
        this.crazyObjectColorType = crazyObjectColorType;
        // originalPosition is a new Rect, while position keeps the caller's Rect itself, so moving
        // position leaves originalPosition as it was.
        this.originalPosition = new Rect(position.left, position.top, position.right, position.bottom);
        this.position = position;
        this.crazyObjectType = crazyObjectType;

        // Size is computed once: for example Rect(10, 20, 60, 50) gives width 50 and height 30,
        // and later moves do not update it.
        this.width = position.right - position.left;
        this.height = position.bottom - position.top;
    }
}
