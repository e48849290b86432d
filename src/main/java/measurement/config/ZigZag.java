/*
 * Maps zigzag-coded values back to signed ones: even codes become non-negative, odd codes
 * negative.
 */
package measurement.config;

// Decodes ZigZag-encoded signed values.
public final class ZigZag {
    public static int decodeInt(int value) {
        // For example, 3 gives 1 ^ -1 = -2 and 4 gives 2 ^ 0 = 2. The >>> keeps the top bit from
        // spreading.
        return (value >>> 1) ^ (-(value & 1));
    }

    public static long decodeLong(long value) {
        return (value >>> 1) ^ (-(value & 1));
    }
}
