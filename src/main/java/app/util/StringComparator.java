/*
 * Raw Comparator for String values that orders them ascending or descending and puts null or empty
 * strings last in either direction.
 */
package app.util;

import java.util.Comparator;

public class StringComparator implements Comparator
{
  public final boolean ascending;

  public StringComparator(boolean isAscending) {
    this.ascending = isAscending;
  }

  @SuppressWarnings("unchecked")
  public int compare(Object obj1, Object obj2) {
    String str1 = (String) obj1;
    String str2 = (String) obj2;

    // For example, ascending sorts b, empty, a into a, b, empty, and descending gives b, a, empty.
    if (StringUtils.isNullOrEmpty(str1)) {
      return StringUtils.isNullOrEmpty(str2) ? 0 : 1;
    }

    if (StringUtils.isNullOrEmpty(str2)) {
      return -1;
    }

    if (ascending) {
      return str1.compareTo(str2);
    } else {
      return str2.compareTo(str1);
    }
  }
}
