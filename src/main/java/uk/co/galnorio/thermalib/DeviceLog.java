/*
 * Static helpers that log device messages, compare byte regions, pack strings into fixed-width
 * byte fields and read them back, and name Bluetooth connection states. The methods keep no state
 * and do not call one another, apart from logTiming going through log.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Arrays;

class DeviceLog {
    public static String toStringOrNull(Object obj) {
        // Null becomes the literal placeholder, so callers can format any value without checking
        // it for null first.
        return obj == null ? "<null>" : obj.toString();
    }

    static void throwUnimplemented(String methodName) {
        throw new IllegalStateException(String.format("%s: unimplemented", methodName));
    }

    static void logTiming(Device device, String msg) {
        // Every timing message goes to Log.d under the "TIMING" tag, prefixed with the device name
        // and a colon.
        log("TIMING", device.getDeviceName(), msg);
    }

    private static void log(String tag, String devName, String msg) {
        Log.d(tag, devName + ":" + msg);
    }

    static boolean regionMatches(final byte[] a, int offs, final byte[] b, int b_offs, int length) {
        int match = 0;
        // The loop stops at the first mismatch or at the end of either array. A region running
        // past either end is therefore false. Example: a={1,2,3}, offs=1, b={2,3}, b_offs=0
        // matches for length 2, but length 3 fails because b runs out. Length 0 is always true.
        while (match < length && offs < a.length && b_offs < b.length && a[offs] == b[b_offs]) {
            ++match;
            ++offs;
            ++b_offs;
        }
        return (match == length);
    }

    static byte[] encodeStringInto(String text, byte[] array, int offset, int maxLength, Charset charset) {
        byte[] stringBytes = text.getBytes(charset);
        // Characters are dropped one at a time until the encoded bytes fit. Example in UTF-8:
        // "héllo" is 6 bytes, and with maxLength 4 it shrinks to "héll" (5), then "hél" (4).
        while (stringBytes.length > maxLength) {
            text = text.substring(0, text.length() - 1);
            stringBytes = text.getBytes(charset);
        }
        // Zero bytes pad the field, so exactly maxLength bytes are always written.
        if (stringBytes.length < maxLength) stringBytes = Arrays.copyOf(stringBytes, maxLength);
        int minimumArraySize = offset + stringBytes.length;
        // If the field would run past the end, a longer zero-filled copy is made. Callers must use
        // the returned array, as it may not be the one passed in.
        if (array.length < minimumArraySize) array = Arrays.copyOf(array, minimumArraySize);
        System.arraycopy(stringBytes, 0, array, offset, stringBytes.length);
        return array;
    }

    static String decodeString(byte[] array, int start, int length, Charset charset) {
        String result = "";
        // A null array, negative start or non-positive length gives an empty string. Otherwise the
        // arraycopy throws if start+length passes the end of the array.
        if (array != null && start >= 0 && length > 0) {
            // Copy into buffer for charset; trailing nulls get added onto the String.
            byte[] stringBytes = new byte[length];
            System.arraycopy(array, start, stringBytes, 0, length);
            result = new String(stringBytes, charset);
        }
        return result;
    }

    static String connectionStateName(int connectionState) {
        // Any value other than the four listed states is reported as "UNKNOWN".
        String stateName = "UNKNOWN";
        switch (connectionState) {
            case BluetoothProfile.STATE_CONNECTED:
                stateName = "CONNECTED";
                break;
            case BluetoothProfile.STATE_CONNECTING:
                stateName = "CONNECTING";
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                stateName = "DISCONNECTING";
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                stateName = "DISCONNECTED";
                break;
        }
        return stateName;
    }
}
