/*
 * Maps free-form state strings to four states. parseState lowercases and trims the input, then
 * groups synonyms together.
 */
package zentalio.kajabiapp.datamodels.miscenums;

import app.util.StringUtils;

public enum PublishedState {

    published, locked, dripped, unknown;

    public static PublishedState parseState(String publishedState) {

        if (StringUtils.isNullOrEmpty(publishedState))
            return PublishedState.unknown;

        // The trim runs after the emptiness check, so whitespace-only input such as "  " becomes
        // "" and falls to the default branch, returning unknown. " Unpublished " gives locked, and
        // "ComingSoon" gives dripped.
        publishedState = publishedState.toLowerCase().trim();

        if (publishedState == null) {
            return PublishedState.unknown;
        }

        switch (publishedState) {

            case "locked":
            case "unpublished":
                return PublishedState.locked;

            case "unlocked":
            case "published":
                return PublishedState.published;

            case "drip":
            case "draft":
            case "unreleased":
            case "comingsoon":
            case "dripped":
                return PublishedState.dripped;

            default:
                return PublishedState.unknown;

        }
    }
}
