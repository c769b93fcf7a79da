package com.epson.lwprint.sdk.core.command;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the printer commands and judges printer status. The wire layout is defined here and
 * nowhere else (the test printer in stubs/test follows it):
 *
 * UDP port 9100, request (32 bytes, createPacket): 0-1 "LW", 2-3 packet type (big endian: 1 status,
 * 2 engage, 4 check engage, 3 release, 5 device information, 256 port status, 257 reset), 4 1 while
 * the client holds the engage, 8-11 client IPv4 address, 12-19 information id, rest 0.
 * Reply: the 32 request bytes echoed, then the type's payload from byte 32:
 * status: ST, ER, TW, TR, IR, TO, EI, EJ, RR, PP, ER2 (one byte each; only the model's status
 * length is read, missing bytes count as 0); engage/check/release: response number, result
 * (0 = granted), reserved; device information: model ("usbmdl") in 32 bytes then name in 32 bytes,
 * ASCII, NUL padded; port status: one byte, 0x10 = ready; reset: nothing.
 * ST: 0 idle, 1 printing, 2 feeding (PrintCoreStatus). ER: 0 or a PrintCoreDeviceStatus code.
 * TW: the tape width index (row of LWPrintProductInformation's printable size table), 0 = no tape.
 *
 * TCP port 9100, data: every command is framed 1B 7B n payload sum 7D (n = payload length + 2,
 * sum = payload bytes added, low 8 bits). Job environment: payload 'J', copies, density (signed),
 * tape cut, half cut, low speed, tape width. Page environment: payload 'P', length in dots (16 bit
 * little endian), width in dots (16 bit little endian), margin in dots (16 bit little endian),
 * command level. Raster rows, form feed (0C), print end and tape feed are sent by PrintController.
 */
public class CommandFilter {
	/**
	 * Request size and the offset where a reply's payload starts.
	 */
	public static final int PACKET_SIZE = 32;

	private Map<String, Integer> printParameters = new HashMap<String, Integer>();
	private Map<String, Integer> lwStatus = new HashMap<String, Integer>();

	/** Tape width index decoded from a status "TW" code, -1 when the code is unknown. */
	public static final class TapeWidth {
		private final int value;

		TapeWidth(int value) {
			this.value = value;
		}

		public int getIntValue() {
			return value;
		}
	}

	public void setPrintParameters(Map<String, Integer> parameters) {
		printParameters = parameters;
	}

	public void setLwStatus(Map<String, Integer> status) {
		lwStatus = status;
	}

	public TapeWidth getTapeWidthFromLWStatusTWCode(int code) {
		// 0 (no tape) passes through as 0.
		if (code == 8 || code == 9 || code < 0 || code > 11) {
			return new TapeWidth(-1);
		}
		return new TapeWidth(code);
	}

	/**
	 * Never null. In the occupation phase (engage refused) the answer is -4 while the printer is
	 * busy, else -6 (in use). Otherwise a device error gives its code, or the reprint mode while
	 * printing on a model that resumes jobs; before a job the printer must be idle (-4 if not).
	 */
	public OperationMode getOperationFromStatus(DemandOperation operation, DevicePhase phase, PrintCoreStatus status,
			PrintCoreDeviceStatus deviceStatus, PrintCoreModelNumber model) {
		// Busy covers feeding as well as printing.
		boolean busy = status == PrintCoreStatus.PrintCoreStatusPrinting || status == PrintCoreStatus.PrintCoreStatusFeeding;
		if (phase == DevicePhase.DevicePhaseOccupation) {
			return OperationMode.valueOf(busy ? -4 : -6);
		}
		// A device error outranks the printer state. A null deviceStatus (an unlisted ER code)
		// counts as an error and gives -5.
		if (deviceStatus != PrintCoreDeviceStatus.PrintCoreDeviceStatusNoError) {
			// Only the LW1000P and OK1000P get the reprint mode. Other models get the error code.
			if (phase == DevicePhase.DevicePhasePrinting && operation == DemandOperation.DemandOperationPrint
					&& (model == PrintCoreModelNumber.PrintCoreModelNumberLW1000P || model == PrintCoreModelNumber.PrintCoreModelNumberOK1000P)) {
				return OperationMode.OperationModeReprint;
			}
			return OperationMode.valueOf(deviceStatus == null ? -5 : deviceStatus.getIntValue());
		}
		// A null status (an unlisted ST code) is treated as busy.
		if (status == null || (phase == DevicePhase.DevicePhaseIdle && busy)) {
			return OperationMode.valueOf(-4);
		}
		return OperationMode.valueOf(0);
	}

	/** Packs lines of 8-bit gray (below 128 = black) into rows of (width+7)/8 bytes, MSB first, 1 = black. */
	public int convertBitmapToRaster(int width, int lines, byte[] gray, byte[] out) {
		// For example, width 10 gives 2 bytes per row, and the last 6 bits of each row stay 0.
		int rowBytes = (width + 7) / 8;
		// Clears only rowBytes * lines. out needs at least that many bytes and gray needs width *
		// lines.
		java.util.Arrays.fill(out, 0, rowBytes * lines, (byte) 0);
		for (int y = 0; y < lines; y++) {
			for (int x = 0; x < width; x++) {
				if ((gray[y * width + x] & 0xFF) < 128) {
					// For example, x = 9 sets mask 0x40 in the row's byte 1.
					out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		// Always 0.
		return 0;
	}

	public int createJobEnvironmentCommand(byte[] buffer) {
		// Missing keys or a null map use copies 1, density 0, tape cut 0, half cut 1, speed 0,
		// tape width 5. Each value is cut to its low 8 bits, so density -1 is sent as FF. With the
		// defaults this gives 1B 7B 09 4A 01 00 00 01 00 05 51 7D, 12 bytes.
		return frame(buffer, 0, new byte[] {'J', (byte) param("ParameterKeyCopies", 1), (byte) param("ParameterKeyDensity", 0),
				(byte) param("ParameterKeyTapeCut", 0), (byte) param("ParameterKeyHalfCut", 1),
				(byte) param("ParameterKeyPrintSpeed", 0), (byte) param("ParameterKeyTapeWidth", 5)});
	}

	public int createPageEnvironmentCommand(byte[] buffer, int height, int width, int margin, int commandLevel) {
		// Low byte first: height 300 is sent as 2C 01. Values above 65535 lose their high bits.
		// The command is 13 bytes.
		return frame(buffer, 0, new byte[] {'P', (byte) height, (byte) (height >> 8), (byte) width, (byte) (width >> 8),
				(byte) margin, (byte) (margin >> 8), (byte) commandLevel});
	}

	public void createPacket(int type, byte[] send, byte[] header, byte[] infoId, boolean accessing, int clientIp) {
		// Zeroes the whole array, so bytes 5 to 7 and 20 to 31 stay 0. send and header need at
		// least 32 bytes.
		java.util.Arrays.fill(send, (byte) 0);
		send[0] = 'L';
		send[1] = 'W';
		send[2] = (byte) (type >> 8);
		send[3] = (byte) type;
		send[4] = (byte) (accessing ? 1 : 0);
		// WifiInfo keeps the address with its first byte lowest
		for (int i = 0; i < 4; i++) {
			send[8 + i] = (byte) (clientIp >> (8 * i));
		}
		// A longer id is cut to 8 bytes. A shorter one leaves zeros.
		System.arraycopy(infoId, 0, send, 12, Math.min(8, infoId.length));
		System.arraycopy(send, 0, header, 0, PACKET_SIZE);
	}

	private int param(String key, int defaultValue) {
		Integer value = printParameters == null ? null : printParameters.get(key);
		return value == null ? defaultValue : value;
	}

	private static int frame(byte[] buffer, int offset, byte[] payload) {
		int sum = 0;
		buffer[offset] = 0x1B;
		buffer[offset + 1] = 0x7B;
		// The length byte counts payload length plus 2.
		buffer[offset + 2] = (byte) (payload.length + 2);
		for (int i = 0; i < payload.length; i++) {
			buffer[offset + 3 + i] = payload[i];
			// Summing signed bytes keeps the same low 8 bits as an unsigned sum.
			sum += payload[i];
		}
		buffer[offset + 3 + payload.length] = (byte) sum;
		buffer[offset + 4 + payload.length] = 0x7D;
		// The buffer needs payload length plus 5 bytes from offset.
		return payload.length + 5;
	}
}
