/*
 * A single-constant enum used as a Refreshable whose refresh does nothing.
 */
package posts;

import app.ui.callbacks.Refreshable;

/**
 * The settings dialog's error callback when the screen needs none: DEFAULT refreshes nothing.
 */
public enum PostType implements Refreshable {
    DEFAULT;

    @Override
    public void refresh() {
    }
}
