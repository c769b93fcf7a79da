package uk.co.galnorio.thermalib;

/**
 * Container for empty byte array.
 */
class EmptyBytes {

    /**
     * A zero-length array has no elements to change, so one instance can be shared.
     */
    static final byte[] EMPTY = new byte[0];

}
