package uk.co.galnorio.thermalib;

/**
 * Raised when a library request cannot be carried out.
 */
public class ThermaLibException extends Exception {
    /**
     * A checked exception, so callers must catch or declare it; it carries a message only, with no
     * cause.
     */
    public ThermaLibException(String message) {
        super(message);
    }
}
