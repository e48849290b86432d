/*
 * A Gson wrapper whose "data" key holds a VersionObject. A response without that key leaves
 * getData() returning null.
 */
package zentalio.kajabiapp.datamodels;

import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;

import com.google.gson.annotations.SerializedName;

public class VersionResponseObject {

    @SerializedName("data")
    private VersionObject data;

    public VersionObject getData() {
        return data;
    }

    public void setData(VersionObject data) {
        this.data = data;
    }
}
