/*
 * Supplies the shared state and event plumbing for concrete devices: it holds the address,
 * transport type, connection state, ready flag, RSSI and sensor list, and turns state changes into
 * local broadcast intents. Subclasses supply createSensor and getMaxSensorCount and override the
 * connection requests. syncSensors then grows or trims the sensor list to the reported maximum.
 * Each intent built here carries the device address, and sendBroadcast stamps it with the send
 * time before handing it to LocalBroadcastManager. Readiness is granted only while the device is
 * CONNECTED, and isReady drops it in any other state.
 */
package uk.co.galnorio.thermalib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused", "BooleanMethodIsAlwaysInverted", "RedundantSuppression"})
abstract class BaseDevice implements Device
{
    // Used to reach the LocalBroadcastManager instance and handed to subclasses through
    // getContext.
    private final Context context;
    private String deviceAddress;
    // Starts UNKNOWN, so the first setConnectionState call with any other state sends a change
    // broadcast.
    private ConnectionState connectionState = ConnectionState.UNKNOWN;
    // A sensor's position in this list is its index; getSensors returns this same list object.
    private List<Sensor> sensors = new ArrayList<>();
    // Integer.MIN_VALUE means no RSSI yet; the receiver uses the same value when the RSSI extra is
    // missing.
    private int rssi = Integer.MIN_VALUE;
    private boolean ready = false;
    private int transportType = 0;

    protected BaseDevice(Context context, String deviceAddress, int transportType) {
        this.context = context;
        this.transportType = transportType;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public Device.ConnectionState getConnectionState() {
        return connectionState;
    }

    @Override
    public boolean isConnected(){
        return connectionState == ConnectionState.CONNECTED;
    }

    @Override
    public boolean isReady() {
        // Clears a stale ready flag as soon as the device leaves CONNECTED, so after a reconnect
        // setReady(true) must be called again before this returns true.
        if (connectionState != ConnectionState.CONNECTED) ready = false;
        return ready;
    }

    //methods to be overridden
    public void requestConnection() throws IllegalStateException, ThermaLibException {
        // These base versions only throw through DeviceLog; a subclass that supports connections
        // must override both request methods.
        DeviceLog.throwUnimplemented("DeviceBaseImpl:requestConnection");
    }
    public void requestDisconnection() throws IllegalStateException {
        DeviceLog.throwUnimplemented("DeviceBaseImpl:requestDisconnection");
    }

    public void setReady(boolean ready) {
        //can only be ready if currently connected
        if (ready) {
            // A request to become ready while not connected is ignored and sends no broadcast.
            if (this.connectionState == ConnectionState.CONNECTED) {
                this.ready = true;
                // Sent on every accepted setReady(true), even when the device was already ready.
                notifyReady();
            }
        } else this.ready = false;
    }

    protected Context getContext() { return this.context; }
    void setConnectionState(ConnectionState newConnectionState) {
        ConnectionState oldConnectionState = this.connectionState;
        this.connectionState = newConnectionState;

        // Broadcasts only on a real change: setting CONNECTED twice sends one broadcast, not two.
        if (oldConnectionState != connectionState) {
            broadcast("uk.co.galnorio.thermalib.dcnxchng");
        }
    }
    protected void reportUnsupported(String msg)
    {
        // The state changes first, so listeners get the connection-change broadcast before the
        // message that carries msg.
        setConnectionState(ConnectionState.UNSUPPORTED);
        broadcastWithValue("uk.co.galnorio.thermalib.dmsg", "uk.co.galnorio.thermalib.dmsgcontent", msg);
    }
    protected final void addSensor(Sensor sensor) {
        sensors.add(sensor);
        Log.d("DeviceBaseImpl", String.format("Sensor object added to device '%s': count now %d", getDeviceName(), sensors.size()));
    }
    protected final void syncSensors() {
        // This is the sensors field itself, so each addSensor call below is seen by the size
        // checks that follow.
        List<Sensor> sensors = getSensors();
        int sensorCount = getMaxSensorCount();

        // Creates only the missing indices: with one sensor and a maximum of 3, createSensor runs
        // for 1 and then 2. They are appended in order, so list position matches index.
        for (int i = 0; i < sensorCount; ++i) {
            if (i >= sensors.size()) {
                Log.d("DeviceBaseImpl", String.format("Add sensor: %d", i));
                addSensor(createSensor(i));
            }
        }

        // Trims from the end: with 3 sensors and a maximum of 1, indices 2 and then 1 are removed
        // and sensor 0 is kept.
        int currentSensorCount = sensors.size();

        while (currentSensorCount > sensorCount) sensors.remove(--currentSensorCount);
    }
    protected void notifyDeviceUpdated() {
        broadcast("uk.co.galnorio.thermalib.dupd");
    }
    protected void notifyUnexpectedDisconnection() {
        broadcast("uk.co.galnorio.thermalib.unxdscn");
    }
    protected void notifyRefreshComplete() {
        broadcast("uk.co.galnorio.thermalib.drfrcmplt");
    }
    // Only broadcasts the value; setRssi must be called separately for getRssi to change.
    protected void broadcastRssi(int rssi) {
        Intent intent = new Intent("uk.co.galnorio.thermalib.drssi");
        intent.putExtra("uk.co.galnorio.thermalib.daddr", getDeviceAddress());
        intent.putExtra("uk.co.galnorio.thermalib.drssival", rssi);
        sendBroadcast(intent);
    }

    protected void broadcastBatteryLevel(int level) {
        Intent intent = new Intent("uk.co.galnorio.thermalib.dbat");
        intent.putExtra("uk.co.galnorio.thermalib.daddr", getDeviceAddress());
        intent.putExtra("uk.co.galnorio.thermalib.dbatlev", level);
        sendBroadcast(intent);
    }

    // The receiver passes the id and this array on to onDeviceNotificationReceived.
    protected void broadcastNotification(int notificationId, byte[] notificationPayload) {
        Intent intent = new Intent("uk.co.galnorio.thermalib.dnot");
        intent.putExtra("uk.co.galnorio.thermalib.daddr", getDeviceAddress());
        intent.putExtra("uk.co.galnorio.thermalib.dnotid", notificationId);
        intent.putExtra("uk.co.galnorio.thermalib.dnotpyld", notificationPayload);
        sendBroadcast(intent);
    }

    protected void notifyReady() { broadcast("uk.co.galnorio.thermalib.drdy"); }

    // Called after each read, write or indication has been applied.
    protected void onReady() { notifyDeviceUpdated(); }

    // The address extra is how the receiver looks up the Device for each event.
    private void broadcast(String broadcastId) {
        Intent intent = new Intent(broadcastId);
        intent.putExtra("uk.co.galnorio.thermalib.daddr", getDeviceAddress());
        sendBroadcast(intent);
    }
    private void broadcastWithValue(String broadcastId, String valueKey, String value) {
        Intent intent = new Intent(broadcastId);
        intent.putExtra("uk.co.galnorio.thermalib.daddr", getDeviceAddress());
        intent.putExtra(valueKey, value);
        sendBroadcast(intent);
    }
    private void sendBroadcast(Intent intent) {
        // The time is taken at send; the receiver uses its own clock only when this extra is
        // missing.
        intent.putExtra("uk.co.galnorio.thermalib.tmstmp", System.currentTimeMillis());
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String description() {
        StringBuilder sb = new StringBuilder();
        sb.append("Device{");
        appendDetails(sb);
        sb.append("\n}");
        return sb.toString();
    }

    // Subclasses can override this to add lines; description wraps the result in Device{ and a
    // closing brace.
    protected void appendDetails(StringBuilder sb) {
        sb.append("\n\tNAME: " + this.getDeviceName());
        sb.append("\n\tADDRESS: " + this.getDeviceAddress());
        sb.append("\n\tCONNECTION STATE: " + this.getConnectionState().toString());
        sb.append("\n\tBATTERY LEVEL:" + this.getBatteryLevel());
        sb.append("\n\tRSSI:" + this.getRssi());
    }

    @Override
    public String getDeviceAddress() {
        return deviceAddress;
    }

    //IMPLEMENTED
    @Override
    public final Sensor getSensor(int index) {
        // Out-of-range indices, including negatives, return null instead of throwing.
        return index >= 0 && index < sensors.size() ? sensors.get(index) : null;
    }

    @Override
    public int getTransportType(){
        return transportType;
    }

    protected void setRssi(int rssi){this.rssi = rssi;}

    @Override
    public int getRssi(){
        return this.rssi;
    }

    //IMPLEMENTED
    @Override
    public final List<Sensor> getSensors() { return sensors; }


    @Override
    public boolean equals(Object obj) {
        boolean equal = (this == obj);
        // Requires the exact same runtime class, so two different subclasses never compare equal,
        // even with the same address.
        if (!equal && obj != null && obj.getClass() == getClass()) {
            Device device = (Device) obj;
            equal = getTransportType() == device.getTransportType() && getDeviceAddress().equals(device.getDeviceAddress());
        }
        return equal;
    }

    // Hashes the address alone, which agrees with equals because equal devices always share an
    // address.
    @Override
    public int hashCode() { return getDeviceAddress().hashCode(); }

    //unit conversion method; invalid readings (-9999) are passed through unchanged
    @Override
    public float inCurrentUnits(float temperature) {
        // Only Fahrenheit is converted, for example 100 × 1.8 + 32 = 212. Any other unit returns
        // the value unchanged.
        if (temperature != Sensor.NO_VALUE) {
            switch (getUnit()) {
                case FAHRENHEIT: temperature = temperature * 1.8F + 32; break;
                default:
            }
        }
        return temperature;
    }

    // Called by syncSensors once for each missing index, from the current size up to
    // getMaxSensorCount() - 1.
    abstract protected Sensor createSensor(int index);

    //DEFAULT SCALING LIMIT VALUES
    /**
     * Get the value to show as the maximum for an auto scale range.  Defaults to 1000.
     * @return Absolute limit value to show on an auto scale
     */
    @Override
    public float getHighAutoScaleValue() { return 1000; }

    /**
     * See {@link #getHighAutoScaleValue()}.  Defaults to -200.
     * @return Absolute limit value to show on an auto scale
     */
    @Override
    public float getLowAutoScaleValue() { return -200; }

    //UNIMPLEMENTED
    @Override
    public abstract int getMaxSensorCount();

    // Does nothing by default; subclasses that accept commands override it.
    @Override
    public void sendCommand(int command, byte[] payload) {}
}
