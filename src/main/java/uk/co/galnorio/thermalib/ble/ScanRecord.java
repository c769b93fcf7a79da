/*
 * Parses one advertising payload into its parts: flags, TX power, local name, service UUID lists,
 * service data and manufacturer data. parseFromBytes walks the structures one at a time and stores
 * the fields it recognises. It skips types it does not know. Structures too short for their type
 * are skipped as well. Fields never seen keep their sentinels: -1 for flags, Integer.MIN_VALUE for
 * TX power, and null for the name and the UUID list. Byte arrays are copied out of the input
 * buffer.
 */
package uk.co.galnorio.thermalib.ble;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The advertising data of a Bluetooth LE scan result: a run of [length, AD type, data] structures.
 * Manufacturer-specific data (AD type 0xFF) starts with the company id, two bytes little-endian.
 */
public class ScanRecord {
    /**
     * Short 16- and 32-bit UUIDs are placed into the top bits of this base to form full UUIDs.
     */
    private static final UUID BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805f9b34fb");

    /**
     * -1 means no flags structure was seen, or it carried no data byte.
     */
    private int advertiseFlags = -1;
    private int txPowerLevel = Integer.MIN_VALUE;
    private String deviceName;
    private List<ParcelUuid> serviceUuids;
    /**
     * Keyed by company id. A repeated id keeps the data of the last structure read, and the same
     * holds for serviceData.
     */
    private final SparseArray<byte[]> manufacturerData = new SparseArray<>();
    private final Map<ParcelUuid, byte[]> serviceData = new HashMap<>();

    private ScanRecord() {
    }

    /**
     * Never returns null: parsing stops at the end of the data, at a zero length or at a structure
     * that runs past the end, keeping what was read before it.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        ScanRecord record = new ScanRecord();
        int pos = 0;
        // A null array yields an empty record with all the defaults.
        while (scanRecord != null && pos < scanRecord.length) {
            // The length byte counts the type byte plus the data, hence dataLength = length - 1.
            int length = scanRecord[pos++] & 0xFF;
            // For [0x02, 0x01, 0x06]: length 2, pos 1, and 1 + 2 = 3 is not past 3, so the type is
            // 0x01 and the flags are 6.
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos] & 0xFF;
            int start = pos + 1;
            int dataLength = length - 1;
            switch (type) {
                case 0x01:
                    // AD type 0x01 is flags. 0x02-0x07 are 16-, 32- and 128-bit service UUID
                    // lists, incomplete and complete.
                    record.advertiseFlags = dataLength > 0 ? scanRecord[start] & 0xFF : -1;
                    break;
                case 0x02:
                case 0x03:
                    record.addServiceUuids(scanRecord, start, dataLength, 2);
                    break;
                case 0x04:
                case 0x05:
                    record.addServiceUuids(scanRecord, start, dataLength, 4);
                    break;
                case 0x06:
                case 0x07:
                    record.addServiceUuids(scanRecord, start, dataLength, 16);
                    break;
                case 0x08:
                case 0x09:
                    // 0x08 and 0x09 are the shortened and complete local name, decoded as UTF-8.
                    record.deviceName = new String(scanRecord, start, dataLength, StandardCharsets.UTF_8);
                    break;
                case 0x0A:
                    // TX power is a signed byte with no & 0xFF, so 0xF4 reads as -12.
                    record.txPowerLevel = dataLength > 0 ? scanRecord[start] : Integer.MIN_VALUE;
                    break;
                case 0x16:
                case 0x20:
                case 0x21:
                    // 0x16, 0x20 and 0x21 are service data led by a 16-, 32- or 128-bit UUID. Data
                    // shorter than its UUID is skipped.
                    int uuidLength = type == 0x16 ? 2 : type == 0x20 ? 4 : 16;
                    if (dataLength >= uuidLength) {
                        record.serviceData.put(parseUuid(scanRecord, start, uuidLength),
                                copy(scanRecord, start + uuidLength, dataLength - uuidLength));
                    }
                    break;
                case 0xFF:
                    if (dataLength >= 2) {
                        // The company id is little-endian: bytes 0x4C, 0x00 give 0x004C = 76. The
                        // bytes after it are the stored value.
                        int id = (scanRecord[start] & 0xFF) | ((scanRecord[start + 1] & 0xFF) << 8);
                        record.manufacturerData.put(id, copy(scanRecord, start + 2, dataLength - 2));
                    }
                    break;
                default:
                    break;
            }
            // Skips the type and data bytes. pos already moved past the length byte.
            pos += length;
        }
        return record;
    }

    private void addServiceUuids(byte[] bytes, int start, int dataLength, int uuidLength) {
        if (serviceUuids == null) {
            serviceUuids = new ArrayList<>();
        }
        // Trailing bytes too short for a whole UUID are ignored: 5 data bytes with 2-byte UUIDs
        // yield two UUIDs.
        for (int offset = 0; offset + uuidLength <= dataLength; offset += uuidLength) {
            serviceUuids.add(parseUuid(bytes, start + offset, uuidLength));
        }
    }

    /** 16- and 32-bit UUIDs are short forms of the Bluetooth base UUID; all are little-endian. */
    private static ParcelUuid parseUuid(byte[] bytes, int start, int uuidLength) {
        if (uuidLength == 16) {
            long lsb = 0;
            long msb = 0;
            // Byte start is least significant. Bytes 0..7 build lsb and bytes 8..15 build msb,
            // each from its highest byte down.
            for (int i = 7; i >= 0; --i) {
                lsb = (lsb << 8) | (bytes[start + i] & 0xFF);
                msb = (msb << 8) | (bytes[start + 8 + i] & 0xFF);
            }
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long value = 0;
        for (int i = uuidLength - 1; i >= 0; --i) {
            value = (value << 8) | (bytes[start + i] & 0xFF);
        }
        // The short value goes into the top 32 bits of the base: 0x180D gives
        // 0000180d-0000-1000-8000-00805f9b34fb.
        return new ParcelUuid(new UUID(BASE_UUID.getMostSignificantBits() + (value << 32), BASE_UUID.getLeastSignificantBits()));
    }

    private static byte[] copy(byte[] bytes, int start, int length) {
        byte[] result = new byte[length];
        System.arraycopy(bytes, start, result, 0, length);
        return result;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        // Null when no structure carried this company id.
        return manufacturerData.get(manufacturerId);
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        // Returns the record's own SparseArray, so changes made by a caller show in the record.
        // The same holds for getServiceData.
        return manufacturerData;
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return serviceData;
    }

    /** Null when the record advertises no service UUIDs. */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public int getAdvertiseFlags() {
        return advertiseFlags;
    }

    public int getTxPowerLevel() {
        return txPowerLevel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String toString() {
        return "ScanRecord [advertiseFlags=" + advertiseFlags + ", serviceUuids=" + serviceUuids
                + ", manufacturerSpecificData=" + BluetoothLeUtils.toString(manufacturerData)
                + ", serviceData=" + BluetoothLeUtils.toString(serviceData)
                + ", txPowerLevel=" + txPowerLevel + ", deviceName=" + deviceName + "]";
    }
}
