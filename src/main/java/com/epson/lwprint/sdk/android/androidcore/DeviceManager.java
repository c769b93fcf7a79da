/*
 * Holds one Bluetooth RFCOMM socket to a printer together with its streams. connect closes any
 * earlier socket before opening a new one, and close clears all three fields, so a null stream
 * means not connected. Writes block until done. Reads poll available() every 10 ms until data
 * arrives or the timeout passes, then take only what is already buffered.
 */
package com.epson.lwprint.sdk.android.androidcore;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.epson.lwprint.sdk.LWPrintLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * One RFCOMM (serial port profile) stream to a Bluetooth printer.
 */
public class DeviceManager {
	/**
	 * The standard Serial Port Profile UUID.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int POLL_INTERVAL = 10;

	private final String TAG = getClass().getSimpleName();
	private final DeviceConnectionBluetooth owner;
	private BluetoothSocket socket;
	private InputStream input;
	private OutputStream output;

	public DeviceManager(DeviceConnectionBluetooth owner) {
		this.owner = owner;
	}

	public synchronized boolean connect(BluetoothDevice device) {
		close();
		try {
			socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
			socket.connect();
			input = socket.getInputStream();
			output = socket.getOutputStream();
			return true;
		} catch (Exception e) {
			LWPrintLogger.w(TAG, "", e);
			close();
			return false;
		}
	}

	public synchronized boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	public synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		input = null;
		output = null;
	}

	/** The socket write blocks; the timeout is not applied to it. */
	public boolean write(byte[] data, int timeout) {
		// Copied to a local so that a concurrent close cannot null it between the check and the
		// write, since write and read are not synchronized.
		OutputStream out = output;
		if (out == null) return false;
		try {
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			LWPrintLogger.w(TAG, "", e);
			return false;
		}
	}

	/** Up to length bytes; empty when nothing arrives within the timeout or on an error. */
	public byte[] read(int length, int timeout) {
		byte[] data = readAvailable(length, timeout);
		// Folds null (disconnected or failed) into an empty array, so a caller of read cannot tell
		// those cases from a timeout.
		return data == null ? new byte[0] : data;
	}

	/** What has arrived; empty when nothing arrives within the timeout, null when disconnected. */
	public byte[] readAll(int timeout) {
		return readAvailable(Integer.MAX_VALUE, timeout);
	}

	private byte[] readAvailable(int length, int timeout) {
		InputStream in = input;
		if (in == null) return null;
		long end = System.currentTimeMillis() + timeout;
		try {
			// With a timeout of 0 or less, an empty array comes back at once when nothing is
			// buffered.
			while (in.available() == 0) {
				if (System.currentTimeMillis() >= end) return new byte[0];
				Thread.sleep(POLL_INTERVAL);
			}
			// Reads at most what available() reports, so the read does not wait for more. Example:
			// length 64 with 10 bytes buffered reads 10; readAll passes Integer.MAX_VALUE and so
			// takes everything buffered.
			byte[] buffer = new byte[Math.min(length, in.available())];
			int n = in.read(buffer);
			// A negative count means end of stream and is reported as null, like a disconnect.
			return n < 0 ? null : Arrays.copyOf(buffer, n);
		} catch (IOException | InterruptedException e) {
			LWPrintLogger.w(TAG, "", e);
			return null;
		}
	}
}
