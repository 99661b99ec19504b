/*
 * Builds and shows a time-out dialog inside the constructor, with the player's avatar drawn in the
 * hatred mood. An optional listener is told when accept is tapped. The listener field is read only
 * at click time, so a listener set through setOnTimeOutCloseListener after construction is still
 * called, even though the dialog is already showing.
 */
package com.misafen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.misafen.lite.R;

public class TimeOutDialog {
	
	private OnTimeOutCloseListener onTimeOutCloseListener;
	
	public TimeOutDialog (Context context, final Player player) {
		LayoutInflater factory = LayoutInflater.from(context);
		View customizedView = factory.inflate(R.layout.timeoutdialog, null);
		
		TextView textView = (TextView) customizedView.findViewById(R.id.textViewTimeOut);
		textView.setTypeface(Constants.typeface);
		
		ImageView imageView = (ImageView) customizedView.findViewById(R.id.imageViewTimeOut);
		
		// The avatar layers are decoded at the ImageView's layout-parameter width and height from
		// the inflated layout, not at a measured size.
		imageView.setImageDrawable(Utils.getMoodTypeDrawable(context, moodTypes.hatred,
				player.hairType, player.hairColor, player.eyesColor, player.skinColor,
				player.extra1, player.extra2, player.extra3,
				imageView.getLayoutParams().width, imageView.getLayoutParams().height));
		
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
		builderSingle.setView(customizedView);
        // Because the dialog cannot be cancelled by the back key or an outside touch, the accept
        // button is the way out, which keeps the listener call tied to that tap.
        builderSingle.setCancelable(false);
	
        final Dialog dialog = builderSingle.create();
        
        Button buttonAccept = (Button) customizedView.findViewById(R.id.buttonAccept);
		buttonAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
					dialog.cancel();
					if (onTimeOutCloseListener!=null) onTimeOutCloseListener.timeOutClose();
			}
	    });
		dialog.show();
	} 
	
	public void setOnTimeOutCloseListener (OnTimeOutCloseListener onTimeOutCloseListener) {
		this.onTimeOutCloseListener = onTimeOutCloseListener;
	}
	
	public interface OnTimeOutCloseListener {
        void timeOutClose();	
	}
}
