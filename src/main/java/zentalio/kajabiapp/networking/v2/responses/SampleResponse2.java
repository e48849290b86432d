/*
 * Gson reads the JSON site object into the SitesResponseBody.SitesData held here; the field stays
 * null when the body has no site key.
 */
package zentalio.kajabiapp.networking.v2.responses;

import zentalio.kajabiapp.datamodels.SitesResponseBody;

import com.google.gson.annotations.SerializedName;

public class SampleResponse2 {

    @SerializedName("site")
    private SitesResponseBody.SitesData site;

    public SitesResponseBody.SitesData getSite() {
        return site;
    }

    public void setSite(SitesResponseBody.SitesData site) {
        this.site = site;
    }
}
