/*
 * Gives sensors shared behaviour on top of the Sensor interface: identity by device and index, a
 * status derived from the owning device's connection and battery, and alarm checks that round the
 * reading and the limit before comparing them. Subclasses supply the device, index, reading,
 * alarms and enabled flag. getState reads isFault through the interface, so a subclass that
 * overrides isFault also changes what getState reports.
 */
package uk.co.galnorio.thermalib;

@SuppressWarnings({"WeakerAccess", "BooleanMethodIsAlwaysInverted", "unused"})
abstract class BaseSensor implements Sensor
{
    @Override
    public boolean equals(Object obj) {
        boolean equal = (this == obj);
        if (!equal && obj != null && obj.getClass() == getClass()) {
            Sensor other = (Sensor)obj;
            equal = getDevice().equals(other.getDevice()) && getIndex() == other.getIndex();
        }
        return equal;
    }

    // Agrees with equals: the same device and index give the same hash.
    @Override
    public int hashCode() {
        return getDevice().hashCode() * 31 + getIndex();
    }

    //IMPLEMENTED
    @Override
    public Sensor.State getState() {
        // Starts as DISCONNECTED, so a sensor with no device reports disconnected.
        Sensor.State state = Sensor.State.DISCONNECTED;

        Device device = this.getDevice();
        if (device !=  null) {
            switch(device.getConnectionState()) {
                case CONNECTING: state = State.CONNECTING; break;
                case CONNECTED:
                    // The checks run in priority order and the first match wins. A connected,
                    // ready, enabled sensor on a device at 15% battery reports LOW_BATTERY even if
                    // it is also at fault. A level of 20 or more passes that check.
                    if (!device.isReady())                       state = State.CONNECTING;
                    else if (!isEnabled())                       state = State.DISABLED;
                    else if (device.getBatteryLevel() < 20)      state = State.LOW_BATTERY;
                    else if (this.isFault())                     state = State.FAULT;
                    else                                         state = State.OK;
                    break;
                // All other connection states, such as AVAILABLE, UNAVAILABLE and UNSUPPORTED, map
                // to DISCONNECTED.
                default: state = State.DISCONNECTED; break;
            }
        }

        return state;
    }

    //IMPLEMENTED
    @Override
    public boolean isFault(){
        Device device = this.getDevice();
        // A fault needs a ready device, an enabled sensor and a NO_VALUE reading; a disabled
        // sensor or a device that is not ready is never at fault.
        return device != null && device.isReady() && this.isEnabled() && getReading() == Sensor.NO_VALUE;
    }

    //IMPLEMENTED
    @Override
    public Type getType() { return Sensor.Type.INPUT_TYPE_UNKNOWN; }

    //IMPLEMENTED
    @Override
    public boolean isHighAlarmBreached()
    {
        float reading   = getReading();
        float alarmVal  = getHighAlarm();
        int   precision = this.getPrecision(reading);
        // Nothing is breached when either value is NO_VALUE. With precision 1, a reading of 99.96
        // rounds to 1000 tenths, the same as an alarm of 100.0, so the comparison gives 0 and
        // counts as breached.
        return (reading != Sensor.NO_VALUE && alarmVal != Sensor.NO_VALUE && compareWithPrecision(reading, alarmVal, precision) >= 0);
    }

    //IMPLEMENTED
    @Override
    public boolean isLowAlarmBreached()
    {
        float reading   = getReading();
        float alarmVal  = getLowAlarm();
        int   precision = this.getPrecision(reading);
        // Mirrors the high check: breached when the rounded reading is at or below the rounded low
        // alarm.
        return (reading != Sensor.NO_VALUE && alarmVal != Sensor.NO_VALUE && compareWithPrecision(reading, alarmVal, precision) <= 0);
    }

    // Scales both values by 10 to the power of precision and rounds them before subtracting, so
    // values closer than half the last kept digit compare equal. Returns only 1, -1 or 0.
    static int compareWithPrecision(double val1, double val2, int precision)
    {
        double factor = Math.pow(10.0, precision);
        double diff   = roundHalfAway(val1, factor) - roundHalfAway(val2, factor);

        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    private static double roundHalfAway(double value, double factor)
    {
        double retVal = 0;
        // Rounds half away from zero: 2.25 scaled by 10 is 22.5, and floor(23.0) gives 23. -2.36
        // gives ceil(-24.1), which is -24. An input of exactly zero stays 0.
        if (value > 0) retVal = Math.floor((factor * value) + 0.5);
        else if (value < 0) retVal = Math.ceil((factor * value) - 0.5);
        return retVal;
    }

    //IMPLEMENTED
    @Override
    public Device.Unit getReadingUnit() {
        // Every branch returns CELSIUS, whatever the sensor type.
        switch(getType()) {
            case INPUT_TYPE_K_THERMOCOUPLE:
            case INPUT_TYPE_K_THERMOCOUPLE_FIXED:
                return Device.Unit.CELSIUS;
            case INPUT_TYPE_SIMULATED:
                return Device.Unit.CELSIUS;
            default: return Device.Unit.CELSIUS;
        }
    }

    //IMPLEMENTED
    @Override
    public Sensor.Range getRange() { return getType().getRange(); }

    //number of decimal places used when comparing a reading with an alarm value
    private int getPrecision(float value) { return value >= 1000 || value <= -200 ? 0 : 1; }

    @Override
    public String getName() {
        // Sensors have no name unless a subclass overrides this; the setName below refuses every
        // name by returning false.
        return null;
    }

    @Override
    public boolean setName(String name) {
        return false;
    }
}
