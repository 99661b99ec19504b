/*
 * Shows the end-of-game podium: the optional winner time from the intent extras, every player
 * ranked by score in a list, and up to three avatars placed at the first, second and third places.
 * Sorting works on a copy of the shared players list, so the application's own order is left
 * unchanged. The accept button returns through backWithResultOk.
 */
package com.misafen;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misafen.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WinnerActivity extends BasicActivity {

	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.winneractivity);
		
		super.onCreate(savedInstanceState);

        // The extras are null when the screen was started without any, and the timer text then
        // stays as in the layout.
        Bundle extras = getIntent().getExtras();
		
		if(extras !=null)
		{
			TextView textViewWinnerTime = (TextView) findViewById(R.id.textViewWinnerTime);
	        textViewWinnerTime.setText(String.format(getResources().getString(R.string.res_winnertimer), extras.getString("winnerTime")));
	        textViewWinnerTime.setTypeface(Constants.typeface);
		}
		
		// clone makes a shallow copy: the Player objects are shared, and only the list order is
		// separate.
		ArrayList<Player> orderPlayers = (ArrayList<Player>) misaFenApplication.players.clone();
			
		// Sorts by descending score, and equal scores compare as 0; Collections.sort is stable, so
		// tied players keep their order from the application list.
		Collections.sort(orderPlayers, new Comparator<Player>() {		
		    @Override
		    public int compare(Player p1, Player p2) {
		    	int result=0;
		    	
		    	if (p1.score > p2.score )
		    		result=-1;
		    	else if (p1.score < p2.score )
		    		result=1;
		    	
		        return result;
		    }
		});
		
		ListView listViewWinners = (ListView) findViewById(R.id.listViewWinners);
		WinnerArrayAdapter elementAdapter = new WinnerArrayAdapter(this, orderPlayers);
		listViewWinners.setAdapter(elementAdapter);
		
		ImageView imageViewGoldImage = (ImageView) findViewById(R.id.imageViewWinnerGoldImage);
		
		// The margins place the image from the top-left. Half the width is taken from the scaled
		// center x, and the bottom edge goes 5 px below the scaled line; e.g. 850 with a 1280
		// reference, a 640 screen and a 100 px width gives 425-50 = 375.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageViewGoldImage.getLayoutParams();
		params.gravity = Gravity.TOP;
		int x = Constants.screenWidth*850/Constants.deviceWidth-params.width/2; 
		int y = Constants.screenHeight*570/Constants.deviceHeight-params.height+5;
		params.setMargins(x, y, 0, 0);
		
		// get(0) needs at least one player; first place gets the happy mood, while the other
		// places use neutral.
		imageViewGoldImage.setImageDrawable(Utils.getMoodTypeDrawable(this, moodTypes.happy, orderPlayers.get(0).hairType, orderPlayers.get(0).hairColor,
				orderPlayers.get(0).eyesColor, orderPlayers.get(0).skinColor, orderPlayers.get(0).extra1, orderPlayers.get(0).extra2, orderPlayers.get(0).extra3, params.width, params.height));
		
		
		// The silver and bronze images are shown only when a second or third player exists, which
		// keeps get(1) and get(2) in range.
		if (misaFenApplication.players.size() > 1) {
			ImageView imageViewSilverImage = (ImageView) findViewById(R.id.imageViewWinnerSilverImage);
			imageViewSilverImage.setVisibility(ImageView.VISIBLE);
			
			params = (FrameLayout.LayoutParams) imageViewSilverImage.getLayoutParams();
			params.gravity = Gravity.TOP;
			x = Constants.screenWidth*500/Constants.deviceWidth-params.width/2; 
			y = Constants.screenHeight*690/Constants.deviceHeight-params.height+5;
			params.setMargins(x, y, 0, 0);
			
			imageViewSilverImage.setImageDrawable(Utils.getMoodTypeDrawable(this, moodTypes.neutral, orderPlayers.get(1).hairType, orderPlayers.get(1).hairColor,
					orderPlayers.get(1).eyesColor, orderPlayers.get(1).skinColor, orderPlayers.get(1).extra1, orderPlayers.get(1).extra2, orderPlayers.get(1).extra3, params.width, params.height));
		}
		
		if (misaFenApplication.players.size() > 2) {
			ImageView imageViewBronzeImage = (ImageView) findViewById(R.id.imageViewWinnerBronzeImage);
			imageViewBronzeImage.setVisibility(ImageView.VISIBLE);
			
			params = (FrameLayout.LayoutParams) imageViewBronzeImage.getLayoutParams();
			params.gravity = Gravity.TOP;
			x = Constants.screenWidth*1200/Constants.deviceWidth-params.width/2; 
			y = Constants.screenHeight*815/Constants.deviceHeight-params.height+5;
			params.setMargins(x, y, 0, 0);
		
			imageViewBronzeImage.setImageDrawable(Utils.getMoodTypeDrawable(this, moodTypes.neutral, orderPlayers.get(2).hairType, orderPlayers.get(2).hairColor,
					orderPlayers.get(2).eyesColor, orderPlayers.get(2).skinColor, orderPlayers.get(2).extra1, orderPlayers.get(2).extra2, orderPlayers.get(2).extra3, params.width, params.height));
		}
		
		Button buttonAccept = (Button) findViewById(R.id.buttonAccept);
		buttonAccept.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			backWithResultOk();
		}
		});
	} 
}
