/*
 * Runs the lobby before a networked game: it starts the Chord connection, shows the first entry of
 * misaFenApplication.players as the local player, and fills a grid with the others, padded to four
 * slots. Chord join, leave and data callbacks all redraw the lobby through Refresh. Pressing
 * Start, or receiving startGame from a peer, broadcasts the local player as playing and runs a
 * countdown that opens GameActivity. When that activity returns, the player is broadcast as not
 * playing again.
 */
package com.misafen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.misafen.lite.R;

import java.util.ArrayList;

public class PlayerListActivity extends BasicActivity implements IChordListener {
	/**
	 * Non-null while a countdown exists; it is cancelled and cleared in onDestroy.
	 */
	CountDownTimer countDownTimer;
	/**
	 * True from the start of a countdown until its onFinish. While it is set, Start and Cancel are
	 * disabled and Back is ignored.
	 */
	boolean isInCountDown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.playerlistactivity);
		super.onCreate(savedInstanceState);
		misaFenApplication.StartChord();

		Button buttonStart = (Button) findViewById(R.id.buttonStart);
		buttonStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Peers receive startGame and run their own countdown through onDataReceived.
				misaFenApplication.sendData(null, null, chordMessageTypes.startGame.name(), true);
				CountDownToStartGame();
			}
		});

		Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backWithResultOk();
			}
		});

		Refresh();
		// Registered after the first Refresh, so Chord callbacks reach this activity from this
		// point on.
		misaFenApplication.chordListener = this;
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		misaFenApplication.chordListener = null;
		// The manager is stopped only when a channel was joined.
		if (misaFenApplication.chordChannel != null) {
			misaFenApplication.chordManager.stop();
		}
		super.onDestroy();
	}

	private void CountDownToStartGame() {
		isInCountDown = true;
		Refresh();

		Player mainPlayer = misaFenApplication.players.get(0);
		// The status goes out as its ordinal in decimal text, the same encoding that
		// setPlayerProperties reads.
		mainPlayer.statusType = statusTypes.play;
		byte[][] payload = { String.valueOf(mainPlayer.statusType.ordinal()).getBytes() };
		misaFenApplication.sendData(payload, null, chordMessageTypes.sendStatus.name(), true);

		TextView textViewCountDown = (TextView) findViewById(R.id.textViewCountDown);
		textViewCountDown.setText("3");
		textViewCountDown.setVisibility(View.VISIBLE);
		// A peer's start during the countdown restarts it, so only one timer opens the game.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Runs 4000 ms in 1000 ms steps. The label starts at 3, and onTick updates it from the
		// remaining time.
		countDownTimer = new CountDownTimer(4000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				TextView textViewCountDown = (TextView) findViewById(R.id.textViewCountDown);
				textViewCountDown.setText(String.valueOf(Utils.ToSeconds(millisUntilFinished)));
			}

			@Override
			public void onFinish() {
				isInCountDown = false;
				Intent i = new Intent(PlayerListActivity.this, GameActivity.class);
				// Request code 1 is handled in onActivityResult, which resets the status and the
				// listener.
				startActivityForResult(i, 1);
				TextView textViewCountDown = (TextView) findViewById(R.id.textViewCountDown);
				textViewCountDown.setVisibility(View.GONE);
			}
		}.start();
	}

	private boolean readyToStartGame() {
		// Needs a joined channel and at least two players, so a lobby with only the local player
		// never enables Start.
		if (misaFenApplication.chordChannel == null || misaFenApplication.players.size() < 2) {
			return false;
		}
		for (Player player : misaFenApplication.players) {
			if (player.crazyObjectColorType == crazyObjectColorTypes.none) {
				return false;
			}
		}
		// Every pair is compared in both directions, so any two players with the same color block
		// the start.
		for (Player playerOrigin : misaFenApplication.players) {
			for (Player playerDestiny : misaFenApplication.players) {
				if (playerDestiny == playerOrigin) {
					continue;
				}
				if (playerOrigin.crazyObjectColorType == playerDestiny.crazyObjectColorType) {
					return false;
				}
			}
		}
		// No player may already be in a game
		for (Player player : misaFenApplication.players) {
			if (player.statusType == statusTypes.play || player.statusType == statusTypes.pause) {
				return false;
			}
		}
		return true;
	}

	private void Refresh() {
		Player mainPlayer = misaFenApplication.players.get(0);
		ImageView imageViewImageMainPlayer = (ImageView) findViewById(R.id.imageViewImageMainPlayer);
		imageViewImageMainPlayer.setImageDrawable(Utils.getMoodTypeDrawable(this, moodTypes.neutral, mainPlayer.hairType,
				mainPlayer.hairColor, mainPlayer.eyesColor, mainPlayer.skinColor, mainPlayer.extra1, mainPlayer.extra2,
				mainPlayer.extra3, imageViewImageMainPlayer.getLayoutParams().width,
				imageViewImageMainPlayer.getLayoutParams().height));

		TextView textViewNameMainPlayer = (TextView) findViewById(R.id.textViewNameMainPlayer);
		textViewNameMainPlayer.setText(mainPlayer.name);
		textViewNameMainPlayer.setTextColor(Utils.getColorFromEnum(mainPlayer.crazyObjectColorType));

		ArrayList<Player> players = new ArrayList<Player>(misaFenApplication.players);
		players.remove(mainPlayer);

		// Pads the grid to four other slots with clones of the local player marked UNKNOWN. With
		// two others, two placeholders are added; with four or more, none are.
		int countNewPlayers = 4 - players.size();
		for (int i = 0; i < countNewPlayers; i++) {
			Player player = mainPlayer.clone();
			player.id = "UNKNOWN";
			players.add(player);
		}

		GridView gridViewOtherPlayes = (GridView) findViewById(R.id.gridViewOtherPlayes);
		// A new adapter is built on every call, so the grid reflects the current player list.
		OtherPlayerPlayerListArrayAdapter arrayAdapter = new OtherPlayerPlayerListArrayAdapter(this, players,
				R.layout.galleryitem_otherplayer_playerlist);
		gridViewOtherPlayes.setAdapter(arrayAdapter);

		Button buttonStart = (Button) findViewById(R.id.buttonStart);
		if (readyToStartGame() && !isInCountDown) {
			buttonStart.setEnabled(true);
		} else {
			buttonStart.setEnabled(false);
		}
		Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
		if (isInCountDown) {
			buttonCancel.setEnabled(false);
		} else {
			buttonCancel.setEnabled(true);
		}
	}

	@Override
	public void onNodeJoined(String fromNode, String fromChannel) {
		Refresh();
	}

	@Override
	public void onNodeLeft(String fromNode, String fromChannel) {
		Refresh();
	}

	@Override
	public void onDataReceived(String fromNode, String fromChannel, String payloadType, byte[][] payload) {
		if (chordMessageTypes.startGame.name().equals(payloadType)) {
			CountDownToStartGame();
		} else if (chordMessageTypes.sendMaxPlayersExceded.name().equals(payloadType)) {
			// The connection is stopped before the dialog appears. The dialog can only be closed
			// through its button, which leaves the lobby.
			if (misaFenApplication.chordChannel != null) {
				misaFenApplication.chordManager.stop();
			}
			Refresh();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.res_numplayersexceeded));
			builder.setCancelable(false);
			builder.setNeutralButton(R.string.res_accept, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					backWithResultOk();
				}
			});
			builder.show();
		} else {
			Refresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Restores this activity as the listener and tells peers the local player is no longer
			// playing, so the Start condition can become true again.
			misaFenApplication.chordListener = this;
			Player mainPlayer = misaFenApplication.players.get(0);
			mainPlayer.statusType = statusTypes.notPlay;
			byte[][] payload = { String.valueOf(mainPlayer.statusType.ordinal()).getBytes() };
			misaFenApplication.sendData(payload, null, chordMessageTypes.sendStatus.name(), true);
			Refresh();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean functionCallResult = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed during a countdown, so the player cannot leave while the game is
			// about to open.
			if (!isInCountDown) {
				backWithResultOk();
			}
			functionCallResult = true;
			break;
		default:
			functionCallResult = super.onKeyDown(keyCode, event);
			break;
		}
		return functionCallResult;
	}
}
