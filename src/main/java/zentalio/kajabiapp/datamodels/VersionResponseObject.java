package zentalio.kajabiapp.datamodels;

import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;

import rd.b_2;

public class VersionResponseObject {

    /**
     * Wraps one VersionObject under "data". It stays null until set.
     */
    @b_2("data")
    private VersionObject data;

    public VersionObject getData() {
        return data;
    }

    public void setData(VersionObject data) {
        this.data = data;
    }
}
