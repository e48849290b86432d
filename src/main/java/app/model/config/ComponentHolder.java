/*
 * Bundles a timestamp, screen settings, a primary component and toggle state into an immutable
 * holder, and exposes the component and the toggle through ComponentProvider. The constructor
 * stores its id argument as the timestamp and keeps neither flags nor state.
 */
package app.model.config;

import app.ui.viewsupport.Component;

public class ComponentHolder implements ComponentProvider {

    public final long timestamp;
    public final ScreenConfig settings;
    public final Component primary;
    public final ToggleState toggle;

    public ComponentHolder(long id, ScreenConfig config, Component component, ToggleState toggle, int flags, int state) {
        this.timestamp = id;
        this.settings = config;
        this.primary = component;
        this.toggle = toggle;
    }

    @Override
    public Component getPrimary() {
        return primary;
    }

    @Override
    public ToggleState getToggle() {
        return toggle;
    }
}
