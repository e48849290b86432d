/*
 * Adds nothing to SwitchCompat but its own type.
 */
package app.widgets;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Switch with a label for one kind of push notification.
 */
public class NotificationToggle extends SwitchCompat {

    /**
     * Only a context constructor exists, so the view can be made in code but not inflated from a
     * layout.
     */
    public NotificationToggle(Context context) {
        super(context);
    }
}
