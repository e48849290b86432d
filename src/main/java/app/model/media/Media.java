package app.model.media;

/**
 * The media of an ItemInfo.
 */
public interface Media {
}
