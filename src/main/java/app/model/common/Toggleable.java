package app.model.common;

/**
 * Something that can be switched on and off.
 */
public interface Toggleable {
}
