/*
 * Delivers a callback on the main thread after a delay. A shared Timer runs a HandlerTimerTask
 * that messages a CallbackHandler with no payload, so the callback receives null and 4452.
 */
package app.util;

import android.os.Looper;

import java.util.Timer;

public class DelayedCallback
{
  public static Timer timer;

  public static void schedule(ResultCallback resultCallback, Long millisDelay) {
    // sanitize parameters
    if (millisDelay == null) {
      millisDelay = 1000L;   //default to one second delay
    }
    // A zero or negative delay schedules nothing and leaves any pending timer running.
    if (millisDelay > 0) {
      CallbackHandler handler = new CallbackHandler(
              Looper.getMainLooper(),
              null,
              resultCallback
      );

      if (timer == null) {
        timer = new Timer();
      }

      // Cancelling first drops any earlier schedule that is still pending, so only the latest call
      // fires.
      timer.cancel();
      timer = new Timer();
      timer.schedule(new HandlerTimerTask(handler), millisDelay);
    }
  }

}
