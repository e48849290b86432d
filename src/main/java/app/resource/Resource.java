package app.resource;

import okhttp3.Headers;

/**
 * Is the Resource for data objects.
 * It is used for the different states of the data objects.
 *
 * @param <T> is the type of data being vended through this object.
 */

public class Resource<T> {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;
    public final T data;
    public final String message;
    public final int code;

    public int sequence;

    public Object extra = null;

    /**
     * Only status, data, message and code are kept. The headers and bodyText arguments are not
     * stored.
     */
    public Resource(Status status, T data, Headers headers, String bodyText, String message, int code) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.code = code;
    }


    /**
     * Success results always carry a null message.
     */
    public static <T> Resource<T> success(T data, Headers headers, String bodyText, int code) {
        return new Resource<>(Status.SUCCESS, data, headers, bodyText, null, code);
    }
}
