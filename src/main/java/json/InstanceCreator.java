package json;

import java.lang.reflect.Type;

/**
 * Creates instances of a class on request.
 */
public interface InstanceCreator<T> {

  /**
   * Gets an instance of type {@code T}
   * @param type the type of the instance to create
   * @return an instance of type T
   */
  T createInstance(Type type);
}
