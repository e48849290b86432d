package json;

/**
 * Appends the value read from a {@link com.google.gson.stream.a_2} to a builder.
 */
public final class JsonTextUtil {

  /**
   * Returns the builder's full content, including any text appended before this call.
   */
  public static String readText(com.google.gson.stream.a_2 reader, StringBuilder builder) {
    builder.append(reader.q());
    return builder.toString();
  }
}
