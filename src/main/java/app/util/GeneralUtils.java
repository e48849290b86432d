/*
 * Static helpers for copying to the clipboard, detecting an emulator, null-safe emptiness and
 * index checks, printing a map through ToastUtils, and sorting a list with StringSortComparator.
 * Each emptiness check treats null and size zero alike, so callers need no separate null test.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zentalio.kajabiapp.utilities.StringSortComparator;

public class GeneralUtils
{

  /**
   * Copies the given string to the clipboard.
   *
   * @param context        the context to use
   * @param dataStr        the text to put in the clipboard
   */
  public static boolean copyToClipboard(Context context, String dataKey, String dataStr) {
    // Returns false without touching the clipboard for a null context or empty text. An empty
    // label is replaced by a fixed default.
    if (context == null || StringUtils.isNullOrEmpty(dataStr)) {
      return false;
    }
    if (StringUtils.isNullOrEmpty(dataKey)) {
      dataKey = "AcmeNotes";
    }
    ClipboardManager clipboard =
            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(dataKey, dataStr);
    // Returns true only when the clipboard service was found and the clip was set.
    if (clipboard != null) {
      clipboard.setPrimaryClip(clip);
      return true;
    }
    return false;
  }

  /**
   * Heuristic that returns true when any listed Build field carries one of the emulator markers,
   * so a real device with such a value would also match.
   */
  public static boolean isEmulator() {
    return Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk".equals(Build.PRODUCT);
  }

  public static <T> boolean isArrayEmpty(T[] array) {
    if(array == null) {
      return true;
    }
    if(array.length <= 0) {
      return true;
    }
    return false;
  }

  public static boolean isListEmpty(List<?> data) {
    if(data == null) {
      return true;
    }
    if(data.size() <= 0) {
      return true;
    }
    return false;
  }
  
  public static boolean isMapEmpty(Map<?, ?> data) {
    if(data == null) {
      return true;
    }
    if(data.size() <= 0) {
      return true;
    }
    return false;
  }

  public static boolean isSetEmpty(Set<?> data) {
    if(data == null) {
      return true;
    }
    if(data.size() <= 0) {
      return true;
    }
    return false;
  }

  /**
   * Valid means 0 <= index < size. For a list of 3, indexes 0 to 2 pass and 3 or -1 fail, and a
   * null or empty list fails any index.
   */
  public static boolean isValidIndex(List<?> data, int index) {
    if (data == null || data.size() <= 0 || (index < 0) || (index >= data.size())) {
      return false;
    }
    return true;
  }
  
  /**
   * Each entry becomes one "key, value" line between a header and a footer, with null keys or
   * values shown as the text null. Every line goes to ToastUtils.logIfThrowable.
   */
  public static void logMap(Map<?, ?> dataToLog) {
    ToastUtils.logIfThrowable("Printing out entire Hashmap:\n");
    for (Map.Entry<?, ?> entry : dataToLog.entrySet()) {
      Object keyObject = entry.getKey();
      Object value = entry.getValue();
      String keyStr = "null";
      String valueStr = "null";

      if (keyObject != null) {
        keyStr = keyObject.toString();
      }
      if (value != null) {
        valueStr = value.toString();
      }
      String entryStr = keyStr + ", " + valueStr;
      ToastUtils.logIfThrowable(entryStr);
    }
    ToastUtils.logIfThrowable("\nEnd printing out Hashmap:");
  }
  
  /**
   * Sorts the list in place and returns the same instance. A null or empty list or an empty field
   * name returns it untouched, and any exception while sorting returns it without further change.
   */
  public static <T> List<T> sortByField(List<T> dataToSort, String fieldName, boolean isAscending) {
    if (GeneralUtils.isListEmpty(dataToSort) || StringUtils.isNullOrEmpty(fieldName)) {
      return dataToSort;
    }
    try {
      Collections.sort(dataToSort, new StringSortComparator(fieldName, isAscending));
    } catch (Exception sortFail) {
      // simply use the default unsorted list
      sortFail.getMessage();
    }
    return dataToSort;
  }
}
