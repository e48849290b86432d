/*
 * Parses a string flag value into a Boolean by matching it against the true and false patterns in
 * FlagPatterns. When neither matches, it logs the bad input and returns null.
 */
package measurement.config;

import android.util.Log;

public final class BooleanFlag extends Flag {
    public BooleanFlag(FlagSource provider, String flagName, Boolean defaultValue) {
        super(provider, flagName, defaultValue);
    }

    @Override
    public final Object parse(Object value) {
        Boolean result;
        // The true pattern is tried first, so a string matching both patterns yields true.
        if (FlagPatterns.TRUE_PATTERN.matcher((CharSequence) value).matches()) {
            result = Boolean.valueOf(true);
        } else if (FlagPatterns.FALSE_PATTERN.matcher((CharSequence) value).matches()) {
            result = Boolean.valueOf(false);
        } else {
            String flagName = getName();
            // The extra 28 in the capacity is "Invalid boolean value for " (26 chars) plus ": "
            // (2).
            Log.e("PhenotypeFlag", new StringBuilder((String.valueOf(flagName).length() + 28) + ((String) value).length()).append("Invalid boolean value for ").append(flagName).append(": ").append((String) value).toString());
            result = null;
        }
        return result;
    }
}
