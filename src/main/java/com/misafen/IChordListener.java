/*
 * Callbacks for nodes joining or leaving and for typed data they send.
 */
package com.misafen;

public interface IChordListener {
	void onNodeJoined(String fromName, String fromHash);

	void onNodeLeft(String fromName, String fromHash);

	void onDataReceived(String fromName, String fromHash, String type, byte[][] data);
}
