/*
 * Pairs an API call name with a long recording when that call was last made, and Gson maps both
 * fields to JSON keys of the same names.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.annotations.SerializedName;

public class ApiCallHistory {

    /**
     * Both values are set here, and the setters can replace them later.
     */
    public ApiCallHistory(String apiCallName, long timeLastCalled){
        this.apiCallName = apiCallName;
        this.timeLastCalled = timeLastCalled;
    }
    @SerializedName("apiCallName")
    private String apiCallName;
    @SerializedName("timeLastCalled")
    private long timeLastCalled;

    public String getApiCallName() {
        return apiCallName;
    }

    public long getTimeLastCalled() {
        return timeLastCalled;
    }

    public void setApiCallName(String apiCallName) {
        this.apiCallName = apiCallName;
    }

    public void setTimeLastCalled(long timeLastCalled) {
        this.timeLastCalled = timeLastCalled;
    }
}
