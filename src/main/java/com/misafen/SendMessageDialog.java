/*
 * Builds a dialog listing "all players" and then every player except the local one. Send passes
 * the typed text to MisaFenApplication.sendData, either broadcast or addressed to one node, and
 * closes the dialog; Cancel only closes it.
 */
package com.misafen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.misafen.lite.R;

import java.util.ArrayList;

/**
 * Lets the player type a message and send it to one of the other players or to all of them. It
 * is shown from the constructor.
 */
public class SendMessageDialog {

	public SendMessageDialog(Context context, final MisaFenApplication misaFenApplication) {
		View customizedView = LayoutInflater.from(context).inflate(R.layout.sendmessagedialog, null);

		final EditText editTextMessage = (EditText) customizedView.findViewById(R.id.editTextMessage);
		editTextMessage.setTypeface(Constants.typeface);

		// Entry 0 sends to all; entry i to the other player i - 1, as the players stand now.
		final ArrayList<Player> otherPlayers = new ArrayList<Player>(misaFenApplication.players);
		// Index 0 of the shared list is the local player, who is not offered as a recipient.
		otherPlayers.remove(0);
		ArrayList<String> names = new ArrayList<String>();
		names.add(context.getString(R.string.res_allplayers));
		for (Player player : otherPlayers) {
			names.add(player.name);
		}
		final Spinner spinnerPlayers = (Spinner) customizedView.findViewById(R.id.spinnerPlayers);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPlayers.setAdapter(arrayAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(customizedView);
		final Dialog dialog = builder.create();

		Button buttonSend = (Button) customizedView.findViewById(R.id.buttonSend);
		buttonSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is encoded with the platform's default charset.
				byte[][] payload = { editTextMessage.getText().toString().getBytes() };
				int position = spinnerPlayers.getSelectedItemPosition();
				// Position 0 is the "all players" entry, so the message goes to every node.
				if (position == 0)
					misaFenApplication.sendData(payload, null, chordMessageTypes.sendMessage.name(), true);
				else
					misaFenApplication.sendData(payload, otherPlayers.get(position - 1).id, chordMessageTypes.sendMessage.name(), false);
				// If Chord is stopped, sendData drops the message, but the dialog closes anyway.
				dialog.dismiss();
			}
		});

		Button buttonCancel = (Button) customizedView.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
