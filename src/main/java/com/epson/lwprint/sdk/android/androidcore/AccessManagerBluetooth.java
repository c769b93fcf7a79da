/*
 * Reads printer status over a Bluetooth link as 64-byte text packets framed by 0x40 and 0xFF, and
 * turns each into a map of two-letter status codes. setRequestStatus and resetRequestStatus toggle
 * _isPrint. Together with _isAfterPrint, that flag sets how long a status read may wait: 300 s
 * while printing, 20 s after getPrinterStatusForAfterPrint, and the connection's default
 * otherwise. getPrinterStatus reads through getPrinterStatusSub, which buffers chunks until a
 * complete packet arrives and parses it. It then replaces ER and ER2 with the highest-priority
 * error seen anywhere in the buffered text.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintUtil;
import com.epson.lwprint.sdk.core.command.PrintCoreStatus;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AccessManagerBluetooth extends AccessManager {
	private final String TAG = this.getClass().getSimpleName();
	private boolean _isPrint;
	private boolean _isAfterPrint;
	private static final int ACCESS_MANAGER_READ_TIMEOUT_BLUETOOTH = 300000;
	private static final int ACCESS_MANAGER_AFTER_PRINT_TIMEOUT_BLUETOOTH = 20000;
   	/**
   	 * Error codes ranked from highest priority at index 0; updateStatusBuffer reports the
   	 * lowest-index code it finds, so the order here decides which of several buffered errors wins.
   	 */
   	private int _statusERPriorityList[] = {1, 48, 21, 33, 6, 32, 34};
	
	public AccessManagerBluetooth(DeviceConnection deviceConnection) {
		super(deviceConnection);
	}
	
	@Override
	public DeviceAccessStatus releaseAccess() {
		// Only place in this class that clears the after-print flag, so printing reads keep the 20
		// s limit until access is released.
		_isAfterPrint = false;
		return DeviceAccessStatus.DeviceAccessStatusDisconnectionSuccess;
	}

	@Override
	public boolean setRequestStatus() {
		// From here on, status reads use the printing timeouts, and getPrinterStatus no longer
		// retries on an empty result.
		_isPrint = true;
		byte request[] = new byte[] {
			0x1b, 0x7b, 0x05, 0x51, 0x05, 0x00, 0x56, 0x7d
		};
		return this.deviceConnection.send(request, request.length);
	}
	
	@Override
	public boolean resetRequestStatus() {
		_isPrint = false;
		byte reset[] = new byte[] {
			0x1b, 0x7b, 0x05, 0x51, 0x00, 0x00, 0x51, 0x7d
		};
		boolean ret = this.deviceConnection.send(reset, reset.length);
		// After the reset is sent, one status read is done and its result dropped; with _isPrint
		// now false it waits with the connection's default timeout.
		if (ret) {
			this.getPrinterStatus();
		}
		return ret;
	}

	@Override
	public DeviceAccessStatus requestAccessForStatus() {
		// Reopens the link and sends the same 8-byte sequence as resetRequestStatus; the send
		// result is not checked, so success means only that the open worked.
		if( this.deviceConnection.open() ) {
			_isPrint = false;
			byte reset[] = new byte[] {
				0x1b, 0x7b, 0x05, 0x51, 0x00, 0x00, 0x51, 0x7d
			};
			this.deviceConnection.send(reset, reset.length);
			return DeviceAccessStatus.DeviceAccessStatusConnectionSuccess;
		}
		return DeviceAccessStatus.DeviceAccessStatusPortOpenError;
	}

	@Override
	public DeviceAccessStatus releaseAccessForStatus() {
		_isPrint = false;
		if( this.deviceConnection.close() ) {
			return DeviceAccessStatus.DeviceAccessStatusDisconnectionSuccess;
		}
		return DeviceAccessStatus.DeviceAccessStatusConnectionFailure;
	}

	@Override
	public Map<String, Integer> getPrinterStatus() {
		Map<String, Integer> status = this.getPrinterStatusSub();
		// Retries up to three times when the read returned null, or an empty map outside printing.
		// Each retry reopens the link through requestAccessForStatus, and the loop stops at the
		// first non-empty result. If all three fail, the last result, possibly null, is returned.
		if( status == null ||
			(status.isEmpty() &&
			 !_isPrint ) ) {
			for( int i=0 ; i<3 ; i++ ) {
				if( this.requestAccessForStatus() ==
					DeviceAccessStatus.DeviceAccessStatusConnectionSuccess ) {
					status = this.getPrinterStatusSub();
					if( status != null &&
						!status.isEmpty() ) {
						break;
					}
				}
			}
		}
		return status;
	}

	@Override
	public Map<String, Integer> getPrinterStatusForAfterPrint() {
		_isAfterPrint = true;

		return getPrinterStatus();
	}

	private Map<String, Integer> getPrinterStatusSub() {
		Map<String,Integer> status = new HashMap<String,Integer>();
		byte st_stx[]={0x40};
		byte st_etx[]={(byte)0xff};
		byte rcv_last[] = new byte[1024];
		byte rcv_buffer[] = new byte[0];
		byte rcv_data[];
		boolean is_complete = false;

		// Every chunk is appended to rcv_buffer; the loop ends only when a complete packet is
		// found, or with null on an empty read.
		do {
			// Timeout is 20 s after print, 300 s while printing, and otherwise 0, which the
			// connection takes as its own default.
			rcv_data = this.deviceConnection.receiveAll( _isPrint ? (_isAfterPrint?ACCESS_MANAGER_AFTER_PRINT_TIMEOUT_BLUETOOTH:ACCESS_MANAGER_READ_TIMEOUT_BLUETOOTH):0 );
			if( rcv_data == null || rcv_data.length == 0 ) {
				return null;
			}
			
			ByteBuffer bb = ByteBuffer.allocate(rcv_buffer.length+rcv_data.length);
			bb.put(rcv_buffer);
			bb.put(rcv_data);
			rcv_buffer = bb.array();
			
			if( rcv_data.length == 64 ) {
				if( rcv_data[0] == st_stx[0] && rcv_data[rcv_data.length-1] == st_etx[0] ) {
					rcv_last = Arrays.copyOfRange( rcv_buffer, 0, rcv_buffer.length);
				}
			}

			// Look backwards for the last complete 64-byte status packet
			for( int i=rcv_buffer.length-1 ; i>=0 ; i-- ) {
				// Skips 0x40 bytes with fewer than 64 bytes after them, then tests only the last
				// start that fits. If byte 63 from that start is 0xFF the packet is taken;
				// otherwise the scan stops and another chunk is read. Example: a 70-byte buffer
				// with 0x40 at index 2 and 0xFF at 65 gives bytes 2–65.
				if( rcv_buffer[i] != st_stx[0] || rcv_buffer.length - i < 64 ) continue;
				if( rcv_buffer[i+63] == st_etx[0] ) {
					rcv_last = Arrays.copyOfRange( rcv_buffer, i, i+64);
					is_complete = true;
				}
				break;
			}
		} while( !is_complete );

		LWPrintLogger.d(TAG, "receive data("+rcv_last.length+"):"+new String(rcv_buffer)+"[ "+LWPrintUtil.toHexString(rcv_last)+" ]");
		status = this.parseStatusFromLwStatus( rcv_last );

		// ER and ER2 are rewritten from the whole buffered text, not only from the chosen packet.
		updateStatusBuffer( status, rcv_buffer );
		LWPrintLogger.d(TAG, "PrinterStatus:"+status.toString());
		return status;
	}
	
	@Override
	public void resetPrinter() {
		byte data[] = new byte[] {
				0x1b, 0x7b, 0x03, 0x21, 0x21, 0x7d
		};
		this.deviceConnection.send(data, data.length);
	}
	
	@Override
	 public boolean isCancelRequest(boolean isCancelRequest, Map<String, Integer> status) {
		
		// A cancel request passes only while the printer is feeding or printing; in any other
		// state, or with no ST entry, it is ignored.
		if( status == null || !status.containsKey("ST") ) {
			return false;
		}
		int st = status.get("ST");
		if( st != PrintCoreStatus.PrintCoreStatusFeeding.getIntValue() && st != PrintCoreStatus.PrintCoreStatusPrinting.getIntValue() ) {
			return false;
		}

		return isCancelRequest;
	}

	@Override
	Map<String, Integer> parseStatusFromLwStatus(byte[] _status) {
		Map<String, Integer> map = new HashMap<String, Integer>();

		// PP is always 0 here. ER2 starts at 0 so the key exists even when decoding fails, which
		// lets updateStatusBuffer overwrite it.
		map.put("PP", 0);
		map.put("ER2", 0);

		// Writes 0 over the 0xFF end byte in the given array before decoding; _status must hold at
		// least 64 bytes.
		_status[63] = 0;
		String status = "";
		try {
			status = new String( _status, "UTF-8");
		} catch (Exception e) {
			LWPrintLogger.w(TAG, "", e);
			return map;
		}

	     int er_status;
	     map.put("ST", this.parseStatusCode(status, "ST"));
	     er_status = this.parseStatusCode(status, "ER");
	     map.put("ER", er_status);
	     map.put("ER2", er_status);
	     
	     int tw_status = this.parseStatusCode(status, "TW");
	     map.put("TW", tw_status);
	     // The raw TW code is kept, and the tape width the command filter maps it to is stored
	     // under its own key.
	     map.put("StatusKeyTapeWidth", _commandFilter.getTapeWidthFromLWStatusTWCode( tw_status).getIntValue());
	     
	     map.put("TR", this.parseStatusCode(status, "TR"));
	     map.put("EI", this.parseStatusCode(status, "EI"));
	     map.put("TO", this.parseStatusCode(status, "TO"));
	     map.put("IR", this.parseStatusCode(status, "IR"));
	     map.put("RR", this.parseStatusCode(status, "RR"));
	     map.put("EJ", this.parseStatusCode(status, "EJ"));
	     map.put("WR", this.parseStatusCode(status, "WR"));
	     map.put("RV", this.parseStatusCode(status, "RV"));
	     map.put("CT", this.parseStatusCode(status, "CT"));
	     map.put("OP", this.parseStatusCode(status, "OP"));

	     return map;
	}
	
	/**
	 * Expects fields shaped like "XX:hh", taking two hex digits three characters after the last
	 * occurrence of the key; a key missing from the packet, or cut off before its two digits,
	 * yields 0.
	 */
	private int parseStatusCode(String status, String cell) {
		int offset;
		int code = 0;
		offset = status.lastIndexOf(cell);
		// Needs five characters from the key start: two for the key, one separator, two hex
		// digits. Example: in "ST:0A" the key is at 0, the digits are at 3–4, and the result is
		// 10.
		if( offset != -1 && offset + 5 <= status.length() ) {
			offset += 3;
			String str = status.substring(offset, offset+2);
			code = Integer.parseInt(str,16);
		}
		return code;
	}
	
	private void updateStatusBuffer(Map<String, Integer> status, byte rcv_data[]) {
		String rcv_str;
		int er_status;
		int er_status_for_packet;
		int index;
		int er_size = _statusERPriorityList.length;
		String data[];
		
		rcv_str = new String(rcv_data);
		// Every line of the buffered text is checked, so errors from earlier packets in the same
		// read take part in the ranking.
		data = rcv_str.split("\n");
		
		er_status_for_packet = 0;
		for( int i=0 ; i<data.length; i++ ) {
			// A line counts only when "ER:" appears after its first character; a code of 0 never
			// changes the result.
			if( data[i].indexOf("ER:") > 0 ) {
				er_status = this.parseStatusCode(data[i],"ER");
				index = indexOf( _statusERPriorityList, er_status);
				// A nonzero code outside the priority list wins at once and stops the scan.
				if( index == -1 && er_status != 0 ) {
					er_status_for_packet = er_status;
					break;
				}
				// A listed code replaces the current one only if it ranks higher, since er_size
				// shrinks to the best index seen. Example: lines with ER 33 (index 3) then ER 48
				// (index 1) give 48; in the reverse order 48 is kept.
				if( index != -1 && index < er_size) {
					if( er_size == -1 ) {
						er_status = 0;
					}
					if( index != -1 ) {
						er_size = index;
					}
					er_status_for_packet = er_status;
				}
			}
		}

		// When no line carries a counted error, both keys become 0.
		if( status.containsKey("ER") ) {
			status.put("ER", er_status_for_packet);			
		}
		if( status.containsKey("ER2") ) {
			status.put("ER2", er_status_for_packet);			
		}
		return;
	}
	
	private int indexOf( int list[], int value ) {
		for( int i=0 ; i<list.length ; i++ ) {
			if( list[i] == value ) return i;
		}
		return -1;
	}
}
