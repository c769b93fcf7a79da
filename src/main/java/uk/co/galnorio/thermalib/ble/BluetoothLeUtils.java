/*
 * Formats the manufacturer-data and service-data collections of a scan record as "{key=[bytes],
 * ...}", printing each byte array through Arrays.toString and a null argument as "null".
 */
package uk.co.galnorio.thermalib.ble;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.Map;

/**
 * Text forms of scan record parts, for descriptions and logs.
 */
public class BluetoothLeUtils {
    public static String toString(SparseArray<byte[]> array) {
        if (array == null) {
            return "null";
        }
        StringBuilder buffer = new StringBuilder("{");
        for (int i = 0; i < array.size(); ++i) {
            // A separator goes before every entry after the first. SparseArray returns its integer
            // keys in ascending order.
            buffer.append(i == 0 ? "" : ", ").append(array.keyAt(i)).append('=').append(Arrays.toString(array.valueAt(i)));
        }
        return buffer.append('}').toString();
    }

    public static String toString(Map<ParcelUuid, byte[]> map) {
        if (map == null) {
            return "null";
        }
        StringBuilder buffer = new StringBuilder("{");
        for (Map.Entry<ParcelUuid, byte[]> entry : map.entrySet()) {
            // A length of 1 means only "{" has been written, so the first entry gets no separator.
            // Entry order follows the map's iteration.
            buffer.append(buffer.length() == 1 ? "" : ", ").append(entry.getKey()).append('=').append(Arrays.toString(entry.getValue()));
        }
        return buffer.append('}').toString();
    }
}
