/*
 * Binds ranking entries to rows from a layout chosen by the caller. Each row shows a happy face
 * built from the stored appearance, along with the rank, name, formatted date, score and level.
 * The rank comes from the list position, so the list order is the order in which ranks are
 * displayed.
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

public class RankingArrayAdapter extends ArrayAdapter<PlayerRanking> {
	private ArrayList<PlayerRanking> ranking;

	/**
	 * Layout resource inflated for new rows; it is also passed to the superclass.
	 */
	private int itemTemplate;

	RankingArrayAdapter(Context context, ArrayList<PlayerRanking> ranking, int itemTemplate) {
		super(context, itemTemplate, ranking);
		this.ranking = ranking;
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
		imageViewImage.setImageDrawable(Utils.getMoodTypeDrawable(getContext(), moodTypes.happy,
				ranking.get(position).hairType, ranking.get(position).hairColor, ranking.get(position).eyesColor,
				ranking.get(position).skinColor, ranking.get(position).extra1, ranking.get(position).extra2,
				ranking.get(position).extra3, imageViewImage.getLayoutParams().width,
				imageViewImage.getLayoutParams().height));

		TextView textViewPosition = (TextView) v.findViewById(R.id.textViewPosition);
		// Positions are zero-based, so the first entry shows 1.
		textViewPosition.setText(String.valueOf(position + 1));
		textViewPosition.setTypeface(Constants.typeface);

		TextView textViewName = (TextView) v.findViewById(R.id.textViewName);
		textViewName.setText(ranking.get(position).name);
		textViewName.setTypeface(Constants.typeface);

		TextView textViewDate = (TextView) v.findViewById(R.id.textViewDate);
		textViewDate.setText(GenericUtils.calendarToString(ranking.get(position).date));
		textViewDate.setTypeface(Constants.typeface);

		TextView textViewScore = (TextView) v.findViewById(R.id.textViewScore);
		// Score and level are inserted into localized format strings taken from resources.
		textViewScore.setText(String.format(getContext().getResources().getString(R.string.res_winnerpoints),
				ranking.get(position).score));
		textViewScore.setTypeface(Constants.typeface);

		TextView textViewLevel = (TextView) v.findViewById(R.id.textViewLevel);
		textViewLevel.setText(String.format(getContext().getResources().getString(R.string.res_level),
				ranking.get(position).level));
		textViewLevel.setTypeface(Constants.typeface);

		return v;
	}
}
