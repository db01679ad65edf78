/*
 * Holds the marker bytes that the tests put at the end of a payload-carrying ZIP comment.
 */
package app.apk.info.core;

public class Constants {
    /** Ends a ZIP comment that carries a payload: payload, 2-byte little-endian length, MAGIC. */
    public static final byte[] MAGIC = {'A', 'P', 'K', ' ', 'I', 'N', 'F', 'O'};
}
