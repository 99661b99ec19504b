/*
 * Stand-in for the Samsung Chord SDK (see README): a joined channel.
 */
package com.samsung.chord;

public interface IChordChannel {
	/** Sends to one node of the channel; false when no such node is there. */
	boolean sendData(String toNode, String payloadType, byte[][] payload);

	/** Sends to every other node of the channel. */
	boolean sendDataToAll(String payloadType, byte[][] payload);
}
