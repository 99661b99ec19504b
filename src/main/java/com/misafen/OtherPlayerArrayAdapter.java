/*
 * Binds each other player to a gallery row that shows the mood face, a lightning mark when the
 * player is frozen, and the name in the player's object color. The last line shows either a
 * pausing label or the pending count and score. getView reads from the same list the adapter was
 * built with, so changes to those Player objects appear on the next redraw.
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

/**
 * Other-player row for the in-game gallery. Besides binding the row, it registers the row view in
 * misaFenApplication.targets, where it is later matched by its integer tag.
 */
public class OtherPlayerArrayAdapter extends ArrayAdapter<Player> {
	/**
	 * Same list passed to the superclass; rows are read from it by position.
	 */
	private ArrayList<Player> players;
	private MisaFenApplication misaFenApplication;

	OtherPlayerArrayAdapter(Context context, ArrayList<Player> players, MisaFenApplication misaFenApplication) {
		super(context, R.layout.galleryitem_otherplayer, players);
		this.players = players;
		this.misaFenApplication = misaFenApplication;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.galleryitem_otherplayer, null);
		}

		ImageView imageViewImage = (ImageView) v.findViewById(R.id.imageViewImage);
		// Player.getImage caches the drawable and rebuilds it only when the mood changes, so the
		// layout size given here matters only on a rebuild.
		imageViewImage.setImageDrawable(players.get(position).getImage(getContext(),
				imageViewImage.getLayoutParams().width, imageViewImage.getLayoutParams().height));

		ImageView imageViewLightning = (ImageView) v.findViewById(R.id.imageViewLightning);
		if (players.get(position).isFrozen) {
			imageViewLightning.setImageBitmap(GenericUtils.decodeResource(getContext().getResources(),
					R.drawable.lightning, imageViewLightning.getLayoutParams().width,
					imageViewLightning.getLayoutParams().height));
			imageViewLightning.setVisibility(View.VISIBLE);
		} else {
			// Cleared in this branch too, because a recycled row may still show another player's
			// lightning.
			imageViewLightning.setImageBitmap(null);
			imageViewLightning.setVisibility(View.GONE);
		}

		TextView textViewName = (TextView) v.findViewById(R.id.textViewName);
		textViewName.setText(players.get(position).name);
		textViewName.setTextColor(Utils.getColorFromEnum(players.get(position).crazyObjectColorType));
		textViewName.setTypeface(Constants.typeface);

		TextView textViewPendingCount = (TextView) v.findViewById(R.id.textViewPendingCount);
		textViewPendingCount.setTypeface(Constants.typeface);
		if (players.get(position).statusType == statusTypes.pause) {
			textViewPendingCount.setText(R.string.res_pausing);
		} else {
			textViewPendingCount.setText(String.format(getContext().getResources().getString(R.string.res_objectspoints),
					players.get(position).getPendingCount(), players.get(position).score));
		}
		// The tag is the list position, and the loop below parses it back with Integer.parseInt to
		// compare rows.
		v.setTag(position);
		v.setBackgroundColor(0);
		if (misaFenApplication.targets != null) {
			boolean add = true;
			// RoomView entries are skipped before their tags are parsed, so only row views are
			// compared by position. A row is added only when no entry already carries this
			// position, so redrawing position 2 does not add a second entry for it. A null targets
			// list means nothing is registered.
			for (View v2 : misaFenApplication.targets) {
				if (v2 instanceof RoomView) {
					continue;
				}
				if (position == Integer.parseInt(v2.getTag().toString())) {
					add = false;
					break;
				}
			}
			if (add) {
				misaFenApplication.targets.add(v);
			}
		}
		return v;
	}
}
