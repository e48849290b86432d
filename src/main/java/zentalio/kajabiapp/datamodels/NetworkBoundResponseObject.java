/*
 * A mutable holder for parts of an OkHttp response: the status code, the headers, the success body
 * and the error body. Each part is set and read on its own. Nothing links them, so the caller
 * decides which body applies to the code. responseCode stays 0 until it is set. The ResponseBody
 * objects are kept exactly as passed in, so whoever reads one consumes the same single-use stream.
 */
package zentalio.kajabiapp.datamodels;

import okhttp3.ResponseBody;
import okhttp3.Headers;

public class NetworkBoundResponseObject {

    private ResponseBody errorBody;
    private Headers headers;
    private ResponseBody responseBody;
    private int responseCode;

    public NetworkBoundResponseObject() {

    }

    public ResponseBody getErrorBody() {
        return errorBody;
    }

    public Headers getHeaders() {
        return headers;
    }

    public ResponseBody getResponseBody() {
        return responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setErrorBody(ResponseBody errorBody) {
        this.errorBody = errorBody;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
