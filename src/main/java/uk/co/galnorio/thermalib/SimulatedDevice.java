package uk.co.galnorio.thermalib;

/**
 * A device with no hardware behind it, offered by the simulation transport.
 */
public interface SimulatedDevice extends Device {
    boolean isAvailable();

    /**
     * Returns the parameters for one of the device's sensors, picked by index.
     */
    SensorParameters getSensorParameters(int sensorIndex);
}
