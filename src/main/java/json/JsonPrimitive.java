/*
 * Wraps one non-null Boolean, Number or String and converts it on request: numeric getters use a
 * stored number directly or parse stored text, getAsString formats numbers and booleans, and
 * getAsNumber wraps a string in LazilyParsedNumber. equals and hashCode compare numbers by value
 * rather than by their boxed class.
 */
package json;

import java.math.BigInteger;
import java.util.Objects;

import internal.LazilyParsedNumber;

public final class JsonPrimitive extends JsonElement {
  public final Object value;

  public JsonPrimitive(Boolean vboolean) {
    value = Objects.requireNonNull(vboolean);
  }

  public JsonPrimitive(Number number) {
    value = Objects.requireNonNull(number);
  }

  public JsonPrimitive(String string) {
    value = Objects.requireNonNull(string);
  }

  /**
   * BigInteger, Long, Integer, Short and Byte count as integral; Double, Float, BigDecimal and
   * strings do not.
   */
  public static boolean isIntegral(JsonPrimitive primitive) {
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      return number instanceof BigInteger || number instanceof Long || number instanceof Integer
          || number instanceof Short || number instanceof Byte;
    }
    return false;
  }

  @Override
  public boolean getAsBoolean() {
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    // Any string other than "true", ignoring case, gives false; a number 1 becomes "1" and reads
    // as false.
    return Boolean.parseBoolean(getAsString());
  }

  @Override
  public double getAsDouble() {
    // A string such as "2.5" is parsed, and text that is not a number throws
    // NumberFormatException.
    return value instanceof Number ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
  }

  @Override
  public long getAsLong() {
    // A stored number is narrowed by longValue, so 2.9 becomes 2.
    return value instanceof Number ? getAsNumber().longValue() : Long.parseLong(getAsString());
  }

  @Override
  public int getAsInt() {
    return value instanceof Number ? getAsNumber().intValue() : Integer.parseInt(getAsString());
  }

  @Override
  public String getAsString() {
    if (value instanceof Number) {
      return getAsNumber().toString();
    } else if (value instanceof Boolean) {
      return ((Boolean) value).toString();
    } else {
      return (String) value;
    }
  }

  public Number getAsNumber() {
    return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    JsonPrimitive other = (JsonPrimitive) obj;
    if (value == null) {
      return other.value == null;
    }

    // Two integral values compare as longs, so Integer 1 equals Long 1.
    if (isIntegral(this) && isIntegral(other)) {
      return getAsNumber().longValue() == other.getAsNumber().longValue();
    }
    // Any other pair of numbers compares as doubles, so Integer 1 and Double 1.0 are equal.
    if (value instanceof Number && other.value instanceof Number) {
      double a = getAsNumber().doubleValue();
      // Two NaN values count as equal
      double b = other.getAsNumber().doubleValue();
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
    // Mixed kinds fall back to the stored objects' equals, so the string "1" does not equal the
    // number 1.
    return value.equals(other.value);
  }

  @Override
  public int hashCode() {
    if (value == null) {
      return 31;
    }
    if (isIntegral(this)) {
      long value = getAsNumber().longValue();
      // Folds the long into 32 bits as Long.hashCode does, so Integer 1 and Long 1 share a hash,
      // as equals requires for them.
      return (int) (value ^ (value >>> 32));
    }
    if (value instanceof Number) {
      // Other numbers hash their double bit pattern, folded the same way Double.hashCode folds it.
      long value = Double.doubleToLongBits(getAsNumber().doubleValue());
      return (int) (value ^ (value >>> 32));
    }
    return value.hashCode();
  }
}
