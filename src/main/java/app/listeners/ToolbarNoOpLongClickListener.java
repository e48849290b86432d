/*
 * A shared long-click listener that consumes every long press by returning true and does nothing
 * else.
 */
package app.listeners;

import android.view.View;

public final class ToolbarNoOpLongClickListener  implements View.OnLongClickListener {

  public static final ToolbarNoOpLongClickListener instance;
  @Override
  public final boolean onLongClick(View view) {
    return true;
  }

  static {
    instance = new ToolbarNoOpLongClickListener();
  }
}
