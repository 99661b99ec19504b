/*
 * Stand-in for the Samsung Chord SDK (see README). Every manager is a node with its own name;
 * the nodes of one process that join the same channel learn of each other and exchange data,
 * with every callback posted to the main looper as the SDK calls back on the UI thread.
 */
package com.samsung.chord;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChordManager {
	public static final int INTERFACE_TYPE_WIFI = 0;
	public static final int INTERFACE_TYPE_WIFIP2P = 1;
	public static final int INTERFACE_TYPE_WIFIAP = 2;

	private static final HashMap<String, ArrayList<Channel>> channels = new HashMap<String, ArrayList<Channel>>();
	private static int nodeCount;

	private final Context context;
	private final String nodeName;
	private final ArrayList<Channel> joined = new ArrayList<Channel>();
	private IChordManagerListener listener;
	private boolean started;

	public ChordManager(Context context) {
		this.context = context;
		nodeName = "node" + (++nodeCount);
	}

	/** Wi-Fi while the device's Wi-Fi is on; the other interfaces are not offered. */
	public List<Integer> getAvailableInterfaceTypes() {
		ArrayList<Integer> types = new ArrayList<Integer>();
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null && wifiManager.isWifiEnabled())
			types.add(INTERFACE_TYPE_WIFI);
		return types;
	}

	/** Starts the node on an available interface; the listener hears onStarted later. */
	public boolean start(int interfaceType, final IChordManagerListener listener) {
		if (!getAvailableInterfaceTypes().contains(interfaceType))
			return false;
		this.listener = listener;
		started = true;
		post(new Runnable() {
			public void run() {
				if (started)
					listener.onStarted(nodeName);
			}
		});
		return true;
	}

	public IChordChannel joinChannel(String channelName, IChordChannelListener channelListener) {
		if (!started)
			return null;
		Channel channel = new Channel(channelName, channelListener);
		ArrayList<Channel> members = channels.get(channelName);
		if (members == null) {
			members = new ArrayList<Channel>();
			channels.put(channelName, members);
		}
		for (Channel other : members) {
			other.deliverJoined(nodeName);
			channel.deliverJoined(other.nodeName());
		}
		members.add(channel);
		joined.add(channel);
		return channel;
	}

	/** Leaves every channel, so the other nodes hear onNodeLeft, and stops the node. */
	public void stop() {
		if (!started)
			return;
		started = false;
		for (Channel channel : joined) {
			ArrayList<Channel> members = channels.get(channel.name);
			members.remove(channel);
			for (Channel other : members)
				other.deliverLeft(nodeName);
		}
		joined.clear();
		listener.onStopped();
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private class Channel implements IChordChannel {
		private final String name;
		private final IChordChannelListener channelListener;

		Channel(String name, IChordChannelListener channelListener) {
			this.name = name;
			this.channelListener = channelListener;
		}

		String nodeName() {
			return nodeName;
		}

		boolean isJoined() {
			return joined.contains(this);
		}

		void deliverJoined(final String fromNode) {
			post(new Runnable() {
				public void run() {
					if (isJoined())
						channelListener.onNodeJoined(fromNode, name);
				}
			});
		}

		void deliverLeft(final String fromNode) {
			post(new Runnable() {
				public void run() {
					if (isJoined())
						channelListener.onNodeLeft(fromNode, name);
				}
			});
		}

		/** Data in flight is lost when the sender or the receiver leaves before it arrives. */
		void deliverData(final Channel from, final String payloadType, final byte[][] payload) {
			post(new Runnable() {
				public void run() {
					if (isJoined() && from.isJoined())
						channelListener.onDataReceived(from.nodeName(), name, payloadType, payload);
				}
			});
		}

		public boolean sendData(String toNode, String payloadType, byte[][] payload) {
			for (Channel other : channels.get(name)) {
				if (other != this && other.nodeName().equals(toNode)) {
					other.deliverData(this, payloadType, payload);
					return true;
				}
			}
			return false;
		}

		public boolean sendDataToAll(String payloadType, byte[][] payload) {
			for (Channel other : channels.get(name)) {
				if (other != this)
					other.deliverData(this, payloadType, payload);
			}
			return true;
		}
	}
}
