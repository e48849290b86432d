package zentalio.kajabiapp.misc;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import zentalio.kajabiapp.datamodels.SitesResponseBody;

/**
 * App-wide constants. Only the members in use so far are here.
 */
public class Constants {

    /**
     * The server environment the app talks to. It also names the Room database file.
     */
    public static ServerEnvironment currentEnvironment = ServerEnvironment.PRODUCTION;

    /**
     * Types of the maps kept in the old key-value store (DatabaseUtilities).
     */
    public static final TypeToken<Map<Long, SitesResponseBody.SitesData>> sitesDataMapType = new TypeToken<Map<Long, SitesResponseBody.SitesData>>() {
    };
    public static final TypeToken<Map<String, String>> stringMapType = new TypeToken<Map<String, String>>() {
    };

    public enum ServerEnvironment {
        PRODUCTION;

        /**
         * The build-type name of an environment, e.g. "production".
         */
        public static String getBuildTypeString(ServerEnvironment environment) {
            switch (environment) {
                case PRODUCTION:
                default:
                    return "production";
            }
        }
    }
}
