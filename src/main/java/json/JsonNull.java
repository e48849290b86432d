package json;

/**
 * Every JsonNull equals every other and shares one hash code, so deprecated new instances still
 * match INSTANCE.
 */
public final class JsonNull extends JsonElement {

  /** A singleton {@link JsonNull}. */
  public static final JsonNull INSTANCE = new JsonNull();

  /**
   * Creates a new {@code JsonNull} instance.
   *
   * <p>Deprecated: Use the singleton {@link #INSTANCE} instead of creating new instances.
   */
  @Deprecated
  public JsonNull() {}

  @Override
  public boolean equals(Object obj) {
    return (this == obj) || (obj instanceof JsonNull);
  }

  @Override
  public int hashCode() {
    return JsonNull.class.hashCode();
  }

}
