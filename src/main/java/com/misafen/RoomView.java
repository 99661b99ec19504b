/*
 * Draws one room's label for the first player in misaFenApplication.players: the tiles already
 * placed in that room, and the total once that player's pending objects of their own color for the
 * room are added. The constructor scales the given position and size from device reference units
 * to the real screen and reads the text size and color from RoomNameStyle. onDraw rebuilds the
 * text on every redraw, so it follows the player's lists without any update call.
 */
package com.misafen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.misafen.lite.R;

public class RoomView extends View
{
	private MisaFenApplication misaFenApplication;
	public roomTypes roomType;
	public int x;
	public int y;
	public int width;
	public int height;
	
	private int textSize;
	private int textColor;

	public RoomView(Context context, roomTypes roomType, int x, int y, int width, int height, MisaFenApplication misaFenApplication) {		
		super(context);

		this.misaFenApplication = misaFenApplication;
		this.roomType = roomType;
		// Each value is scaled by the screen-to-reference ratio in integer math, multiplying first
		// to keep precision; e.g. x=100 with a 1280 reference width and a 640 screen gives
		// 640*100/1280 = 50.
		this.x=Constants.screenWidth*x/Constants.deviceWidth; 
		this.y=Constants.screenHeight*y/Constants.deviceHeight;
		this.width=Constants.screenWidth*width/Constants.deviceWidth; 
		this.height=Constants.screenHeight*height/Constants.deviceHeight;

			
		// The getters below read by index, so textSize must stay first and textColor second in
		// this attribute array.
		TypedArray typedArray = getContext().obtainStyledAttributes(R.style.RoomNameStyle, 
			new int[]{android.R.attr.textSize, android.R.attr.textColor});
		
			// These are fallbacks for when the style lacks an attribute: 12 px text in white.
			textSize = typedArray.getDimensionPixelSize(0, 12);
			textColor = typedArray.getColor(1, Color.WHITE);
			// Both values are read before recycle, since the TypedArray must not be used after it
			// is returned.
			typedArray.recycle();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		
		Player currentPlayer = misaFenApplication.players.get(0);
		int pendingTiles=0;
		
		// Counts only pending objects that match both the player's own color and this room; e.g.
		// five kitchen tiles placed and three such pending objects show 5 and 8.
		for (CrazyObject object : currentPlayer.pending) {
			if (currentPlayer.crazyObjectColorType==object.crazyObjectColorType && roomType==object.roomType)
				pendingTiles++;
	    }
		
		Paint paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Constants.typeface);
		
		String text="";
		switch (roomType) {
			case kitchen: text = String.format(getContext().getResources().getString(R.string.res_kitchen), currentPlayer.kitchen.size(), currentPlayer.kitchen.size() + pendingTiles); break;
			case garage: text = String.format(getContext().getResources().getString(R.string.res_garage), currentPlayer.garage.size(), currentPlayer.garage.size() + pendingTiles); break;
			case bathroom: text = String.format(getContext().getResources().getString(R.string.res_bathroom), currentPlayer.bathRoom.size(), currentPlayer.bathRoom.size() + pendingTiles); break;
			case bedroom: text = String.format(getContext().getResources().getString(R.string.res_bedroom), currentPlayer.bedRoom.size(), currentPlayer.bedRoom.size() + pendingTiles); break;
			case kidroom: text = String.format(getContext().getResources().getString(R.string.res_kidroom), currentPlayer.kidRoom.size(), currentPlayer.kidRoom.size() + pendingTiles); break;
			case livingroom: text = String.format(getContext().getResources().getString(R.string.res_livingroom), currentPlayer.livingRoom.size(), currentPlayer.livingRoom.size() + pendingTiles); break;
			default: break;
		}
		
		// The y argument is the text baseline, so the label sits on the bottom edge of the scaled
		// height.
		canvas.drawText(text, 0, height, paint);
	}
}
