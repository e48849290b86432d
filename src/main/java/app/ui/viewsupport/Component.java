package app.ui.viewsupport;

/**
 * A screen part a ComponentHolder keeps.
 */
public interface Component {
}
