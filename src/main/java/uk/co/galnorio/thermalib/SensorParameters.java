package uk.co.galnorio.thermalib;

/**
 * How a simulated sensor's readings start and move: each reading adds readingStep and a random
 * amount within plus or minus randomVariation.
 */
public class SensorParameters {
    /**
     * Plain fields that all start at 0, which gives a flat reading of 0.
     */
    public float randomVariation;
    public float initialReading;
    public float readingStep;
}
