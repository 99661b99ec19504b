/*
 * Binds lobby grid rows for the other players, using a layout chosen by the caller. A player whose
 * id is "UNKNOWN" is drawn as an empty slot with the unknown image and blank texts. Any other
 * player shows a neutral face, the name in its object color, and a playing, waiting or pausing
 * label taken from its status.
 */
package com.misafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.generic.GenericUtils;
import com.misafen.lite.R;

import java.util.ArrayList;

public class OtherPlayerPlayerListArrayAdapter extends ArrayAdapter<Player> {
	private ArrayList<Player> players;
	/**
	 * Layout resource inflated for new rows; it is also passed to the superclass.
	 */
	private int itemTemplate;

	OtherPlayerPlayerListArrayAdapter(Context context, ArrayList<Player> players, int itemTemplate) {
		super(context, itemTemplate, players);
		this.players = players;
		this.itemTemplate = itemTemplate;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(itemTemplate, null);
		}

		ImageView imageViewImage = (ImageView) v.findViewById(R.id.imageViewImage);

		TextView textViewName = (TextView) v.findViewById(R.id.textViewName);
		textViewName.setTypeface(Constants.typeface);

		TextView textViewStatus = (TextView) v.findViewById(R.id.textViewStatus);
		textViewStatus.setTypeface(Constants.typeface);

		// Empty slots are the padding clones that PlayerListActivity.Refresh adds with this id.
		// Texts and background are reset so that a row recycled from a real player does not carry
		// over its name or status.
		if (players.get(position).id.equals("UNKNOWN")) {
			imageViewImage.setImageBitmap(GenericUtils.decodeResource(getContext().getResources(), R.drawable.unkown,
					imageViewImage.getLayoutParams().width, imageViewImage.getLayoutParams().height));
			textViewName.setText("");
			textViewName.setBackgroundColor(0);
			textViewStatus.setText("");
		} else {
			imageViewImage.setImageDrawable(Utils.getMoodTypeDrawable(getContext(), moodTypes.neutral,
					players.get(position).hairType, players.get(position).hairColor, players.get(position).eyesColor,
					players.get(position).skinColor, players.get(position).extra1, players.get(position).extra2,
					players.get(position).extra3, imageViewImage.getLayoutParams().width,
					imageViewImage.getLayoutParams().height));
			textViewName.setText(players.get(position).name);
			textViewName.setTextColor(Utils.getColorFromEnum(players.get(position).crazyObjectColorType));
			switch (players.get(position).statusType) {
			case play:
				textViewStatus.setText(R.string.res_playing);
				break;

			case notPlay:
				textViewStatus.setText(R.string.res_waiting);
				break;

			case pause:
				textViewStatus.setText(R.string.res_pausing);
				break;
			}
		}
		return v;
	}
}
