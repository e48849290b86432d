package app.resource;

import okhttp3.ResponseBody;
import okhttp3.Headers;

public class Result<T> {
    public int code; // http result code
    /**
     * The subclasses are static nested classes, so each one can be created without an existing
     * Result instance.
     */
    public static class SuccessResult<T> extends Result<T> {
        public Headers headers;
        public String bodyText;   // text of the value, read when the value is a response body
        public T value;
        public SuccessResult(T value, Headers headers, int code){


            this.value = value;
            this.headers = headers;
            this.code = code;

            // bodyText stays null unless the value is a ResponseBody and reading it succeeds. Any
            // exception from string() is dropped, so building the result never fails.
            bodyText = null;
            if (value instanceof ResponseBody) {
                try {
                    bodyText = ((ResponseBody) value).string();
                } catch (Exception e) {
                }
            }
        }
    }

    public static class FailureResult<T> extends Result<T> {
        public Throwable error;
        public ResponseBody body;

        public FailureResult(Throwable error, ResponseBody body, Headers response, int code) {
            this.error = error;
            this.body = body;
            this.code = code;
        }
        public FailureResult(Throwable error, int code) {
            this.error = error;
            this.body = null;
            this.code = code;
        }
    }

    public static class EmptyResult<T> extends Result<T> {
        public Headers response;
        public EmptyResult(Headers response, int code) {
            this.response = response;
            this.code = code;
        }
    }
}
