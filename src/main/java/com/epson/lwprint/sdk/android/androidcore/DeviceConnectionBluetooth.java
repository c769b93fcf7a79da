/*
 * Carries bytes over a Bluetooth link through DeviceManager, using the printer's "Serial Number"
 * entry as the remote device address. While printProcessing is set, open reuses a live link and
 * close leaves it up, so one socket spans a print job until compulsionClose. A reopen within 500
 * ms of the last close waits first. receiveAll polls until data arrives, the link is marked
 * disconnected, or its own timeout passes.
 */
package com.epson.lwprint.sdk.android.androidcore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintProductInformation;

import java.util.Map;

public class DeviceConnectionBluetooth extends DeviceConnection {
	private final String TAG = this.getClass().getSimpleName();
	private static final int DEVICE_CONNECTION_STATUS_TIMEOUT_BLUETOOTH = 60000;
	private static final int DEVICE_CONNECTION_OPEN_INTERVAL = 500;
	private static final int WRITE_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 20000;

	private BluetoothAdapter btAdapter;
	private DeviceManager deviceManager;
	boolean _disconnected;
	long _lastSessionDate;
	int _connectionID;
	
	public DeviceConnectionBluetooth(Map<String, String> printerInfo) {
		super(printerInfo);
		this.accessManager = new AccessManagerBluetooth(this);

		LWPrintProductInformation product = new LWPrintProductInformation();
		String productCode = this.printerInfo.get("usbmdl");
		// Sets the status length again, now on the Bluetooth manager that replaced the base one.
		this.accessManager.statusLength = product.getStatusLengthForModel( productCode );
		
		_disconnected = true;
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		deviceManager = new DeviceManager(this);
		// Counting construction as a session end makes an open right after construction wait too.
		_lastSessionDate = System.currentTimeMillis();
	}
	
	@Override
	public boolean open() {
		String _macAdr = printerInfo.get("Serial Number");
		if (null==btAdapter) {
			return false;
		}
		
		if (printProcessing && deviceManager.isConnected()) {
			LWPrintLogger.d(TAG, "Bluetooth socket is already open, but does not open.");
			_disconnected = false;
			return true;
		}

		// Wait if the previous session ended less than the interval ago
		if (System.currentTimeMillis() - _lastSessionDate < DEVICE_CONNECTION_OPEN_INTERVAL) {
			try{
				Thread.sleep(DEVICE_CONNECTION_OPEN_INTERVAL);
			} catch(Exception e) {
			}
		}
		
		BluetoothDevice btDevice =  btAdapter.getRemoteDevice(_macAdr);
		boolean connected = deviceManager.connect(btDevice);
		if (connected) {
			_disconnected = false;
		}
		
		return connected;
	}
	
	@Override
	public boolean close() {
		// Reports success without closing, and the session time is not updated.
		if (printProcessing) {
			LWPrintLogger.d(TAG, "It is not closed during printing.");
			return true;
		}

		boolean res = true;
		if (null != deviceManager) {
			deviceManager.close();
		}
		_lastSessionDate = System.currentTimeMillis();
		
		return res;
	}
	
	@Override
	public boolean compulsionClose() {
		// Clears the flag first so that close really shuts the link.
		printProcessing = false;
		return close();
	}
	
	@Override
	public boolean send(byte[] buffer, int length) {
		boolean res = false;
		try {
			byte[] data = null;
			int size = buffer.length;
			// The size check uses the array length, but length bytes are copied, so length must
			// not exceed buffer.length.
			if (size > 0) {
				data = new byte[length];
				System.arraycopy(buffer, 0, data, 0, length);
				res = deviceManager.write(data,WRITE_TIMEOUT);
			}
		} catch (Exception e) {
			LWPrintLogger.w(TAG, "", e);
		}
        return(res);
	}
	
	@Override
	public boolean receive(byte[] destarray, int length) {
		// Succeeds once any byte arrives, even if fewer than length; the rest of destarray keeps
		// its old bytes.
		byte data[] = deviceManager.read(length, DEVICE_CONNECTION_STATUS_TIMEOUT_BLUETOOTH);
		int rcv_len = data.length;
		boolean b_ret = false;
		
		if (rcv_len > 0) {
			System.arraycopy(data, 0, destarray, 0, data.length);
            b_ret = true;
		}

        return b_ret;
	}
	@Override
	public byte[] receiveAll(int timeout) {
		byte data[] = null;

		// 0 selects the 60 s status timeout, the value AccessManagerBluetooth passes when not
		// printing.
		if( timeout == 0 ) timeout = DEVICE_CONNECTION_STATUS_TIMEOUT_BLUETOOTH;
		
		long startExecuteTime = System.currentTimeMillis();
		do {
			// Each poll gets its own 20 s limit; elapsed time is checked only after an empty poll.
			data = deviceManager.readAll(READ_TIMEOUT);
			// A null poll ends the wait at once and is returned as null; only empty polls repeat.
			if (null==data) {
				break;
			}
			
			if (data.length > 0) {
				break;
			}

			// Break after timeout
			long executeTime = System.currentTimeMillis();
			if ((executeTime - startExecuteTime) > timeout) {
				data = null;
				break;
			}
			// A link marked disconnected ends the wait early with null.
			if (_disconnected) {
				data = null;
				break;
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		} while (true);

		return data;
	}
}
