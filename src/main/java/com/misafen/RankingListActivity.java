/*
 * Shows the ranking screen. It styles the heading, fills a list from the application's shared
 * ranking data through RankingArrayAdapter with one listitem_rankinglist row per entry, and
 * returns through backWithResultOk when accept is tapped.
 */
package com.misafen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.misafen.lite.R;

public class RankingListActivity  extends BasicActivity {
	public void onCreate(Bundle savedInstanceState) {
		
		// The layout is set before super.onCreate runs, so any view lookups made during the base
		// class setup already see this layout.
		setContentView(R.layout.rankinglistactivity);
		
		super.onCreate(savedInstanceState);


		TextView textViewTopTen = (TextView) findViewById(R.id.textViewTopTen);
		textViewTopTen.setTypeface(Constants.typeface);

		
		
		ListView listViewRanking = (ListView) findViewById(R.id.listViewRanking);
		RankingArrayAdapter elementAdapter = new RankingArrayAdapter(this, misaFenApplication.ranking, R.layout.listitem_rankinglist);
		listViewRanking.setAdapter(elementAdapter);
		
		
		Button buttonAccept = (Button) findViewById(R.id.buttonAccept);
		buttonAccept.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			backWithResultOk();
		}
		});

	} 
}
