/*
 * Gives read access to a toggle state and to a primary UI component.
 */
package app.model.config;

import app.ui.viewsupport.Component;

public interface ComponentProvider {
    ToggleState getToggle();

    Component getPrimary();
}
