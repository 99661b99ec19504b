/*
 * Robolectric tests of the multiplayer lobby and game, where extra devices are MisaFenApplication
 * instances from newDevice that share a channel with this app. A device sends with tell, which
 * turns string values into one payload row each, and a Recorder attached to a device collects the
 * message types and payloads it receives. startGame sets the shared fields: it opens the lobby,
 * adds a second device whose recorder is heard, and presses Start to reach the game. Tests then
 * exchange objects, scores, status, freezes, messages, time-outs and wins, and check both screens
 * and what heard received.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.misafen.lite.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;

public class MultiplayerTest extends AppHarness {
	/**
	 * Kept after the game opens so a test can return to the lobby and start again from it.
	 */
	PlayerListActivity lobby;
	ActivityController<GameActivity> gameController;
	GameActivity game;
	/**
	 * The second device made by startGame; tests speak for it through tell.
	 */
	MisaFenApplication other;
	/**
	 * Attached to the second device, so it holds what that device received; tests read it to check
	 * what this device sent.
	 */
	Recorder heard = new Recorder();

	void openLobby() {
		lobby = fromMenu(R.id.buttonMultiPlayer, PlayerListActivity.class).get();
	}

	/** The other device's screen tells everybody what it does. */
	static void tell(MisaFenApplication device, chordMessageTypes type, String... values) {
		// One byte row per value, encoded with the default charset, which matches the new
		// String(...) decoding the tests use. For sendCrazyObject the order is room ordinal,
		// colour ordinal, object type.
		byte[][] payload = new byte[values.length][];
		for (int i = 0; i < values.length; i++)
			payload[i] = values[i].getBytes();
		// The type is sent as the enum constant's name, so renaming a chordMessageTypes constant
		// changes the string that goes out.
		device.sendData(payload, null, type.name(), true);
		// Runs pending work on the looper so the message has been handled on each device before
		// the caller asserts.
		idle();
	}

	/** A lobby with another device, started from here. */
	void startGame() {
		openLobby();
		other = newDevice("Ana", crazyObjectColorTypes.blue, heard);
		startFromLobby();
	}

	/** Start in the lobby; the other device's countdown plays too. */
	void startFromLobby() {
		lobby.findViewById(R.id.buttonStart).performClick();
		idle();
		// The start must be the second-to-last message the other device received, so exactly one
		// more arrives after it.
		assertEquals(chordMessageTypes.startGame.name(), heard.types.get(heard.types.size() - 2));
		// The other device reports that it plays, as the ordinal of statusTypes.play written as
		// text.
		tell(other, chordMessageTypes.sendStatus, String.valueOf(statusTypes.play.ordinal()));
		// 4000 ms covers the countdown: the first lobby test shows "3", "2" and "1" at one-second
		// steps and the game opening on the fourth second.
		idleFor(4000);
		gameController = next(lobby, GameActivity.class);
		game = gameController.get();
	}

	String seatText(Player player, int id) {
		// Idles first so updates from the last tell reach the seat before its text is read.
		idle();
		return ((TextView) seat(app, player).findViewById(id)).getText().toString();
	}

	@Test
	public void aLobbyWithAnotherDeviceShowsBothWithDistinctColoursAndStartsOnEveryDevice() {
		openLobby();
		// The other device comes with this device's colour: one of the two must take another.
		other = newDevice("Ana", app.players.get(0).crazyObjectColorType, heard);

		// On each device index 0 is its own player and index 1 is the other device's, as the name
		// checks confirm.
		assertEquals(2, app.players.size());
		assertEquals(2, other.players.size());
		Player ana = app.players.get(1);
		assertEquals("Ana", ana.name);
		assertEquals("Player", other.players.get(1).name);
		// Only the outcome is fixed: the two colours end up different, and both devices agree on
		// each player's colour; which side changed is not asserted.
		assertNotEquals(app.players.get(0).crazyObjectColorType, ana.crazyObjectColorType);
		assertEquals(other.players.get(0).crazyObjectColorType, ana.crazyObjectColorType);
		assertEquals(app.players.get(0).crazyObjectColorType, other.players.get(1).crazyObjectColorType);
		// The first child of the grid is the first other player's seat.
		View seat = ((GridView) lobby.findViewById(R.id.gridViewOtherPlayes)).getChildAt(0);
		assertEquals("Ana", ((TextView) seat.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("Waiting", ((TextView) seat.findViewById(R.id.textViewStatus)).getText().toString());
		assertTrue(lobby.findViewById(R.id.buttonStart).isEnabled());

		// The other device starts: the countdown runs here too.
		tell(other, chordMessageTypes.startGame);
		TextView countDown = (TextView) lobby.findViewById(R.id.textViewCountDown);
		assertEquals(View.VISIBLE, countDown.getVisibility());
		// Start and Cancel are both disabled while the countdown runs, so neither can be pressed
		// again.
		assertFalse(lobby.findViewById(R.id.buttonStart).isEnabled());
		assertFalse(lobby.findViewById(R.id.buttonCancel).isEnabled());
		// On the other device this player is shown as playing, so this device answered the start
		// with its own status.
		assertEquals(statusTypes.play, other.players.get(1).statusType);
		// Trace: after 1000 ms "3", after 2000 "2", after 3000 "1", and at 4000 the game opens.
		for (String second : new String[] { "3", "2", "1" }) {
			idleFor(1000);
			assertEquals(second, countDown.getText().toString());
		}
		idleFor(1000);
		next(lobby, GameActivity.class);
	}

	@Test
	public void twoDevicesPressingStartTogetherOpenTheGameOnce() {
		openLobby();
		other = newDevice("Ana", crazyObjectColorTypes.blue, heard);

		// Both press Start before either hears the other's start.
		lobby.findViewById(R.id.buttonStart).performClick();
		// Sent without idling, so both starts are in flight before either lobby reacts.
		other.sendData(null, null, chordMessageTypes.startGame.name(), true);
		idleFor(5000);
		next(lobby, GameActivity.class);
		// next() already took the one game start; nothing further may be queued.
		assertNull(shadowOf(lobby).getNextStartedActivityForResult());
	}

	@Test
	public void fivePhonesSettleOnDistinctColoursWhenTheFifthComesWithAHeldOne() {
		// This device plus three more with distinct colours (the size cap stops at four), then a
		// fifth that arrives with this device's colour.
		openLobby();
		ArrayList<MisaFenApplication> phones = new ArrayList<MisaFenApplication>();
		phones.add(app);
		crazyObjectColorTypes held = app.players.get(0).crazyObjectColorType;
		for (crazyObjectColorTypes color : crazyObjectColorTypes.values())
			if (color != crazyObjectColorTypes.none && color != held && phones.size() < 4)
				phones.add(newDevice("Device " + phones.size(), color, new Recorder()));
		phones.add(newDevice("Eva", held, new Recorder()));

		// Collects each phone's own colour; five distinct entries mean every clash was resolved.
		HashSet<crazyObjectColorTypes> colors = new HashSet<crazyObjectColorTypes>();
		for (MisaFenApplication phone : phones) {
			assertEquals(5, phone.players.size());
			colors.add(phone.players.get(0).crazyObjectColorType);
			// Every phone must show each player in the colour that player's own phone holds.
			for (Player seen : phone.players)
				for (MisaFenApplication owner : phones)
					if (owner.players.get(0).id.equals(seen.id))
						assertEquals(owner.players.get(0).crazyObjectColorType, seen.crazyObjectColorType);
		}
		assertEquals(5, colors.size());
		// A full lobby of five still allows starting.
		assertTrue(lobby.findViewById(R.id.buttonStart).isEnabled());
	}

	@Test
	public void aSixthDeviceIsToldTheGameIsFull() {
		// Five devices fill the game before this one opens its lobby, so this one is the sixth.
		ArrayList<MisaFenApplication> five = new ArrayList<MisaFenApplication>();
		crazyObjectColorTypes[] colors = { crazyObjectColorTypes.green, crazyObjectColorTypes.blue,
				crazyObjectColorTypes.yellow, crazyObjectColorTypes.pink, crazyObjectColorTypes.orange };
		for (int i = 0; i < 5; i++)
			five.add(newDevice("Device " + i, colors[i], new Recorder()));

		openLobby();

		assertEquals("The game is full.", dialogMessage());
		// A turned-away device keeps no channel.
		assertNull(app.chordChannel);
		// None of the five seated a sixth player.
		for (MisaFenApplication device : five)
			assertEquals(5, device.players.size());
		// The neutral button dismisses the notice and closes the lobby.
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(lobby.isFinishing());
	}

	@Test
	public void aSixthDeviceCannotTurnAwayThePhoneSeatedLast() {
		openLobby();
		Recorder seatedLast = new Recorder();
		// The four devices share one recorder, so the check below covers each of them, including
		// whichever was seated last.
		for (crazyObjectColorTypes color : crazyObjectColorTypes.values())
			if (color != crazyObjectColorTypes.none && color != app.players.get(0).crazyObjectColorType)
				newDevice(color.name(), color, seatedLast);
		Recorder sixth = new Recorder();
		// The newcomer arrives with no colour.
		newDevice("Fay", crazyObjectColorTypes.none, sixth);

		// Only the newcomer is told the game is full.
		assertTrue(sixth.types.contains(chordMessageTypes.sendMaxPlayersExceded.name()));
		assertFalse(seatedLast.types.contains(chordMessageTypes.sendMaxPlayersExceded.name()));
	}

	@Test
	public void anObjectDroppedOnTheOtherPlayerReachesItsDevice() {
		startGame();
		Player ana = app.players.get(1);
		Player player = app.players.get(0);
		// Twice as many objects in a multiplayer game.
		assertEquals(20, player.pending.size());
		// The pending count is sent as decimal text.
		assertEquals("20", heard.last(chordMessageTypes.sendPendingCount));
		CrazyObject crazyObject = player.pending.get(0);
		// The payload checks below expect Ana's colour ordinal, so the object takes her colour
		// before the drop.
		crazyObject.crazyObjectColorType = ana.crazyObjectColorType;

		drag(game, crazyObject, seat(app, ana));
		idle();

		// The recorder's types and payloads lists are parallel, so the index of the last
		// sendCrazyObject type locates its payload.
		int last = heard.types.lastIndexOf(chordMessageTypes.sendCrazyObject.name());
		byte[][] sent = heard.payloads.get(last);
		assertEquals(String.valueOf(crazyObject.roomType.ordinal()), new String(sent[0]));
		assertEquals(String.valueOf(ana.crazyObjectColorType.ordinal()), new String(sent[1]));
		assertEquals(String.valueOf(crazyObject.crazyObjectType), new String(sent[2]));
		assertEquals("19", heard.last(chordMessageTypes.sendPendingCount));
		assertEquals("15", heard.last(chordMessageTypes.sendScore));
	}

	@Test
	public void anObjectTheOtherDeviceSendsAppearsHere() {
		startGame();
		Player player = app.players.get(0);

		// The colour is this player's, so the object arrives for this player.
		tell(other, chordMessageTypes.sendCrazyObject, String.valueOf(roomTypes.bathroom.ordinal()),
				String.valueOf(player.crazyObjectColorType.ordinal()), "2");

		// Arrivals are appended: with 20 pending, the new one sits at index 20.
		assertEquals(21, player.pending.size());
		CrazyObject arrived = player.pending.get(20);
		assertEquals(roomTypes.bathroom, arrived.roomType);
		assertEquals(2, arrived.crazyObjectType);
		// The arrival is also drawn on the game screen, not only added to the list.
		assertNotNull(imageOf(game, arrived).getDrawable());
		assertEquals("21", heard.last(chordMessageTypes.sendPendingCount));
		assertEquals("21 objects", ((TextView) game.findViewById(R.id.textViewPendingCountMainPlayer)).getText().toString());
	}

	@Test
	public void theOtherPlayersScoreCountStatusAndWinReachThisScreen() {
		startGame();
		Player ana = app.players.get(1);

		// The seat combines count and score; a paused status replaces both with "Paused".
		tell(other, chordMessageTypes.sendScore, "40");
		tell(other, chordMessageTypes.sendPendingCount, "7");
		assertEquals("7 objects, 40 points", seatText(ana, R.id.textViewPendingCount));
		tell(other, chordMessageTypes.sendStatus, String.valueOf(statusTypes.pause.ordinal()));
		assertEquals("Paused", seatText(ana, R.id.textViewPendingCount));

		// A winner message from the other device moves this screen to the winner activity.
		tell(other, chordMessageTypes.setWinner);
		next(game, WinnerActivity.class);
	}

	@Test
	public void aSecondGameStartsTheOtherPlayersAtNoPoints() {
		startGame();
		// Ana ends the first game with 285 points.
		tell(other, chordMessageTypes.sendScore, "285");
		// The time-out dialog's Accept closes the game, and back returns to the lobby.
		tell(other, chordMessageTypes.setTimeOut);
		latestDialog().getWindow().getDecorView().findViewById(R.id.buttonAccept).performClick();
		back(gameController, lobby);
		// Ana goes back to waiting before the second start.
		tell(other, chordMessageTypes.sendStatus, String.valueOf(statusTypes.notPlay.ordinal()));

		startFromLobby();
		// Her 285 must not carry over: once the second game opens, her seat reads 0 points.
		assertTrue(seatText(app.players.get(1), R.id.textViewPendingCount).endsWith(" 0 points"));
	}

	@Test
	public void winningHereTellsTheOtherDevice() {
		startGame();
		Player player = app.players.get(0);
		// Each successful drag removes the object from pending, so the loop walks a copy instead
		// of the list it changes.
		for (CrazyObject crazyObject : new ArrayList<CrazyObject>(player.pending)) {
			crazyObject.crazyObjectColorType = player.crazyObjectColorType;
			drag(game, crazyObject, room(app, crazyObject.roomType));
		}
		idle();

		assertTrue(heard.types.contains(chordMessageTypes.setWinner.name()));
		// Placing all 20 objects in their own rooms sends a final score of 200.
		assertEquals("200", heard.last(chordMessageTypes.sendScore));
		next(game, WinnerActivity.class);
		// Nothing of a multiplayer game goes into the ranking.
		assertTrue(app.ranking.isEmpty());
	}

	@Test
	public void theSpidersTakeBackShowsInTheCountTheRoomAndOnTheOtherDevice() {
		startGame();
		Player player = app.players.get(0);
		for (roomTypes roomType : roomTypes.values()) {
			CrazyObject crazyObject = player.pending.get(0);
			crazyObject.crazyObjectColorType = player.crazyObjectColorType;
			crazyObject.roomType = roomType;
			drag(game, crazyObject, room(app, roomType));
		}
		// Calls the private method by reflection to trigger the spider at once instead of waiting
		// for it.
		ReflectionHelpers.callInstanceMethod(game, "ProcessSpider");
		// The room the spider goes to is read from the activity's private field.
		RoomView room = room(app, ReflectionHelpers.getField(game, "roomTypeToGoSpider"));
		// Cleared so the check at the end only sees redraws caused by the take-back.
		shadowOf(room).clearWasInvalidated();

		// After 3000 ms the take-back has run, and the list, the label and the count sent to the
		// other device must all agree on 15.
		idleFor(3000);
		assertEquals(15, player.pending.size());
		assertEquals("15 objects", ((TextView) game.findViewById(R.id.textViewPendingCountMainPlayer)).getText().toString());
		assertEquals("15", heard.last(chordMessageTypes.sendPendingCount));
		assertTrue(shadowOf(room).wasInvalidated());
	}

	@Test
	public void lightningFreezesThePlayersOfEveryDevice() {
		startGame();
		Player player = app.players.get(0);

		// The lightning freezes the other players, and this device sends "1".
		game.findViewById(R.id.relativeLayoutLightning).performClick();
		idle();
		assertEquals("1", heard.last(chordMessageTypes.sendFrozen));
		assertTrue(app.players.get(1).isFrozen);
		// The freeze ends within 10000 ms: "0" is sent and Ana is free again.
		idleFor(10000);
		assertEquals("0", heard.last(chordMessageTypes.sendFrozen));
		assertFalse(app.players.get(1).isFrozen);

		// The other device takes the lightning: this player can't move its objects.
		tell(other, chordMessageTypes.sendFrozen, "1");
		assertTrue(player.isFrozen);
		assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewMainPlayerLightning).getVisibility());
		CrazyObject crazyObject = player.pending.get(0);
		crazyObject.crazyObjectColorType = player.crazyObjectColorType;
		// The object is given this player's colour, so only the freeze can be what keeps the drag
		// from working.
		drag(game, crazyObject, room(app, crazyObject.roomType));
		// A frozen player's drag leaves the object in pending.
		assertTrue(player.pending.contains(crazyObject));
	}

	@Test
	public void typedMessagesGoToOnePlayerOrAllAndShowInTheSendersBox() {
		startGame();
		Recorder heardByThird = new Recorder();
		// A third device joins and plays, giving three players here.
		MisaFenApplication third = newDevice("Bea", crazyObjectColorTypes.pink, heardByThird);
		tell(third, chordMessageTypes.sendStatus, String.valueOf(statusTypes.play.ordinal()));
		assertEquals(3, app.players.size());

		// Spinner position 1 picks Ana alone; position 0 sends to every player.
		send("Hello Ana", 1);
		assertEquals("Hello Ana", heard.last(chordMessageTypes.sendMessage));
		// null means the third device has received no message of this type.
		assertNull(heardByThird.last(chordMessageTypes.sendMessage));
		send("Hello all", 0);
		assertEquals("Hello all", heard.last(chordMessageTypes.sendMessage));
		assertEquals("Hello all", heardByThird.last(chordMessageTypes.sendMessage));

		// A received message shows in its sender's seat, and the close icon hides it with GONE.
		tell(other, chordMessageTypes.sendMessage, "Hi!");
		View seat = seat(app, app.players.get(1));
		assertEquals("Hi!", ((TextView) seat.findViewById(R.id.textViewMessage)).getText().toString());
		assertEquals(View.VISIBLE, seat.findViewById(R.id.relativeLayoutMessage).getVisibility());
		seat.findViewById(R.id.imageViewCloseMessage).performClick();
		assertEquals(View.GONE, seat.findViewById(R.id.relativeLayoutMessage).getVisibility());
	}

	@Test
	public void aMessageShowsOverItsSendersSeatAfterAnotherPlayerLeft() {
		startGame();
		MisaFenApplication third = newDevice("Bea", crazyObjectColorTypes.pink, new Recorder());
		tell(third, chordMessageTypes.sendStatus, String.valueOf(statusTypes.play.ordinal()));
		// Ana, who comes before Bea in the player list, stops playing before Bea's message.
		tell(other, chordMessageTypes.sendStatus, String.valueOf(statusTypes.notPlay.ordinal()));

		tell(third, chordMessageTypes.sendMessage, "Sigo aqui");
		// The message must still land on Bea's seat after Ana's departure.
		assertEquals("Sigo aqui", seatText(app.players.get(2), R.id.textViewMessage));
		assertEquals(View.VISIBLE, seat(app, app.players.get(2)).findViewById(R.id.relativeLayoutMessage).getVisibility());
	}

	private void send(String text, int choice) {
		game.findViewById(R.id.buttonSend).performClick();
		// The latest dialog is the message dialog that the click just opened.
		View dialog = latestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.editTextMessage)).setText(text);
		((Spinner) dialog.findViewById(R.id.spinnerPlayers)).setSelection(choice);
		dialog.findViewById(R.id.buttonSend).performClick();
		idle();
		// Sending closes the dialog.
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void aTimeOutReachesEveryDevice() throws Exception {
		startGame();

		tell(other, chordMessageTypes.setTimeOut);
		// The time-out text and button are in the dialog's own layout, found through its decor
		// view.
		View dialog = latestDialog().getWindow().getDecorView();
		assertEquals("Time is up!", ((TextView) dialog.findViewById(R.id.textViewTimeOut)).getText().toString());
		dialog.findViewById(R.id.buttonAccept).performClick();
		assertTrue(game.isFinishing());
		back(gameController, lobby);
		// Back in the lobby, this player waits again and says so.
		assertEquals(String.valueOf(statusTypes.notPlay.ordinal()), heard.last(chordMessageTypes.sendStatus));
		// The other device also records this player as waiting.
		assertEquals(statusTypes.notPlay, other.players.get(1).statusType);
	}
}
