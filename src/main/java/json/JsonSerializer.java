package json;

import java.lang.reflect.Type;

/**
 * Turns one value of type T into a JsonElement for output.
 */
public interface JsonSerializer<T> {

  /**
   * Converts the given object to a JSON element.
   * 
   * @param src the object that needs to be converted to Json.
   * @param typeOfSrc the type of the source object.
   * @param context the serialization context
   * @return a JsonElement corresponding to the specified object.
   */
  JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
