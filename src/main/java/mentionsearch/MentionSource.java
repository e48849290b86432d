/*
 * Holds the untyped list of mentionable entries that subclasses search; the list may be null.
 */
package mentionsearch;

import java.util.List;

/**
 * The people that can be mentioned.
 */
public class MentionSource {

    public List<?> mentions;
}
