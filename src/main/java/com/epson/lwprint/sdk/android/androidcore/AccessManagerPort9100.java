/*
 * Talks to a printer through request/reply packets built by the command filter. Each call fills a
 * 256-byte buffer with a packet of a given type, sends its first 32 bytes, and reads a
 * fixed-length reply whose result bytes follow a 32-byte header. requestAccess engages the printer
 * in two steps and sets _isAccessing, which later packets are built with; releaseAccess clears it.
 * All I/O goes through sendAndReceive, which opens and closes the connection for each attempt and
 * retries on failure.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AccessManagerPort9100 extends AccessManager {

	private final String TAG = this.getClass().getSimpleName();
	private static final int LW_STATUS_RESPONSE_SIZE  = (64 - 18); // lw status size
	private static final int PORT_STATUS_RESPONSE_SIZE = 33;
	private static final int PORT_STATUS_RESPONSE_RESULT = 32;
	private static final int ENGAGE_LW_RESPONSE_SIZE   = 35;
	private static final int ENGAGE_LW_RESPONSE_RESULT   = 33;
	private static final int ENGAGE_LW_RESPONSE_RESPONSENUM   = 32;
	private static final int ENGAGE_LW_RESPONSE_RESERVE   = 34;
	private static final int DISABLE_ENGAGE_LW_RESPONSE_SIZE   = 35;
	private static final int CHECK_ENGAGE_LW_RESPONSE_SIZE  = 35;
	/**
	 * Length of every request sent, and of the reply header that comes before status and
	 * information data.
	 */
	private static final int PACKET_SIZE   = 32;
	private static final int DEFAULT_RETRY_COUNT = 10 ;
	
	/**
	 * Passed to every createPacket call, so all packets from this manager share these eight bytes.
	 */
	byte _infoID[] = new byte[8];
	boolean _isAccessing = false;
	
	public AccessManagerPort9100(DeviceConnection deviceConnection) {
		super(deviceConnection);
	}
	
	@Override
	public DeviceAccessStatus requestAccess() {
		boolean success = false;
		int retryCount = DEFAULT_RETRY_COUNT;
		byte sendData[] = new byte[256];
		byte headerData[] = new byte[256];
		byte res[] = new byte[256];
		
		// Step one is packet type 2, built with the accessing flag false; byte 33 of the reply
		// must be 0.
		_commandFilter.createPacket( 2, sendData, headerData, _infoID, false, this.getIPAddress() );
		if( this.sendAndReceive ( sendData, PACKET_SIZE, res, ENGAGE_LW_RESPONSE_SIZE, retryCount ) ) {
			if( res[ENGAGE_LW_RESPONSE_RESULT] == 0 ) {
				LWPrintLogger.d(TAG, "access request success");
				success = true;
			}
		}

		if( success ) {
			// Step two runs only after step one succeeded and is built with the flag true; both
			// replies must hold 0 for access to be granted.
			_commandFilter.createPacket( 4, sendData, headerData, _infoID, true, this.getIPAddress() );
			success = false;
			if( this.sendAndReceive ( sendData, PACKET_SIZE, res, ENGAGE_LW_RESPONSE_SIZE, retryCount ) ) {
				LWPrintLogger.d(TAG, "access response receive");
				if( res[ENGAGE_LW_RESPONSE_RESULT] == 0 ) {
					success = true;
					LWPrintLogger.d(TAG, "access SUCCESS");
				}
			}
		}
		if( success ) {
			_isAccessing = true;
			return DeviceAccessStatus.DeviceAccessStatusConnectionSuccess;
		}
		// Any failure leaves _isAccessing false, so later packets are built as not accessing.
		_isAccessing = false;
		return DeviceAccessStatus.DeviceAccessStatusConnectionFailure;
	}
	
	@Override
	public DeviceAccessStatus releaseAccess() {
		boolean success = false;
		int retryCount =  DEFAULT_RETRY_COUNT;
		byte sendData[] = new byte[256];
		byte headerData[] = new byte[256];
		byte res[] = new byte[256];

		_commandFilter.createPacket( 3, sendData, headerData, _infoID, true, this.getIPAddress() );
		if( this.sendAndReceive ( sendData, PACKET_SIZE, res, ENGAGE_LW_RESPONSE_SIZE, retryCount ) ) {
			if( res[ENGAGE_LW_RESPONSE_RESULT] == 0 ) {
				success = true;
				LWPrintLogger.d(TAG, "release success");
			} else {
				success = false;
				LWPrintLogger.d(TAG, "release access failed");
			}
		}
	
		if( success ) {
			_isAccessing = false;
			return DeviceAccessStatus.DeviceAccessStatusConnectionSuccess;
		}
		// The flag is cleared whether or not the printer confirmed the release.
		_isAccessing = false;
		return DeviceAccessStatus.DeviceAccessStatusConnectionFailure;
	}

	@Override
	public Map<String,Integer> getPrinterStatus() {
		Map<String,Integer> status = new HashMap<String,Integer>();
		boolean success;

		// Status
		int retryCount = DEFAULT_RETRY_COUNT;
		byte sendData[] = new byte[256];
		byte headerData[] = new byte[256];		
		byte res[] = new byte[256];

		_commandFilter.createPacket( 1, sendData, headerData, _infoID, _isAccessing, this.getIPAddress() );
		// The reply is the 32-byte header followed by statusLength bytes of model-specific status,
		// and parsing starts after the header. On failure the empty map is returned, not null.
		success = this.sendAndReceive( sendData, PACKET_SIZE, res, statusLength+PACKET_SIZE, retryCount );

		if( success ) {
			status = this.parseStatusFromLwStatus( Arrays.copyOfRange(res, PACKET_SIZE, res.length));
		}

		return status;
	}

	@Override
	public Map<String,String> getDeviceInformation() {
		Map<String,String> information = null;
		boolean success;

		// Device information
		int retryCount = 3;
		byte sendData[] = new byte[256];
		byte headerData[] = new byte[256];		
		byte res[] = new byte[256];

		_commandFilter.createPacket( 5, sendData, headerData, _infoID, _isAccessing, this.getIPAddress() );
		success = this.sendAndReceive( sendData, PACKET_SIZE, res, 96, retryCount );

		if( success ) {
			
			information = this.parseDeviceInformation( Arrays.copyOfRange(res, PACKET_SIZE, 96));
		}

		return information;
	}

	@Override
	public Map<String, Integer> getPrinterStatusProcessing(Map<String, Integer> previous) {
		// The previous map is ignored; each call sends a new status request.
		return getPrinterStatus();
	}

	@Override
	public Map<String, Integer> getPrinterStatusForAfterPrint() {
		return getPrinterStatus();
	}

	@Override
	public void resetPrinter() {
		int retryCount = DEFAULT_RETRY_COUNT;
		byte sendData[] = new byte[256];
		byte headerData[] = new byte[256];
		byte res[] = new byte[256];
		
		_commandFilter.createPacket( 257, sendData, headerData, _infoID, _isAccessing, this.getIPAddress() );
		// The 32-byte reply is read only to complete the exchange; its content and the success
		// flag are dropped.
		this.sendAndReceive ( sendData, PACKET_SIZE, res, PACKET_SIZE, retryCount );
	}

	@Override
    public boolean getPortStatus() {
		int retryCount = DEFAULT_RETRY_COUNT;
		byte sendData[] = new byte[256];
		byte headerData[] = new byte[256];
		byte res[] = new byte[256];
		
		_commandFilter.createPacket( 256, sendData, headerData, _infoID, _isAccessing, this.getIPAddress() );
		if( this.sendAndReceive ( sendData, PACKET_SIZE, res, PORT_STATUS_RESPONSE_SIZE, retryCount ) ) {
			// Only bit 0x10 of result byte 32 is read; other bits, or a failed exchange, give
			// false.
			if( (res[PORT_STATUS_RESPONSE_RESULT]&0x10) == 0x10 ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Each attempt opens, sends once, waits for a reply, and closes; a failed open ends all
	 * retries at once. A failed attempt sleeps 100 ms then 1 s before the next, so ten attempts
	 * can take about 11 s plus I/O time; an interrupt ends the retries and stays set.
	 */
	private boolean sendAndReceive(byte sendData[], int sendDataLength, byte receiveData[], int receiveDataLength, int retryCount) {
		int i;
		boolean result = false;
		for( i=0; i<retryCount; i++ ) {
			if( !this.deviceConnection.open() ) {
				LWPrintLogger.d(TAG, "sendAndReceive["+i+"]: deviceConnection open error");
				return false;
			}
			// Runs once per attempt, so each open carries a single send and receive.
			for( int j=0; j<1; j++ ) {
				LWPrintLogger.d(TAG, "sendAndReceive["+j+"]: sendLength("+i+","+j+")="+sendDataLength);
				if( this.deviceConnection.send( sendData, sendDataLength ) ) {
					// Clears the reply buffer first, so bytes from an earlier attempt cannot be
					// taken for this reply.
					java.util.Arrays.fill( receiveData, (byte)0 );
					if( this.deviceConnection.receive( receiveData, receiveDataLength ) ) {
			            LWPrintLogger.d(TAG, "sendAndReceive["+j+"]: receiveLength("+i+","+j+")="+receiveDataLength);
						result = true;
						break;
					}
				}
				// Reached only after a failed send or receive, since success breaks out before the
				// pause.
				try {
					Thread.sleep(100);
				} catch( InterruptedException e ) {
					Thread.currentThread().interrupt();
				}
			}
			if( result ) {
				// The connection is closed after success as well as failure, so a finished
				// exchange never leaves it open.
				this.deviceConnection.close();
				break;
			}
			this.deviceConnection.close();
			try {
				Thread.sleep(1000);
			} catch( InterruptedException e ) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		LWPrintLogger.d(TAG, "sendAndReceive: Result: "+result);
		return result;
	}
}
