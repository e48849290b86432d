/*
 * Reads the named field by reflection from each object, turns its value into text, and leaves the
 * ordering to a StringComparator built with the chosen direction.
 */
package zentalio.kajabiapp.utilities;

import java.lang.reflect.Field;
import java.util.Comparator;

import app.util.StringComparator;

/**
 * Orders objects by the string value of one of their fields (GeneralUtils.sortByField), with the rules of
 * {@link StringComparator}: null or empty values sort after all others.
 */
public class StringSortComparator implements Comparator<Object>
{
  private final String fieldName;
  private final StringComparator comparator;

  public StringSortComparator(String fieldName, boolean isAscending) {
    this.fieldName = fieldName;
    this.comparator = new StringComparator(isAscending);
  }

  public int compare(Object obj1, Object obj2) {
    return comparator.compare(fieldValue(obj1), fieldValue(obj2));
  }

  private String fieldValue(Object obj) {
    // Starts at the runtime class and walks up, so a field declared in a subclass wins over a
    // same-named one higher up; a null object fails at getClass.
    for (Class<?> type = obj.getClass(); type != null; type = type.getSuperclass()) {
      try {
        Field field = type.getDeclaredField(fieldName);
        // Lets private fields be read.
        field.setAccessible(true);
        Object value = field.get(obj);
        // Non-string values compare by their toString text; a null field value is passed on as
        // null.
        return value == null ? null : value.toString();
      } catch (NoSuchFieldException e) {
        // look in the superclass
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    // Reached when no class in the chain declares the field, so every object compared must have
    // it.
    throw new IllegalArgumentException("No field " + fieldName + " in " + obj.getClass());
  }
}
