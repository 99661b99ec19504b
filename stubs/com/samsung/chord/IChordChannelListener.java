/*
 * Stand-in for the Samsung Chord SDK (see README): the channel's listener, called on the main
 * thread.
 */
package com.samsung.chord;

public interface IChordChannelListener {
	void onNodeJoined(String fromNode, String fromChannel);

	void onNodeLeft(String fromNode, String fromChannel);

	void onDataReceived(String fromNode, String fromChannel, String payloadType, byte[][] payload);
}
