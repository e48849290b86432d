package app.util;

/**
 * The requestCode is picked by whoever delivers the result.
 */
public interface ResultCallback
{
  // called when a class is done performing its operations
  void onResult(Object theResult, int requestCode);
}
