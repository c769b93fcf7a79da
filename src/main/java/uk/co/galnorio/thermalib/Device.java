package uk.co.galnorio.thermalib;

import java.util.List;

/**
 * Device.java
 * <p>
 * Therma device representation.
 * <p>
 */
public interface Device {
    /**
     * The RSSI identifier returned when the RSSI is unavailable.
     */
    int RSSI_UNAVAIL= Integer.MIN_VALUE;

    /**
     * The possible connection states.
     */
    enum ConnectionState {
        UNKNOWN("Unknown"),
        UNAVAILABLE("Unavailable"),
        AVAILABLE("Available"),
        DISCONNECTED("Disconnected"),
           DISCONNECTING("Disconnecting"),
           CONNECTING("Connecting"),
           CONNECTED("Connected"),
        UNSUPPORTED("Unsupported");

        /**
         * Returns the label, so logs show "Connected" rather than "CONNECTED".
         */
        @Override
        public String toString() {
            return label;
        }

        private ConnectionState(String label) {
            this.label= label;
        }

        private String label;
    }


    /**
     * The possible temperature units.
     */
    enum Unit {
        /**
         * Each unit carries a name and a symbol with the degree sign. For example, CELSIUS gives
         * "Celsius" and "°C".
         */
        FAHRENHEIT("Fahrenheit", "\u00B0F"), CELSIUS("Celsius", "\u00B0C");

        private final String desc;
        private final String unitString;

        private Unit(String desc, String unitString) {
            this.desc= desc;
            this.unitString= unitString;
        }

        public String getDesc() {
            return desc;
        }
        public String getUnitString() {
            return unitString;
        }
    }

    /**
     * Set the device unit.
     */
    void setUnit(Unit value);

    /**
     * Get the device unit.
     */
    Unit getUnit();

    /**
     * Convert a temperature to the temperature in the current unit.
     */
    float inCurrentUnits(float temperatureInCelsius);

    /**
     * Returns the manufacturer name of the device.
     */
    String getManufacturerName();

    /**
     * Returns the serial number of the device
     */
    String getSerialNumber();

    /**
     * Returns the device's battery level.
     */
    int getBatteryLevel();

    /**
     * Returns the model number of the device.
     */
    String getModelNumber();

    /**
     * Returns the hardware version of the device
     */
    String getHardwareRevision();

    /**
     * Returns the firmware version of the device
     */
    String getFirmwareRevision();

    /**
     * Returns the maximum number of sensors for this device
     */
    int getMaxSensorCount();

    /**
     * Returns whether or not the sensor is enabled
     */
    boolean isSensorEnabled(int index);

    /**
     * Returns the sensor with index 'index'
     */
    Sensor getSensor(int index);

    /**
     * Returns a list of the sensors
     */
    List<Sensor> getSensors();

    /**
     * Returns the device name
     */
    String getDeviceName();

    /**
     * Forces a refresh of all the device details.
     */
    void refresh();

    /**
     * Returns the connection state of the device
     */
    ConnectionState getConnectionState();

    /**
     * Returns a description of the device
     */
    String description();

    /**
     * Indicates if the device is connected.
     */
    boolean isConnected();

    /**
     * Requests a connection to this device.
     */
    public void requestConnection() throws IllegalStateException, ThermaLibException;

    /**
     * Requests a disconnection from this device.
     */
    public void requestDisconnection() throws IllegalStateException;

    /**
     * Returns the RSSI value for the device or RSSI_UNAVAIL if no value is available.
     */
    int getRssi();

    /**
     * Requests a refresh of the RSSI value.
     */
    void updateRssi();

    /**
     * Returns true when the device is ready, false otherwise.
     */
    boolean isReady();

    /**
     * Returns the device address.
     */
    String getDeviceAddress();

    /**
     * Gets the transport type used by this device.
     */
    int getTransportType();

    /**
     * Gets the current measurement interval.
     */
    int getMeasurementInterval();

    /**
     * Set the measurement interval.
     */
    void setMeasurementInterval(int seconds);

    /**
     * Auto-scale range limits.
     */
    float getLowAutoScaleValue();
    /**
     * Upper bound of the auto-scale range, paired with getLowAutoScaleValue.
     */
    float getHighAutoScaleValue();

    /**
     * Gets the auto off interval.
     */
    int getAutoOffInterval();

    /**
     * Sets the auto off interval.
     */
    void setAutoOffInterval(int seconds);

    /**
     * Gets version number of the communications protocol.
     */
    String getProtocolVersion();

    /**
     * Get software revision
     */
    String getSoftwareRevision();

    /**
     * Notification codes are plain ints rather than an enum, so any int value can arrive in a
     * callback.
     */
    class NotificationType {
        // No notification has been received.
        public static final int NONE = 0;
        // A button has been pressed.
        public static final int BUTTON_PRESSED = 1;
        // This device is about to power down.
        public static final int SHUTDOWN = 2;
        // Invalid setting sent from client.
        public static final int INVALID_SETTING = 3;
        // Invalid command sent from client
        public static final int INVALID_COMMAND = 4;
        // A communication error.
        public static final int COMMUNICATION_ERROR = 5;
        // Unknown notification
        public static final int UNKNOWN = 6;

        public static String toString(int notificationType) {
            switch (notificationType) {
                case NONE:
                    return "NONE";
                case BUTTON_PRESSED:
                    return "BUTTON PRESSED";
                case SHUTDOWN:
                    return "SHUTDOWN";
                case INVALID_SETTING:
                    return "INVALID SETTING";
                case INVALID_COMMAND:
                    return "INVALID COMMAND";
                case COMMUNICATION_ERROR:
                    return "COMMUNICATION_ERROR";
                // UNKNOWN (6) and any unlisted code both give "UNKNOWN NOTIFICATION".
                default:
                    return "UNKNOWN NOTIFICATION";
            }
        }

        /**
         * Holds constants only and is never instantiated.
         */
        private NotificationType() {
        }
    }

    /**
     * NONE is -1 so that 0 stays a real command, MEASURE.
     */
    class CommandType {
        // No command.
        public static final int NONE = -1;
        // Take a measurement.
        public static final int MEASURE = 0;
        // Identify the device to the user.
        public static final int IDENTIFY = 1;
        // Reset to default settings.
        public static final int SET_DEFAULTS = 2;
        // Reset to factory state.
        public static final int FACTORY_RESET = 3;

        /**
         * Holds constants only and is never instantiated.
         */
        private CommandType() {
        }
    }


    /**
     * Each field is a signed byte, so values outside -128 to 127 cannot be stored. clear() sets
     * all three fields to zero.
     */
    class DateStamp {

        public void clear() {
            day= 0;
            month= 0;
            year= 0;
        }

        public byte day;
        public byte month;
        public byte year;

        /**
         * Package-private, so only code in this package calls it. Code outside the package writes
         * the public fields directly.
         */
        void setDate(byte year, byte month, byte day) {
            this.year= year;
            this.month= month;
            this.day= day;
        }

        /**
         * Copies the three values. ds must not be null.
         */
        void setDateFrom(DateStamp ds) {
            setDate(ds.year, ds.month, ds.day);
        }
    }

    void sendCommand(int command, byte[] parameter);
}
