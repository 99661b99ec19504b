package com.misafen;

/**
 * Kinds of messages exchanged between devices during a multiplayer game.
 */
enum chordMessageTypes {
	setPlayerProperties,  // set player properties of receiver player
	sendMessage,  // Send an Message to a speciffic player (or all) to show in top bar
	sendCrazyObject,  // send crazyobject room type to server
	setWinner,  // end game because we have a winner
	setTimeOut,  // end game as a Timeout
	startGame,
	sendPendingCount,  // send number of pending objects
	sendPlayerColor,
	sendInvalidateColor,
	sendStatus,  // send Status change (Battery in this case, could be used for another player events)
	sendScore,  // Send Score Progress (Calculated in server side and send to calculate position and say who knows who is first)
	sendMaxPlayersExceded, //message sento when the user can't play cause number of players is max
	sendFrozen
}
