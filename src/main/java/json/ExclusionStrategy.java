package json;

import reflection.FieldAttributes;

/**
 * Decides which classes and fields are left out.
 */
public interface ExclusionStrategy {

  /**
   * Returns {@code true} if the specified class should be skipped.
   *
   * @param clazz the class to check
   */
  boolean shouldSkipClass(Class<?> clazz);

  /**
   * Returns {@code true} if the specified field should be skipped.
   * @param field the field to check
   */
  boolean shouldSkipField(FieldAttributes field);
}
