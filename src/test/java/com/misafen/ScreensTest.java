/*
 * Robolectric tests of three screens of the app, all built on the shared `app` and activity
 * helpers from AppHarness. The ranking test fills the ranking, opens its list from the menu and
 * reads a fresh application to check that the list was kept. The winner test fills `app.players`,
 * starts WinnerActivity with a time extra and reads the list rows and the podium images. The about
 * test clicks the email and company views and inspects the intents the activity starts.
 */
package com.misafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.generic.GenericConstants;
import com.misafen.lite.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScreensTest extends AppHarness {

	/**
	 * Builds a bare Player with only the three fields the ranking and winner screens read, leaving
	 * the rest at their defaults.
	 */
	static Player player(String name, int score, skinColorTypes skinColor) {
		Player player = new Player();
		player.name = name;
		player.score = score;
		player.skinColor = skinColor;
		return player;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a new row view (null convertView) rather than reading the ListView's
	 * children, so any position can be checked whether or not it is laid out on screen.
	 */
	static View row(Activity screen, int list, int position) {
		ListView listView = (ListView) screen.findViewById(list);
		return listView.getAdapter().getView(position, null, listView);
	}

	@Test
	public void theRankingShowsTheTenBestFirstAndKeepsThemForTheNextLaunch() {
		// The level in force when a player is added is what the ranking stores, so First is
		// recorded at level 2 and the later ten at level 4.
		app.level = 2;
		app.addToRanking(player("First", 50, skinColorTypes.white));
		app.level = 4;
		// Ten more: 90 ties with an older 90 and goes below it; the eleventh pushes out the 10.
		int[] scores = { 90, 20, 70, 90, 10, 60, 30, 80, 40, 65 };
		for (int i = 0; i < scores.length; i++)
			app.addToRanking(player("P" + i, scores[i], skinColorTypes.white));
		MainMenuActivity menu = startMenu();
		assertTrue(menu.findViewById(R.id.buttonRanking).isEnabled());

		menu.findViewById(R.id.buttonRanking).performClick();
		RankingListActivity ranking = next(menu, RankingListActivity.class).get();
		assertEquals(10, ((ListView) ranking.findViewById(R.id.listViewRanking)).getCount());
		String today = DateFormat.getDateInstance().format(new Date());
		// Expected order by score: 90, 90, 80, 70, 65, 60, 50, 40, 30, 20; P4 with 10 is the one
		// dropped, and P0 stays ahead of P3 because it was added first.
		String[] names = { "P0", "P3", "P7", "P2", "P9", "P5", "First", "P8", "P6", "P1" };
		for (int i = 0; i < names.length; i++) {
			View row = row(ranking, R.id.listViewRanking, i);
			assertEquals(String.valueOf(i + 1), text(row, R.id.textViewPosition));
			assertEquals(names[i], text(row, R.id.textViewName));
			assertEquals(today, text(row, R.id.textViewDate));
		}
		View first = row(ranking, R.id.listViewRanking, 0);
		assertEquals("90 points", text(first, R.id.textViewScore));
		assertEquals("Level 4", text(first, R.id.textViewLevel));
		// Row index 6 is First, the only entry made at level 2, so its score and level text differ
		// from the rest.
		View seventh = row(ranking, R.id.listViewRanking, 6);
		assertEquals("50 points", text(seventh, R.id.textViewScore));
		assertEquals("Level 2", text(seventh, R.id.textViewLevel));

		// A new application instance has to load the ranking again, so this checks that the order,
		// scores and levels survive a restart rather than the in-memory list.
		ArrayList<PlayerRanking> saved = newApplication().ranking;
		assertEquals(10, saved.size());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], saved.get(i).name);
		// The last kept entry is P1 with 20, which confirms that the 10 was pushed out and not the
		// lowest of the rest.
		assertEquals(20, saved.get(9).score);
		assertEquals(2, saved.get(6).level);
	}

	@Test
	public void theWinnerScreenListsThePlayersByScoreAndFillsThePodium() {
		Player me = app.players.get(0);
		me.score = 30;
		app.players.add(player("Ana", 80, skinColorTypes.black));
		app.players.add(player("Bob", 50, skinColorTypes.yellow));
		app.players.add(player("Cid", 10, skinColorTypes.brown));
		Intent intent = new Intent(app, WinnerActivity.class).putExtra("winnerTime", "01:23");
		WinnerActivity winner = show(Robolectric.buildActivity(WinnerActivity.class, intent)).get();

		assertEquals("Winner's time: 01:23", ((TextView) winner.findViewById(R.id.textViewWinnerTime)).getText().toString());
		// Rows are sorted by score, not by their order in `app.players`: the device's player
		// (index 0, 30 points) appears third.
		String[] names = { "1. Ana:", "2. Bob:", "3. Player:", "4. Cid:" };
		String[] points = { "80 points", "50 points", "30 points", "10 points" };
		for (int i = 0; i < names.length; i++) {
			View row = row(winner, R.id.listViewWinners, i);
			assertEquals(names[i], text(row, R.id.textViewName));
			assertEquals(points[i], text(row, R.id.textViewScore));
		}
		// The podium: the winner smiles, the other two look neutral.
		int[] podium = { R.id.imageViewWinnerGoldImage, R.id.imageViewWinnerSilverImage, R.id.imageViewWinnerBronzeImage };
		// Gold, silver and bronze go to Ana (black, 80), Bob (yellow, 50) and the device's player
		// (white, 30), each using the first entry that ProfileTest.layers returns for the image.
		String[] skins = { "mood_happy_black_skin", "mood_neutral_yellow_skin", "mood_neutral_white_skin" };
		for (int i = 0; i < podium.length; i++) {
			ImageView image = (ImageView) winner.findViewById(podium[i]);
			assertEquals(View.VISIBLE, image.getVisibility());
			assertEquals(skins[i], ProfileTest.layers(image).get(0));
		}
		// This device's player is still the first of the game's players.
		assertSame(me, app.players.get(0));

		// With only the device's player left, that player takes gold and the two empty podium
		// places are hidden with no image set.
		app.players.subList(1, app.players.size()).clear();
		winner = show(Robolectric.buildActivity(WinnerActivity.class, intent)).get();
		assertEquals("mood_happy_white_skin", ProfileTest.layers((ImageView) winner.findViewById(R.id.imageViewWinnerGoldImage)).get(0));
		assertEquals(View.INVISIBLE, winner.findViewById(R.id.imageViewWinnerSilverImage).getVisibility());
		assertEquals(View.INVISIBLE, winner.findViewById(R.id.imageViewWinnerBronzeImage).getVisibility());
		assertNull(((ImageView) winner.findViewById(R.id.imageViewWinnerSilverImage)).getDrawable());
	}

	@Test
	public void aboutShowsTheVersionAndWritesToSupportOrOpensTheCompanySite() {
		AboutActivity about = fromMenu(R.id.buttonAbout, AboutActivity.class).get();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());

		TextView email = (TextView) about.findViewById(R.id.textViewEmail);
		email.performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		// The recipient is checked against the text the view shows, so changing the displayed
		// address changes the mail target too.
		assertArrayEquals(new String[] { email.getText().toString() }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("help@appsupport.example", email.getText().toString());
		assertEquals("My opinion of MisaFen Lite 1.0", send.getStringExtra(Intent.EXTRA_SUBJECT));

		about.findViewById(R.id.textViewCompany).performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(GenericConstants.SMARTEASYAPP_URI, site.getDataString());
		// Opening the site leaves the about screen running underneath.
		assertFalse(about.isFinishing());
	}
}
