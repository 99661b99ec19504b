/*
 * Robolectric tests of the single-player game: starting it from the menu, scoring by dragging
 * objects onto rooms and onto the other players' seats, finishing a level, winning, timing out,
 * pausing and recreating, and the timed events (rotation, spider, presents, lightning). Most tests
 * call `startGame` first and then `freezeCpuPlayers` so that CPU moves cannot change the counts
 * being checked. Private game steps and fields (`ProcessSinglePlayer`, `timeLeft`, `counter` and
 * so on) are driven and read through ReflectionHelpers, so renaming them breaks these tests.
 * Shared state lives on `app`, whose `players` list has the device's player at index 0.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.misafen.lite.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class SinglePlayerTest extends AppHarness {
	/**
	 * Kept so that tests can pause, recreate or go back from the same game instance that `game`
	 * was taken from.
	 */
	ActivityController<GameActivity> controller;
	GameActivity game;
	Player player;

	void startGame() {
		controller = fromMenu(R.id.buttonStart, GameActivity.class);
		game = controller.get();
		player = app.players.get(0);
	}

	/** Lightning holds the CPU players still, so that only the test moves. */
	void freezeCpuPlayers() {
		// Starts at 1 so the device's player at index 0 stays free to act.
		for (int i = 1; i < app.players.size(); i++)
			app.players.get(i).isFrozen = true;
	}

	/**
	 * Collects, in order, every string the room draws on a Canvas that only records drawText
	 * calls; nothing is rendered.
	 */
	static String label(RoomView room) {
		final StringBuilder text = new StringBuilder();
		room.onDraw(new Canvas() {
			@Override
			public void drawText(String drawn, float x, float y, Paint paint) {
				text.append(drawn);
			}
		});
		return text.toString();
	}

	/**
	 * Maps a room type to the player's list of tidied objects for that room; any type not named
	 * here falls to livingRoom.
	 */
	static ArrayList<CrazyObject> basket(Player player, roomTypes roomType) {
		switch (roomType) {
		case kitchen: return player.kitchen;
		case garage: return player.garage;
		case bathroom: return player.bathRoom;
		case bedroom: return player.bedRoom;
		case kidroom: return player.kidRoom;
		default: return player.livingRoom;
		}
	}

	/** The player's own objects still to tidy into that room. */
	int ownPending(roomTypes roomType) {
		int count = 0;
		for (CrazyObject crazyObject : player.pending)
			if (crazyObject.roomType == roomType && crazyObject.crazyObjectColorType == player.crazyObjectColorType)
				count++;
		return count;
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void startAddsFourCpuPlayersAndTheGameShowsObjectsRoomsAndClock() throws Exception {
		startGame();

		assertEquals(5, app.players.size());
		assertEquals("CPU 4", app.players.get(4).name);
		assertEquals(crazyObjectColorTypes.green, player.crazyObjectColorType);
		assertEquals(crazyObjectColorTypes.orange, app.players.get(4).crazyObjectColorType);
		// Easy at level 1: ten objects each.
		assertEquals(10, player.pending.size());
		assertEquals(10, app.players.get(4).pending.size());
		for (CrazyObject crazyObject : player.pending)
			assertNotNull(imageOf(game, crazyObject).getDrawable());
		// Only the four CPU players appear in the grid; the device's player is not shown there.
		assertEquals(4, ((GridView) game.findViewById(R.id.gridViewOtherPlayes)).getChildCount());
		assertEquals("10 objects", text(R.id.textViewPendingCountMainPlayer));
		assertEquals("Level 1", text(R.id.textViewCurrentLevel));

		assertEquals("Kitchen 0/" + ownPending(roomTypes.kitchen), label(room(app, roomTypes.kitchen)));

		waitForTicks(1500);
		// After 1.5 s of ticks the timer text starts with 14:5, so the clock has begun counting
		// down from just under fifteen minutes.
		assertTrue(text(R.id.textViewTimer).startsWith("14:5"));
	}

	@Test
	public void anOwnObjectScoresTenInItsRoomAndLosesFiveElsewhereNeverBelowZero() {
		startGame();
		freezeCpuPlayers();
		CrazyObject own = player.pending.get(0);
		own.crazyObjectColorType = player.crazyObjectColorType;
		own.roomType = roomTypes.garage;

		// A wrong room would cost 5, but from a score of 0 the score stays at 0, and the object
		// goes back to where it started and stays pending.
		drag(game, own, room(app, roomTypes.kitchen));
		assertEquals(0, player.score);
		assertEquals(own.originalPosition, own.position);
		assertTrue(player.pending.contains(own));

		drag(game, own, room(app, roomTypes.garage));
		assertEquals(10, player.score);
		assertEquals(9, player.pending.size());
		assertSame(own, player.garage.get(0));
		assertNull(imageOf(game, own));
		assertEquals("10 points", text(R.id.textViewScore));
		// The first number counts objects already in the garage and the second counts own objects
		// still meant for it, plus the one just placed: for example 1/3 when two remain.
		assertEquals("Garage 1/" + (1 + ownPending(roomTypes.garage)), label(room(app, roomTypes.garage)));

		CrazyObject other = player.pending.get(0);
		// Blue is not the player's green, so dropping it even on its right room costs 5 each time
		// (10 → 5 → 0) and then stays at 0; the object is never consumed, so 9 remain pending.
		other.crazyObjectColorType = crazyObjectColorTypes.blue;
		drag(game, other, room(app, other.roomType));
		assertEquals(5, player.score);
		drag(game, other, room(app, other.roomType));
		assertEquals(0, player.score);
		drag(game, other, room(app, other.roomType));
		assertEquals(0, player.score);
		assertEquals(9, player.pending.size());
	}

	@Test
	public void anObjectOfACpuColourScoresFifteenOnThatPlayerAndLosesFiveOnAnother() {
		startGame();
		freezeCpuPlayers();
		Player cpu1 = app.players.get(1);
		Player cpu2 = app.players.get(2);
		CrazyObject object = player.pending.get(0);
		object.crazyObjectColorType = cpu1.crazyObjectColorType;
		player.score = 20;

		// Dropping it on the wrong CPU's seat costs 5 (20 → 15) and keeps it pending; the right
		// seat gives 15 (15 → 30) and moves the object into that CPU's pending list.
		drag(game, object, seat(app, cpu2));
		assertEquals(15, player.score);
		assertTrue(player.pending.contains(object));

		drag(game, object, seat(app, cpu1));
		assertEquals(30, player.score);
		assertFalse(player.pending.contains(object));
		assertTrue(cpu1.pending.contains(object));
	}

	@Test
	public void clearingTheLastObjectSavesAndStartsTheNextLevel() {
		startGame();
		freezeCpuPlayers();
		// Iterates over a copy because each successful drag removes the object from
		// `player.pending`.
		for (CrazyObject crazyObject : new ArrayList<CrazyObject>(player.pending)) {
			crazyObject.crazyObjectColorType = player.crazyObjectColorType;
			drag(game, crazyObject, room(app, crazyObject.roomType));
		}

		assertEquals(2, app.getSharedPreferences(Constants.PREFS_NAME, 0).getInt("level", 0));
		// Ten own objects at 10 points each give the saved 100.
		assertEquals(100, app.getSharedPreferences(Constants.PREFS_NAME, 0).getInt("playerScore", 0));
		// Level 2 on easy: 10 * 3 / 2 objects, every room emptied.
		assertEquals(15, player.pending.size());
		assertTrue(player.kitchen.isEmpty());
		assertEquals("Level 2", text(R.id.textViewCurrentLevel));
		// Finishing a level does not add an entry to the ranking.
		assertTrue(app.ranking.isEmpty());
	}

	@Test
	public void aCpuPlayerWhoClearsFirstWinsAndTheRankingKeepsThePlayer() {
		startGame();
		freezeCpuPlayers();
		player.score = 35;
		Player cpu = app.players.get(1);
		// Leaves the CPU one object of its own colour and lets it move, so a few CPU steps should
		// clear it; the 200-round cap keeps the loop from running forever if it never does.
		cpu.pending.subList(1, cpu.pending.size()).clear();
		cpu.pending.get(0).crazyObjectColorType = cpu.crazyObjectColorType;
		cpu.isFrozen = false;

		for (int round = 0; round < 200 && !cpu.pending.isEmpty(); round++)
			ReflectionHelpers.callInstanceMethod(game, "ProcessSinglePlayer");

		assertTrue(cpu.pending.isEmpty());
		assertEquals(1, app.ranking.size());
		// The ranking records the device's player (35 points, level 1), not the CPU who cleared
		// first.
		assertEquals("Player", app.ranking.get(0).name);
		assertEquals(35, app.ranking.get(0).score);
		assertEquals(1, app.ranking.get(0).level);
		ActivityController<WinnerActivity> winner = next(game, WinnerActivity.class);
		assertTrue(winner.getIntent().getStringExtra("winnerTime").matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void whenTimeRunsOutTheTimeOutDialogLeadsBackToTheMenu() throws Exception {
		startGame();
		// With no time left, the next tick ends the game and shows the time-out dialog.
		ReflectionHelpers.setField(game, "timeLeft", 0L);
		waitForTicks(1500);

		View dialog = latestDialog().getWindow().getDecorView();
		assertEquals("Time is up!", ((TextView) dialog.findViewById(R.id.textViewTimeOut)).getText().toString());
		dialog.findViewById(R.id.buttonAccept).performClick();
		assertTrue(game.isFinishing());
		// Accepting the time-out finishes the game with RESULT_OK, unlike leaving with back, which
		// gives RESULT_CANCELED.
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());

		back(controller, menu);
		// Back on the menu the CPU players are removed and the device's player has lost its
		// colour.
		assertEquals(1, app.players.size());
		assertEquals(crazyObjectColorTypes.none, app.players.get(0).crazyObjectColorType);
	}

	@Test
	public void pastLevelOneThePlayerContinuesOrStartsAgain() {
		app.level = 3;
		app.playerScore = 50;
		menu = startMenu();
		// Clears the dialogs recorded so far, so that the checks below read the continue dialog
		// and not an earlier one.
		ShadowDialog.reset();

		menu.findViewById(R.id.buttonStart).performClick();
		assertEquals("Continue at level 3?", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		controller = next(menu, GameActivity.class);
		assertEquals(3, app.level);
		assertEquals(50, app.players.get(0).score);
		assertEquals("Level 3", ((TextView) controller.get().findViewById(R.id.textViewCurrentLevel)).getText().toString());
		back(controller, menu);

		// The score is set to 50 again so that the check below shows that starting afresh resets
		// it to 0 along with the level.
		app.players.get(0).score = 50;
		menu.findViewById(R.id.buttonStart).performClick();
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, app.level);
		for (Player everyone : app.players)
			assertEquals(0, everyone.score);
		next(menu, GameActivity.class);
	}

	@Test
	public void backAsksAndLeavingCancelsTheGame() {
		startGame();

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Do you want to leave the game?", dialogMessage());
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
	}

	@Test
	public void aPausedGameKeepsItsClockAndARecreatedOneRestoresIt() throws Exception {
		startGame();
		freezeCpuPlayers();
		player.score = 25;
		controller.pause();
		// Recorded while paused: the clock must not move during the 1.5 s wait that follows.
		long timeLeft = ReflectionHelpers.getField(game, "timeLeft");
		long counter = ReflectionHelpers.getField(game, "counter");
		waitForTicks(1500);
		assertEquals(timeLeft, (long) ReflectionHelpers.getField(game, "timeLeft"));

		controller.recreate();
		idle();
		GameActivity recreated = controller.get();
		assertNotSame(game, recreated);
		// Recreating resumes the new screen for a moment, which may let one tick through.
		long ticks = (long) ReflectionHelpers.getField(recreated, "counter") - counter;
		// With one tick, for example, the new game shows 1000 ms less than the value recorded
		// before recreating.
		assertTrue(ticks == 0 || ticks == 1);
		assertEquals(timeLeft - 1000 * ticks, (long) ReflectionHelpers.getField(recreated, "timeLeft"));
		assertEquals("25 points", ((TextView) recreated.findViewById(R.id.textViewScore)).getText().toString());
		assertEquals(10, player.pending.size());
		for (CrazyObject crazyObject : player.pending)
			assertNotNull(imageOf(recreated, crazyObject));

		controller.resume();
		waitForTicks(1500);
		assertTrue((long) ReflectionHelpers.getField(recreated, "timeLeft") < timeLeft);
	}

	@Test
	public void everyTwoMinutesTheOthersRotateWhileTheSpiderPresentAndLightningShow() throws Exception {
		startGame();
		freezeCpuPlayers();
		Player second = app.players.get(1);

		// The next tick brings the counter to 120, which triggers the two-minute events.
		ReflectionHelpers.setField(game, "counter", 119L);
		waitForTicks(1200);

		// The other players rotate by one place: the old index 1 moves to the end and CPU 2
		// becomes index 1.
		assertSame(second, app.players.get(4));
		assertEquals("CPU 2", app.players.get(1).name);
		// Lets the posted updates run so that the grid's adapter reflects the new order.
		idle();
		GridView grid = (GridView) game.findViewById(R.id.gridViewOtherPlayes);
		assertSame(app.players.get(1), grid.getAdapter().getItem(0));
		// 120 s is a multiple of the spider's, the good present's and the lightning's periods,
		// but not of the bad present's.
		assertNotNull(ReflectionHelpers.getField(game, "roomTypeToGoSpider"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.relativeLayoutPresentGood).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.relativeLayoutLightning).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.relativeLayoutPresentBad).getVisibility());
	}

	@Test
	public void theSpiderAlwaysFindsARoomAndTakesAnObjectBackFromItsBasket() {
		startGame();
		freezeCpuPlayers();
		// Puts one own object into each room, so that every basket holds something when the spider
		// starts.
		for (roomTypes roomType : roomTypes.values()) {
			CrazyObject crazyObject = player.pending.get(0);
			crazyObject.crazyObjectColorType = player.crazyObjectColorType;
			crazyObject.roomType = roomType;
			drag(game, crazyObject, room(app, roomType));
		}

		// Each round checks that the spider picks a room and is hidden again after 3 s; a
		// non-empty basket gives one object back to the end of the pending list with its image
		// redrawn, and an empty one leaves the list as it is.
		for (int round = 0; round < 30; round++) {
			ReflectionHelpers.callInstanceMethod(game, "ProcessSpider");
			roomTypes roomType = ReflectionHelpers.getField(game, "roomTypeToGoSpider");
			assertNotNull(roomType);
			int inBasket = basket(player, roomType).size();
			int pending = player.pending.size();
			idleFor(3000);
			assertEquals(View.GONE, game.findViewById(R.id.relativeLayoutSpider).getVisibility());
			if (inBasket > 0) {
				assertEquals(inBasket - 1, basket(player, roomType).size());
				assertEquals(pending + 1, player.pending.size());
				assertNotNull(imageOf(game, player.pending.get(pending)));
			} else {
				assertEquals(pending, player.pending.size());
			}
		}
	}

	@Test
	public void aRecreatedGamesGoodPresentStillGivesObjects() {
		startGame();
		freezeCpuPlayers();
		controller.pause();
		controller.recreate();
		idle();
		GameActivity recreated = controller.get();
		View good = recreated.findViewById(R.id.relativeLayoutPresentGood);

		int pending = player.pending.size();
		// A good present may give points instead of objects, so the present is opened up to 60
		// times until the recreated game hands out objects.
		for (int i = 0; i < 60 && player.pending.size() == pending; i++) {
			ReflectionHelpers.callInstanceMethod(recreated, "ProcessGoodPresent");
			good.performClick();
		}
		assertTrue(player.pending.size() > pending);
	}

	@Test
	public void thePresentsGivePointsOrObjectsOrTakeThemAway() {
		startGame();
		freezeCpuPlayers();
		FrameLayout frameLayout = (FrameLayout) game.findViewById(R.id.frameLayoutCrazyObjects);

		View good = game.findViewById(R.id.relativeLayoutPresentGood);
		for (int i = 0; i < 10; i++) {
			ReflectionHelpers.callInstanceMethod(game, "ProcessGoodPresent");
			assertEquals(View.VISIBLE, good.getVisibility());
			int score = player.score;
			int pending = player.pending.size();
			good.performClick();
			assertEquals(View.INVISIBLE, good.getVisibility());
			int points = player.score - score;
			int objects = player.pending.size() - pending;
			// A good present gives either objects (0 to 9) or a multiple of 5 points from 5 to 50,
			// never both.
			if (points == 0)
				assertTrue(objects >= 0 && objects < 10);
			else
				assertTrue(objects == 0 && points % 5 == 0 && points >= 5 && points <= 50);
		}

		View bad = game.findViewById(R.id.relativeLayoutPresentBad);
		// The loop stops once 4 or fewer objects remain, since a bad present can take up to 4.
		for (int i = 0; i < 10 && player.pending.size() > 4; i++) {
			ReflectionHelpers.callInstanceMethod(game, "ProcessBadPresent");
			int score = player.score;
			int pending = player.pending.size();
			bad.performClick();
			assertEquals(View.INVISIBLE, bad.getVisibility());
			int points = score - player.score;
			int objects = pending - player.pending.size();
			if (points == 0)
				assertTrue(objects >= 0 && objects < 5);
			else
				assertTrue(objects == 0 && points % 5 == 0 && points <= 25 && player.score >= 0);
		}
		// Six rooms besides the objects' images.
		assertEquals(player.pending.size() + 6, frameLayout.getChildCount());
	}

	@Test
	public void lightningFreezesTheOthersForTenSeconds() {
		startGame();
		Player cpu = app.players.get(1);
		ReflectionHelpers.callInstanceMethod(game, "ProcessLightning");
		game.findViewById(R.id.relativeLayoutLightning).performClick();
		idle();

		assertFalse(player.isFrozen);
		for (int i = 1; i < 5; i++)
			assertTrue(app.players.get(i).isFrozen);
		assertEquals(View.VISIBLE, game.findViewById(R.id.textViewLightningCountDown).getVisibility());
		assertEquals(View.VISIBLE, seat(app, cpu).findViewById(R.id.imageViewLightning).getVisibility());
		// With the others frozen, 20 CPU steps leave this CPU's pending count unchanged.
		int pending = cpu.pending.size();
		for (int round = 0; round < 20; round++)
			ReflectionHelpers.callInstanceMethod(game, "ProcessSinglePlayer");
		assertEquals(pending, cpu.pending.size());

		// After ten seconds the freeze ends on its own and the countdown is removed from the
		// layout.
		idleFor(10000);
		for (int i = 1; i < 5; i++)
			assertFalse(app.players.get(i).isFrozen);
		assertEquals(View.GONE, game.findViewById(R.id.textViewLightningCountDown).getVisibility());
	}

	@Test
	public void aPauseDuringTheFreezeDoesNotKeepTheOthersFrozen() {
		startGame();
		ReflectionHelpers.callInstanceMethod(game, "ProcessLightning");
		game.findViewById(R.id.relativeLayoutLightning).performClick();
		idle();
		// Pausing and resuming during the freeze must not stop the ten-second release from
		// happening.
		controller.pause().resume();

		idleFor(10000);
		for (int i = 1; i < 5; i++)
			assertFalse(app.players.get(i).isFrozen);
		assertEquals(View.GONE, game.findViewById(R.id.textViewLightningCountDown).getVisibility());
	}

	/**
	 * Compares references only; used to confirm that recreating made a new activity instance.
	 */
	private static void assertNotSame(Object a, Object b) {
		assertFalse(a == b);
	}
}
