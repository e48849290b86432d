package zentalio.kajabiapp.datamodels;

import rd.b_2;

/**
 * Wraps exactly one SitesData under "data".
 */
@Deprecated
public class SingleSitesResponseBody {

    @b_2("data")
    private SitesResponseBody.SitesData data;

    public SitesResponseBody.SitesData getData() {
        return data;
    }

    public void setData(SitesResponseBody.SitesData data) {
        this.data = data;
    }
}
