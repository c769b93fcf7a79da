/*
 * Describes one GATT characteristic the device expects: its name, its service and characteristic
 * UUIDs, and access flags that BleDevice uses when it registers and binds characteristics.
 */
package uk.co.galnorio.thermalib;

import java.util.UUID;

class CharacteristicBinding {
    /**
     * Bit flags meant to be combined with |; for example, FLAG_READ | FLAG_INDICATE gives 0x09.
     */
    static int FLAG_READ = 0x01;
    static int FLAG_WRITE = 0x02;
    static int FLAG_NOTIFY = 0x04;
    static int FLAG_INDICATE = 0x08;

    private final String name;
    private final UUID serviceUuid;
    private final UUID characteristicUuid;
    private final int flags;

    CharacteristicBinding(String name, UUID serviceUuid, UUID characteristicUuid, int flags) {
        this.name = name;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.flags = flags;
    }

    UUID getServiceUuid() { return serviceUuid; }
    UUID getCharacteristicUuid() { return characteristicUuid; }
    String getName() { return name; }
    int getFlags() { return flags; }

    @Override
    public String toString() {
        return "Binding{" +
                "mServiceUUID=" + serviceUuid.toString() +
                ", mCharacteristicUUID=" + characteristicUuid.toString() +
                '}';
    }
}
