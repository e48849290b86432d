/*
 * Sends each tagged topics resource into TopicsViewModel.topics, logged as "getTopics".
 */
package app.community.observers;

import androidx.lifecycle.LiveData;

/** Forwards a topics request into TopicsViewModel.topics, stamped with tag. */
public final class TopicsSourceObserver extends SourceForwarder {
    public TopicsSourceObserver(TopicsViewModel owner, LiveData source, int tag) {
        // owner.lastFetchTime is copied now, so it must be stamped before construction.
        super(owner.topics, source, tag, "getTopics", owner.lastFetchTime);
    }
}
