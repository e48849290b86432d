/*
 * Wraps one enabled flag behind Toggleable. The constructor stores that flag the same way whatever
 * placeId holds.
 */
package app.model.config;

import app.model.common.Toggleable;

public class ToggleState implements Toggleable {

    public final boolean enabled;

    public ToggleState(boolean enabled, int placeId) {
        if (placeId != 1) {
            this.enabled = enabled;
            return;
        }
        this.enabled = enabled;
    }
}
