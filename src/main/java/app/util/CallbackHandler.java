/*
 * Handler bound to a given Looper that reacts to any message the same way. It hands its fixed
 * payload to the callback with code 4453, or null with code 4452 when no payload was given.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler
{
  public final ResultCallback callback;
  public final Object payload;

  public CallbackHandler(Looper looper, Object resultObject, ResultCallback originalCallback) {
    super(looper);
    payload = resultObject;
    callback = originalCallback;
  }

  @Override
  public void handleMessage(Message msg) {
    if(payload != null)
    {
      callback.onResult(payload, 4453);
    } else {
      callback.onResult(null, 4452);
    }
  }
}
