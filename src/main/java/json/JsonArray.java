/*
 * A JSON array backed by an ArrayList: elements keep insertion order, equality and hash code come
 * from the list, and iteration uses the list's own iterator. The scalar getters read an array of
 * exactly one element as that element.
 */
package json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
  public final List<JsonElement> values;

  public JsonArray() {
    values = new ArrayList<>();
  }

  public JsonArray(int capacity) {
	    values = new ArrayList<>(capacity);
	  }

  public void add(JsonElement element) {
    // A null argument is stored as JsonNull.INSTANCE, so the list never holds Java null and size()
    // still counts the entry.
    if (element == null) {
      element = JsonNull.INSTANCE;
    }
    values.add(element);
  }

  public int size() {
    return values.size();
  }

  @Override public boolean equals(Object o) {
    return (o == this) || (o instanceof JsonArray
        && ((JsonArray)o).values.equals(values));
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public Iterator<JsonElement> iterator() {
    return values.iterator();
  }

  @Override
  public boolean getAsBoolean() {
    // Delegates to the single element, so [true] reads as true; an empty array or one with two or
    // more elements throws IllegalStateException, and the getters below follow the same rule.
    if (values.size() == 1) {
      return values.get(0).getAsBoolean();
    }
    throw new IllegalStateException();
  }

  @Override
  public double getAsDouble() {
    if (values.size() == 1) {
      return values.get(0).getAsDouble();
    }
    throw new IllegalStateException();
  }

  @Override
  public long getAsLong() {
    if (values.size() == 1) {
      return values.get(0).getAsLong();
    }
    throw new IllegalStateException();
  }

  @Override
  public int getAsInt() {
    if (values.size() == 1) {
      return values.get(0).getAsInt();
    }
    throw new IllegalStateException();
  }

  @Override
  public String getAsString() {
    if (values.size() == 1) {
      return values.get(0).getAsString();
    }
    throw new IllegalStateException();
  }
}
