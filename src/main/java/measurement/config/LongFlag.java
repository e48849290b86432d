/*
 * Parses a string flag value as a long, for example "42" into 42. On NumberFormatException it logs
 * the bad input and returns null.
 */
package measurement.config;

import android.util.Log;

public final class LongFlag extends Flag {
    public LongFlag(FlagSource provider, String flagName, Long defaultValue) {
        super(provider, flagName, defaultValue);
    }

    @Override
    public final Object parse(Object value) {
        Long result;
        try {
            result = Long.valueOf(Long.parseLong((String) value));
        } catch (NumberFormatException e) {
            String flagName = getName();
            // The extra 25 in the capacity is "Invalid long value for " (23 chars) plus ": " (2).
            Log.e("PhenotypeFlag", new StringBuilder((String.valueOf(flagName).length() + 25) + ((String) value).length()).append("Invalid long value for ").append(flagName).append(": ").append((String) value).toString());
            result = null;
        }
        return result;
    }
}
