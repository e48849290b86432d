/*
 * Sends each tagged mentionables resource into mentionablesLiveData, logged as "getMentionables".
 */
package app.community.observers;

import androidx.lifecycle.LiveData;

/** Forwards a mentionables request into MentionablesViewModel.mentionablesLiveData, stamped with tag. */
public final class MentionablesRequestObserver extends SourceForwarder {
    public MentionablesRequestObserver(MentionablesViewModel owner, LiveData source, int tag) {
        // The start time is copied from owner.lastRequestTime here, so it must be stamped first.
        super(owner.mentionablesLiveData, source, tag, "getMentionables", owner.lastRequestTime);
    }
}
