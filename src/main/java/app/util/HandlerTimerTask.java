/*
 * Timer task that fires on the timer's own thread and sends an empty Message to the given Handler,
 * so the work runs on that handler's looper.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public class HandlerTimerTask extends TimerTask
{
  public final Handler handler;

  public HandlerTimerTask(Handler correctHandler) {
    this.handler = correctHandler;
  }

  @Override
  public void run() {
    this.handler.sendMessage(new Message());
  }
}
