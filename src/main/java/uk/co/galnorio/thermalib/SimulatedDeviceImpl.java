/*
 * Simulates a thermometer device in memory, with no transport behind it and two sensors by
 * default. Instances live in a static registry that findOrCreate searches by address. On connect
 * the sensors are built, and a main-looper Handler runs two repeating tasks. readingTask moves
 * every sensor's reading by its step plus random noise and reposts itself every
 * measurementInterval seconds. refreshTask broadcasts the battery level. Readings and sensor
 * settings go out through the base class's update broadcast, and disconnecting removes both
 * pending tasks.
 */
package uk.co.galnorio.thermalib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class SimulatedDeviceImpl extends BaseDevice implements SimulatedDevice {
    /**
     * Registry searched by findOrCreate; getDevices returns this list itself.
     */
    private static List<SimulatedDeviceImpl> devices = new ArrayList<>();
    /**
     * Incremented for each device findOrCreate creates and used for its serial number.
     */
    private static int deviceCount;
    private String deviceName;
    /**
     * Separate from BaseDevice's address. getDeviceAddress reads this field, so setDeviceAddress
     * changes what findOrCreate, equals and hashCode see.
     */
    private String deviceAddress;
    private String manufacturerName;
    private String serialNumber;
    private String modelNumber;
    private String protocolVersion;
    private String hardwareRevision;
    private String softwareRevision;
    private String firmwareRevision;
    private int maxSensorCount;
    private int batteryLevel;
    private String descriptionText;
    /**
     * Separate from BaseDevice's rssi; the overridden setRssi and getRssi use this field, which
     * starts at -20.
     */
    private int rssi;
    private boolean available;
    /**
     * Bound to the main looper, so both timer tasks run on the main thread.
     */
    private Handler handler;
    private Unit unit;
    /**
     * Seconds between simulated readings; 0 stops the reading timer.
     */
    private int measurementInterval;
    private int autoOffInterval;
    /**
     * One entry per sensor index, shared with the sensors and with getSensorParameters callers, so
     * a change to an entry affects the live sensor.
     */
    private SensorParameters[] sensorParameters;

    //region CONSTRUCTORS
    SimulatedDeviceImpl(Context context, String deviceAddress, String serialNumber) {
        // The base class also gets SIMULATED as its transport type.
        super(context, deviceAddress, ThermaLib.Transport.SIMULATED);
        manufacturerName = "Acme Instruments";
        this.deviceAddress = deviceAddress;
        this.serialNumber = serialNumber;
        modelNumber = "SIM-001";
        protocolVersion = "1.0";
        hardwareRevision = "1.0";
        softwareRevision = "1.0";
        firmwareRevision = "1.0";
        maxSensorCount = 2;
        batteryLevel = 100;
        rssi = -20;
        available = true;
        handler = new Handler(Looper.getMainLooper());
        unit = Unit.CELSIUS;
        measurementInterval = 1;
        autoOffInterval = 0;

        // Must run before any sensor exists, because createSensor binds each new sensor to an
        // entry of this array.
        initSensorParameters();
        setReady(false);
        // The base state starts as UNKNOWN, so construction always sends a connection-change
        // broadcast; sensors are not created until connect.
        setConnectionState(ConnectionState.AVAILABLE);
    }
    //endregion

    //region APP IMPLEMENTED ABSTRACT METHODS

    @Override
    protected Sensor createSensor(int index) { return new SimulatedSensor(index); }
    //endregion

    //region SETTERS
    public void setManufacturerName(String v) {
        manufacturerName = v;
    }
    public void setSerialNumber(String v) {
        serialNumber = v;
    }
    public void setModelNumber(String v) {
        modelNumber = v;
    }
    public void setProtocolVersion(String v) {
        protocolVersion = v;
    }
    public void setHardwareRevision(String v) {
        hardwareRevision = v;
    }
    public void setSoftwareRevision(String v) {
        softwareRevision = v;
    }
    public void setFirmwareRevision(String v){ firmwareRevision = v; }
    public void setDeviceName(String v){ deviceName = v; }
    public void setDeviceAddress(String v){ deviceAddress = v; }
    public void setMaxSensorCount(int v) {
        maxSensorCount = v;
    }
    public void setBatteryLevel(int v) {
        batteryLevel = v;
    }

    @Override
    protected void setRssi(int rssi) {this.rssi = rssi;}

    //endregion

    //region APP IMPLEMENTED GETTERS
    public String getManufacturerName() { return manufacturerName; }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String getModelNumber() {
        return modelNumber;
    }

    @Override
    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    @Override
    public String getSoftwareRevision() {
        return softwareRevision;
    }

    @Override
    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    @Override
    public String getDeviceName() {
        // Built from the serial number, not from the deviceName field: serial SIM00003 gives
        // "SIM00003 Simulated".
        return this.serialNumber + " Simulated";
    }

    @Override
    public String getDeviceAddress() {
        return deviceAddress;
    }

    @Override
    public int getMaxSensorCount() {
        return maxSensorCount;
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public int getRssi() {
        return rssi;
    }
    //endregion

    //region INTERNAL LOGIC
    static SimulatedDevice findOrCreate(Context context, String deviceAddress){
        SimulatedDeviceImpl retVal = null;
        // A null address skips the search, so a new device is always created.
        if (deviceAddress != null) {
            for (SimulatedDeviceImpl device:devices) {
                // The first exact address match wins.
                if (device.getDeviceAddress().equals(deviceAddress)) {
                    retVal = device;
                    break;  //don't process further
                }
            }
        }

        if (retVal == null) {
            // The counter is incremented before formatting and padded to five digits, so the third
            // device created is SIM00003 at ADR:SIM00003. The new device gets this generated
            // address, not the one that was asked for.
            String sn = String.format("SIM%05d", ++deviceCount);
            String address = "ADR:"+sn;
            retVal = new SimulatedDeviceImpl(context, address, sn);
            devices.add(retVal);
        }
        return retVal;
    }

    static List<SimulatedDeviceImpl> getDevices() {
        return devices;
    }

    @Override
    public Unit getUnit() { return unit; }

    @Override
    public void setUnit(Unit u) { this.unit = u; }

    @Override
    public int getMeasurementInterval() { return measurementInterval; }
    @Override
    public void setMeasurementInterval(int seconds) {
        // Cancels first, so a new interval, or 0, takes effect at once rather than after the old
        // delay.
        cancelReadings();
        measurementInterval = seconds;
        if (seconds != 0)
            scheduleReadings();
    }

    @Override
    public int getAutoOffInterval() { return autoOffInterval; }
    @Override
    public void setAutoOffInterval(int seconds) { autoOffInterval = seconds; }

    /**
     * Posted with a delay by scheduleReadings; sendReadings reposts it, which makes a repeating
     * chain.
     */
    private Runnable readingTask = new Runnable() {
        @Override
        public void run() {
            Log.d("SimulatedDevice", "SENDING READINGS");
            sendReadings();
        }
    };

    private void sendReadings(){
        List<Sensor> sensors = getSensors();

        // Each sensor is cast to SimulatedSensor, since the list is filled through createSensor,
        // which makes only that type.
        for (Sensor sensor: sensors) {
            ((SimulatedSensor)sensor).simulateReading();
        }

        // Re-arms the timer after each batch, giving one batch per interval; an interval of 0 ends
        // the chain.
        if (measurementInterval != 0) {
            scheduleReadings();
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            broadcastBatteryLevel(batteryLevel);  //simulate a battery report every 10 seconds
            // Reposts itself on every run until stopRefresh removes it.
            if (handler != null) handler.postDelayed(this, 10000);
        }
    };

    @Override
    public void requestConnection() throws IllegalStateException, ThermaLibException {
        // Order matters: the sensors must exist before the first readings, and the state must
        // already be CONNECTED for setReady(true) to take effect and broadcast ready.
        syncSensors();
        setConnectionState(ConnectionState.CONNECTED);
        // Produces a first reading at once and schedules the next one. startReadings then cancels
        // and reposts it, leaving a single pending readingTask.
        sendReadings();  //setup sensor readings
        startReadings();
        startRefresh();
        setReady(true);
    }

    private void startReadings(){
       scheduleReadings();
    }

    private void startRefresh(){
        handler.post(refreshTask);
    }

    private void stopRefresh(){
        handler.removeCallbacks(refreshTask);
    }

    private void scheduleReadings (){
        // At most one readingTask may be pending, so any earlier one is removed first. An interval
        // of 5 gives a 5000 ms delay.
        cancelReadings();
        int interval = measurementInterval;
        if (interval != 0) {
            handler.postDelayed(readingTask, interval * 1000);
        }
    }

    @Override
    public void requestDisconnection() throws IllegalStateException {
        cancelReadings();
        stopRefresh();
        setReady(false);
        setConnectionState(ConnectionState.DISCONNECTED);
    }

    private void cancelReadings(){
        handler.removeCallbacks(readingTask);
    }

    @Override
    public String description() {
        return descriptionText;
    }

    /**
     * Inner sensor tied to its device and to the parameter entry for its index; each setter here
     * sends the device-updated broadcast.
     */
    class SimulatedSensor extends BaseSensor {
        private String name = "";
        private float trimValue = 0f;
        private SensorParameters sensorParameters;
        private int index;
        private DateStamp trimSetDate = new DateStamp();
        /**
         * Replaced by the bound parameter's initialReading in the constructor.
         */
        private float reading = 20f;
        private float highAlarm = Sensor.NO_VALUE;
        private float lowAlarm = Sensor.NO_VALUE;
        private boolean enabled = true;
        private LimitTrimUnit limitTrimUnit = LimitTrimUnit.LIMIT_TRIM_UNIT_DEG_CELSIUS;
        private State state = State.DISCONNECTED;
        private boolean fault = false;

        SimulatedSensor(int index){
            this.index = index;
            this.bindParameters();
        }

        private void bindParameters(){
            // The index must lie within the parameter array, which initSensorParameters fills with
            // two entries, so only indices 0 and 1 can be bound.
            this.sensorParameters = SimulatedDeviceImpl.this.sensorParameters[this.index];
            this.reading = sensorParameters.initialReading;
        }

        //region APP IMPLEMENTED GETTERS
        @Override
        public Device getDevice() {
            return SimulatedDeviceImpl.this;
        }
        //endregion

        //region APP IMPLEMENTED SETTER
        void setReading(float reading) {
            this.reading = reading;
            // Every reading change, including each timer tick, sends a device-updated broadcast.
            notifyDeviceUpdated();
        }
        //endregion

        //region APP IMPLEMENTED GETTERS
        @Override
        public String getName() {
            return name;
        }
        //endregion

        //region APP IMPLEMENTED SETTERS
        public boolean setName(String name) {
            this.name = name;
            notifyDeviceUpdated();
            return true;
        }

        @Override
        public void setTrimValue(float trimValue) {
            this.trimValue = trimValue;
            notifyDeviceUpdated();
        }

        @Override
        public void setTrimSetDate(DateStamp dateStamp) {
            // Updates the sensor's own DateStamp from the argument instead of keeping the caller's
            // object.
            this.trimSetDate.setDateFrom(dateStamp);
            notifyDeviceUpdated();
        }

        @Override
        public float getReading() {
            // A disabled sensor reports NO_VALUE even though simulateReading keeps changing the
            // stored value.
            return this.isEnabled() ? this.reading : Sensor.NO_VALUE;
        }

        @Override
        public float getHighAlarm() {
            return this.highAlarm;
        }

        @Override public void setHighAlarm(float alarm){highAlarm = alarm; notifyDeviceUpdated();}
        @Override public float getLowAlarm() {return lowAlarm; }
        @Override public void setLowAlarm(float alarm) {lowAlarm = alarm; notifyDeviceUpdated();}

        @Override
        public float getTrimValue() {
            return this.trimValue;
        }

        @Override
        public void getTrimSetDate(DateStamp trimDate) {
            // Fills the caller's DateStamp instead of handing out the internal one.
            trimDate.setDateFrom(trimSetDate);
        }

        @Override
        public Type getType() {
            return Type.INPUT_TYPE_SIMULATED;
        }

        //endregion

        @Override
        public int getIndex(){return index;}

        @Override
        public boolean isEnabled() { return this.enabled; }

        @Override
        public void setEnabled(boolean enabled) {
            // Only a change from disabled to enabled restarts the timer. Pending readings for the
            // whole device are cancelled only when no other sensor stays enabled.
            boolean othersEnabled = false;
            // Looks for at least one enabled sensor other than this one.
            for (Sensor sensor : getSensors()) othersEnabled |= sensor != this && sensor.isEnabled();
            if (enabled && !this.enabled)
                SimulatedDeviceImpl.this.startReadings();
            else if (!enabled && !othersEnabled)
                SimulatedDeviceImpl.this.cancelReadings();

            // Setting the same value again leaves the timer alone but still broadcasts an update.
            this.enabled = enabled;
            notifyDeviceUpdated();
        }

        @Override
        public LimitTrimUnit getLimitTrimUnit() { return limitTrimUnit; }
        @Override
        public boolean isFault() {
            // Replaces BaseSensor's reading-based check, so getState reports FAULT only from this
            // flag.
            return fault;
        }

        private void simulateReading(){
            float variationRange = this.sensorParameters.randomVariation;
            // The noise is uniform in [-range, +range). With a range of 0.5 and Math.random()
            // returning 0.25, it is -0.5 + 0.25 = -0.25.
            float randomReadingVariation = -variationRange + (float)(Math.random() * 2 * variationRange);

            // At or past either bound the step changes sign in the shared parameters, so a nonzero
            // step bounces the reading between about -220 and 1400. With the default step of 0,
            // only noise moves the reading.
            if (this.reading >= 1400 || this.reading <= -220)
                this.sensorParameters.readingStep = -this.sensorParameters.readingStep;

            // Uses the raw field rather than getReading, so the value keeps drifting while the
            // sensor is disabled.
            this.setReading(reading + this.sensorParameters.readingStep + randomReadingVariation);
        }
    }
    //endregion


    //region PRIVATE METHODS
    private void initSensorParameters(){
        // Sensor 0 starts at 20 with ±0.5 noise and sensor 1 at 30 with ±1.5; both steps start at
        // 0.
        SensorParameters firstParams = new SensorParameters();
        firstParams.randomVariation = 0.5f;
        firstParams.initialReading = 20f;
        firstParams.readingStep = 0f;

        SensorParameters secondParams = new SensorParameters();
        secondParams.randomVariation = 1.5f;
        secondParams.initialReading = 30f;
        secondParams.readingStep = 0f;

        sensorParameters = new SensorParameters[]{firstParams, secondParams};
    }

    @Override
    public SensorParameters getSensorParameters(int sensorIndex) {
        // With the array built by initSensorParameters, only indices 0 and 1 exist; any other
        // index throws ArrayIndexOutOfBoundsException.
        return sensorParameters[sensorIndex];
    }
    //endregion


    @Override public void refresh() { }

    @Override
    public void updateRssi() {

    }

    @Override
    public void sendCommand(int commandID, byte[] payLoad) { }

    /**
     * Availability is read from the connection state, not from the available field.
     */
    public boolean isAvailable() { return getConnectionState() != ConnectionState.UNAVAILABLE; }
    public void setAvailable(boolean available) {
        // Becoming unavailable overrides any state, even CONNECTED. Becoming available only lifts
        // UNAVAILABLE and leaves other states as they are.
        if (!available) {
            setConnectionState(ConnectionState.UNAVAILABLE);
        } else if (getConnectionState() == ConnectionState.UNAVAILABLE) {
            setConnectionState(ConnectionState.AVAILABLE);
        }
    }
    private boolean isSensorIndexValid(int index){
        return index >= 0 && index < this.getSensors().size();
    }

    /**
     * An invalid index returns false instead of reaching getSensor, which would return null.
     */
    public boolean isSensorEnabled(int index){ return this.isSensorIndexValid(index) ? getSensor(index).isEnabled() : false; }

    @Override
    public int getTransportType() {
        return ThermaLib.Transport.SIMULATED;
    }
}
