package json;

import java.lang.reflect.Field;

/**
 * Maps a Java field to the name it carries in JSON.
 */
public interface FieldNamingStrategy {

  /**
   * Translates the field name into its JSON field name representation.
   *
   * @param field the Field object corresponding to the field to serialize/deserialize
   * @return the translated name of the field
   */
  String translateName(Field field);
}
