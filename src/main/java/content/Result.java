/*
 * Holds a fetch outcome in two final fields that are fixed at construction.
 */
package content;

/**
 * The outcome of a raw fetch (OkHttpRequester.fetchUrl): the HTTP code and the body text, or code
 * -1 and no body when the call did not get an answer.
 */
public class Result {
    public final int code;
    public final String body;

    public Result(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
