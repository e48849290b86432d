package zentalio.kajabiapp.datamodels;

import zg.i0_2;
import zg.w_2;

/**
 * Holds one response: code, headers, body and error body. The constructor sets nothing, so objects
 * start null and the code starts at 0.
 */
public class NetworkBoundResponseObject {

    private i0_2 errorBody;
    private w_2 headers;
    private i0_2 responseBody;
    private int responseCode;

    public NetworkBoundResponseObject() {

    }

    public i0_2 getErrorBody() {
        return errorBody;
    }

    public w_2 getHeaders() {
        return headers;
    }

    public i0_2 getResponseBody() {
        return responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setErrorBody(i0_2 errorBody) {
        this.errorBody = errorBody;
    }

    public void setHeaders(w_2 headers) {
        this.headers = headers;
    }

    public void setResponseBody(i0_2 responseBody) {
        this.responseBody = responseBody;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
