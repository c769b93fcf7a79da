package uk.co.galnorio.thermalib;

/**
 * Sensor.java
 * <p>
 * Therma sensor representation.
 * <p>
 */
public interface Sensor {
    /**
     * toString returns the lowercase label, so LOW_BATTERY prints as "low battery".
     */
    enum State {
        DISCONNECTED("disconnected"), CONNECTING("connecting"), OK("ok"), LOW_BATTERY("low battery"), FAULT("fault"), DISABLED("disabled");

        private String label;

        private State(String label) {
            this.label= label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Value used for a reading that is not available.
     */
    public final static float NO_VALUE= -9999;

    /**
     * Each type has fixed low and high limits. For example, the detachable type-K thermocouple
     * spans -200 to 1372.
     */
    public enum Type {
        INPUT_TYPE_UNKNOWN("(Unknown type)", -273, 500),
        INPUT_TYPE_K_THERMOCOUPLE("Detachable type-K Thermocouple", -200, 1372),
        INPUT_TYPE_K_THERMOCOUPLE_FIXED("Fixed type-K Thermocouple", -50, 300),
        INPUT_TYPE_SIMULATED("Simulated", -200, 1372);

        private Range range;
        private String label;

        private Type(String label, float lowLimit, float highLimit) {
            this.label= label;
            this.range= new Range(lowLimit, highLimit);
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * Returns the enum's own Range, whose fields are public. Writing to them changes the
         * limits that every caller sees for this type.
         */
        public Range getRange() {
            return range;
        }
    }

    /**
     * The constructor is package-private, so only this package creates ranges.
     */
    class Range {
        public float low;
        public float high;

        Range(float low, float high) {
            this.low= low;
            this.high= high;
        }
    }

    /**
     * The known limit trim units.
     */
    enum LimitTrimUnit {
        LIMIT_TRIM_UNIT_UNKNOWN("(Unknown unit)"),
        LIMIT_TRIM_UNIT_DEG_CELSIUS("\u00B0C"),
        LIMIT_TRIM_UNIT_DEG_FARENHEIT("\u00B0F"),
        LIMIT_TRIM_UNIT_PERCENT_RELATIVE_HUMIDITY("% relative humidity"),
        LIMIT_TRIM_UNIT_PH("(pH)");

        private String label;

        private LimitTrimUnit(String label) {
            this.label= label;
        }

        @Override
        public String toString() {
            return label;
        }
    }


    /**
     * Returns the name of this sensor.
     */
    String getName();

    /**
     * Attempts to set the name of this sensor. Returns true if the name is acceptable and false otherwise.
     */
    boolean setName(String name);

    /**
     * @return whether the sensor is enabled or not
     */
    boolean isEnabled();

    /**
     * Enable/disable the sensor.
     */
    void setEnabled(boolean enable);

    /**
     * Returns the sensor's current reading.
     */
    float getReading();

    /**
     * Unit of the value returned by getReading.
     */
    Device.Unit getReadingUnit();

    /**
     * Returns the input type.
     */
    Type getType();

    /**
     * Limits for this sensor, as a Range with public low and high fields.
     */
    public Range getRange();

    /**
     * Returns the currently-set trim value.
     */
    float getTrimValue();

    /**
     * Sets the trim value.
     */
    void setTrimValue(float value);

    /**
     * Returns the unit used for limits and trim.
     */
    LimitTrimUnit getLimitTrimUnit();

    /**
     * Returns the current low alarm threshold.
     */
    float getLowAlarm();

    /**
     * Sets the low alarm threshold.
     */
    void setLowAlarm(float value);

    /**
     * Returns the current high alarm threshold.
     */
    float getHighAlarm();

    /**
     * Sets the high alarm threshold.
     */
    void setHighAlarm(float value);

    /**
     * Fills in the date on which the trim value was set.
     */
    void getTrimSetDate(Device.DateStamp trimSetDate);

    /**
     * Sets the date on which the trim value was set.
     */
    void setTrimSetDate(Device.DateStamp trimSetDate);

    /**
     * Gets the sensor's reported state.
     */
    State getState();

    /**
     * @return whether the sensor is in fault.
     */
    boolean isFault();

    /**
     * @return whether the reading falls outside the configured high alarm threshold.
     */
    boolean isHighAlarmBreached();

    /**
     * @return whether the reading falls outside the configured low alarm threshold.
     */
    boolean isLowAlarmBreached();

    // Get the parent device
    Device getDevice();

    // Returns the index of this sensor on the device.
    int getIndex();
}
