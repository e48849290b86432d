/*
 * Gson request body that asks for media upload credentials, shaped as {"community": {"media_type",
 * "options": {"services", "mimetype", "store_access"}}}. The two-argument constructor fills the
 * whole tree, with fallbacks for null arguments. The no-argument constructor leaves community null
 * so that it can be supplied later through setCommunity.
 */
package zentalio.kajabiapp.networking.v2.requests;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetMediaUploadCredentialsRequest {

    @SerializedName("community")
    private Community community;

    public GetMediaUploadCredentialsRequest() {
    }

    public GetMediaUploadCredentialsRequest(MediaTypeEnum mediaType, String mimetype) {
        List<String> services = new ArrayList<>();
        services.add("COMPUTER");
        services.add("DROPBOX");
        services.add("GOOGLE_DRIVE");
        services.add("URL");

        String mimeType = mimetype != null ? mimetype : "image/*";
        // The parameter is replaced before toString is called, so a null media type never reaches
        // that call.
        mediaType = mediaType != null ? mediaType : MediaTypeEnum.image;

        Options options = new Options();
        options.setMimetype(mimeType);
        options.setServices(services);
        Community community = new Community();
        // media_type is the enum constant's name as returned by toString, such as "video".
        community.setMedia_type(mediaType.toString());
        community.setOptions(options);
        this.community = community;
    }


    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public static class Community {
        @SerializedName("media_type")
        private String media_type;
        @SerializedName("options")
        private Options options;

        public String getMedia_type() {
            return media_type;
        }

        public Options getOptions() {
            return options;
        }

        public void setMedia_type(String media_type) {
            this.media_type = media_type;
        }

        public void setOptions(Options options) {
            this.options = options;
        }
    }

    public static class Options {
        @SerializedName("services")
        private List<String> services;
        @SerializedName("mimetype")
        private String mimetype;
        /**
         * Every Options object starts with store_access "public"; only setStore_access changes it.
         */
        @SerializedName("store_access")
        private String store_access = "public";

        public String getMimetype() {
            return mimetype;
        }

        public List<String> getServices() {
            return services;
        }

        public String getStore_access() {
            return store_access;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public void setServices(List<String> services) {
            this.services = services;
        }

        public void setStore_access(String store_access) {
            this.store_access = store_access;
        }
    }

    /**
     * The constant names are sent as-is in media_type, so renaming a constant changes the request
     * sent to the server.
     */
    public enum MediaTypeEnum {
        image,
        video,
        audio,
        download
    }

}
