/*
 * Renders each ranked player as a row with a 1-based place, the name, and the score formatted
 * through res_winnerpoints.
 */
package com.misafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misafen.lite.R;

import java.util.ArrayList;

public class WinnerArrayAdapter extends ArrayAdapter<Player> {
		
	private ArrayList<Player> players;
	
	WinnerArrayAdapter(Context context,  ArrayList<Player> players) {
		super(context, R.layout.listitem_winner, players);
		this.players = players;
	}
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
         
        // A row recycled by the ListView is reused and only a missing one is inflated. Both texts
        // are reset on every call, so a reused row never keeps another player's data.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_winner, null);

        TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
        // The place is position + 1, so the first row reads "1. name:". The place is only correct
        // when the list is already sorted by score.
        textViewName.setText((position + 1) + ". " + players.get(position).name + ":");
        textViewName.setTypeface(Constants.typeface);
      
        TextView textViewScore = (TextView) view.findViewById(R.id.textViewScore);
        textViewScore.setText(String.format(getContext().getResources().getString(R.string.res_winnerpoints), players.get(position).score));
        textViewScore.setTypeface(Constants.typeface);

        return view;
    }

}
