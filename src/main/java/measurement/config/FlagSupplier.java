/*
 * Interface exposing two boolean queries for a flag: getValue and isEnabled.
 */
package measurement.config;

public interface FlagSupplier {
    boolean getValue();

    boolean isEnabled();
}
