/*
 * A Gson model of an upload policy response: the policy and signature strings and a site id, where
 * the JSON key site_id maps to the field siteId. The values are stored as received and nothing in
 * this class decodes or checks them. A nested, empty UrlPatterns class is also declared here.
 */
package zentalio.kajabiapp.datamodels;

import com.google.gson.annotations.SerializedName;

public class UploadPolicy {
    @SerializedName("policy")
    private String policy;

    @SerializedName("signature")
    private String signature;

    @SerializedName("site_id")
    private String siteId;

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * The decoded upload policy (base64 JSON); none of its fields are read.
     */
    public static class UrlPatterns {
    }
}
