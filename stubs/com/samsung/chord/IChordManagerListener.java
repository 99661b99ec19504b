/*
 * Stand-in for the Samsung Chord SDK (see README): the manager's listener.
 */
package com.samsung.chord;

public interface IChordManagerListener {
	/** The manager runs as the node of that name. */
	void onStarted(String nodeName);

	/** The manager stopped and left its channels. */
	void onStopped();
}
