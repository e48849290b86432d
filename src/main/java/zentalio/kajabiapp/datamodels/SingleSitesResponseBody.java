/*
 * A deprecated Gson wrapper for a response whose "data" key holds one SitesResponseBody.SitesData
 * object. It is the single-item counterpart of the list in SitesResponseBody.
 */
package zentalio.kajabiapp.datamodels;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class SingleSitesResponseBody {

    @SerializedName("data")
    private SitesResponseBody.SitesData data;

    public SitesResponseBody.SitesData getData() {
        return data;
    }

    public void setData(SitesResponseBody.SitesData data) {
        this.data = data;
    }
}
