/*
 * Declares a settings type with two constructors. One takes identifier, device and platform
 * values, and the other takes an id, a name, two codes and an active flag. Neither constructor
 * stores its arguments, so instances carry no fields.
 */
package app.model.config;

public class ScreenConfig {

    public ScreenConfig(
            String geolocationPrimaryKey,
            String languagePrimaryKey,
            String makeName,
            String modelNumber,
            String countryCode,
            String carrierName,
            boolean isNpaid,
            int platform,
            int platformVersionCode) {
    }

    public ScreenConfig(String id, String name, String mcc, String mnc, boolean isActive) {
    }

}
