package app.resource;

import zg.i0_2;
import zg.w_2;

public class Result<T> {
    public int code; // http result code
    /**
     * The subclasses are inner classes, so each one can only be created through an existing Result
     * instance.
     */
    public class SuccessResult<T> extends Result<T> {
        public w_2 headers;
        public String bodyText;   // text of the value, read when the value is a response body
        public T value;
        public SuccessResult(T value, w_2 headers, int code){


            this.value = value;
            this.headers = headers;
            this.code = code;

            // bodyText stays null unless the value is an i0_2 and reading it succeeds. Any
            // exception from g() is dropped, so building the result never fails.
            bodyText = null;
            if (value instanceof i0_2) {
                try {
                    bodyText = ((i0_2) value).g();
                } catch (Exception e) {
                }
            }
        }
    }

    public class FailureResult<T> extends Result<T> {
        public Throwable error;
        public i0_2 body;

        public FailureResult(Throwable error, i0_2 body, w_2 response, int code) {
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

    public class EmptyResult<T> extends Result<T> {
        public w_2 response;
        public EmptyResult(w_2 response, int code) {
            this.response = response;
            this.code = code;
        }
    }
}
