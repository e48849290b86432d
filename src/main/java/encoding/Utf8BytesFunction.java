package encoding;

import payload.Payload;

import transform.Transformer;

import java.nio.charset.Charset;

/**
 * A function that encodes a payload and returns the UTF-8 bytes of the result.
 */
public final class Utf8BytesFunction implements Transformer {
    public static final Utf8BytesFunction INSTANCE = new Utf8BytesFunction();

    @Override
    public Object apply(Object uri) {
        // The argument is cast to Payload, so any other type throws ClassCastException; the
        // charset is looked up on every call.
        return Encoder.ENCODER.encode((Payload) uri).getBytes(Charset.forName("UTF-8"));
    }
}
