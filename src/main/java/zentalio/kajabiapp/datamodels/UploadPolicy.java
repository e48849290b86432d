package zentalio.kajabiapp.datamodels;

import rd.b_2;

/**
 * All three fields are strings. siteId is stored under the "site_id" key.
 */
public class UploadPolicy {
    @b_2("policy")
    private String policy;

    @b_2("signature")
    private String signature;

    @b_2("site_id")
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
}
