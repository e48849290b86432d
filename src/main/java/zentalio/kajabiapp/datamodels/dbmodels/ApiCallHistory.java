package zentalio.kajabiapp.datamodels.dbmodels;

import json.JsonKey;

/**
 * Pairs an API call name with when it was last called. The only constructor takes both values, so
 * there is no no-argument form.
 */
public class ApiCallHistory {

    public ApiCallHistory(String apiCallName, long timeLastCalled){
        this.apiCallName = apiCallName;
        this.timeLastCalled = timeLastCalled;
    }
    @JsonKey("apiCallName")
    private String apiCallName;
    @JsonKey("timeLastCalled")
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
