/*
 * Finds Wi-Fi Direct peers and reports them to an LWPrintDiscoverPrinter. startDiscover registers
 * a broadcast receiver and starts peer discovery. On each broadcast the receiver asks for the peer
 * list, and on a connection change also for the group owner's address, then compares the list with
 * the known peers on a new thread. The peers map and groupOwnerAddress are shared between those
 * callbacks and updatePeers, and stopDiscover unregisters the receiver only if startDiscover
 * registered it.
 */
package com.epson.lwprint.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi Direct peers for LWPrintDiscoverPrinter: each peer is reported with the group owner's
 * address through addPeersDevice, and a peer no longer listed through removePeersDevice.
 */
public class LWPrintDiscoverPrinterWifiDirect {
	private final Context context;
	private final LWPrintDiscoverPrinter owner;
	private final WifiP2pManager manager;
	private final WifiP2pManager.Channel channel;
	private final Map<String, WifiP2pDevice> peers = new HashMap<String, WifiP2pDevice>();
	/**
	 * Host address of the group owner from the latest connection info, or null; it goes with every
	 * peer report, so reports made before the connection info arrives carry the earlier value or
	 * null.
	 */
	private String groupOwnerAddress;
	/**
	 * Guards unregisterReceiver, which throws for a receiver that is not registered.
	 */
	private boolean registered;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@SuppressLint("MissingPermission")
		@Override
		public void onReceive(Context c, Intent intent) {
			if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
				manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
					@Override
					public void onConnectionInfoAvailable(WifiP2pInfo info) {
						groupOwnerAddress = (info != null && info.groupOwnerAddress != null)
								? info.groupOwnerAddress.getHostAddress() : null;
					}
				});
			}
			// Runs for both actions, so a connection change also refreshes the peer list.
			manager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
				@Override
				public void onPeersAvailable(final WifiP2pDeviceList list) {
					// the owner asks each new peer for its device information over the network
					new Thread(new Runnable() {
						public void run() {
							updatePeers(list);
						}
					}).start();
				}
			});
		}
	};

	/** Throws on a device without Wi-Fi Direct; the owner then searches without it. */
	public LWPrintDiscoverPrinterWifiDirect(Context context, LWPrintDiscoverPrinter owner) {
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT)) {
			throw new UnsupportedOperationException("no Wi-Fi Direct");
		}
		this.context = context;
		this.owner = owner;
		manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
		// Callbacks for this channel run on the main looper; the peer list is handed from there to
		// a worker thread.
		channel = manager.initialize(context, context.getMainLooper(), null);
	}

	@SuppressLint("MissingPermission")
	public void startDiscover() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
		filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
		registered = true;
		manager.discoverPeers(channel, null);
	}

	public void stopDiscover() {
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
		manager.stopPeerDiscovery(channel, null);
	}

	/**
	 * Synchronized because each broadcast starts its own thread, and two runs must not interleave
	 * on peers. Peers are keyed by device address: a known peer missing from the new list is
	 * removed, then every listed peer is reported again, known ones included. Example: known {A,
	 * B} and new {B, C} give remove A, then add B and add C.
	 */
	private synchronized void updatePeers(WifiP2pDeviceList list) {
		Map<String, WifiP2pDevice> current = new HashMap<String, WifiP2pDevice>();
		for (WifiP2pDevice device : list.getDeviceList()) {
			current.put(device.deviceAddress, device);
		}
		for (WifiP2pDevice device : peers.values()) {
			if (!current.containsKey(device.deviceAddress)) {
				owner.removePeersDevice(device.deviceName, groupOwnerAddress, device.deviceAddress,
						device.primaryDeviceType, device.status);
			}
		}
		peers.clear();
		peers.putAll(current);
		for (WifiP2pDevice device : current.values()) {
			owner.addPeersDevice(device.deviceName, groupOwnerAddress, device.deviceAddress,
					device.primaryDeviceType, device.status);
		}
	}
}
