package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.util.ToastUtils;

/** Forwards a mentionables request into MentionablesViewModel.mentionablesLiveData, stamped with tag. */
public final class MentionablesRequestObserver implements Observer {
    public final int tag;
    public final LiveData source;
    public final MentionablesViewModel owner;

    public MentionablesRequestObserver(MentionablesViewModel owner, LiveData source, int tag) {
        this.owner = owner;
        this.source = source;
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object object) {
        Resource resource = (Resource) object;
        // A null resource only detaches the source; nothing is published.
        if (resource == null) {
            owner.mentionablesLiveData.removeSource(source);
            return;
        }
        resource.sequence = tag;
        if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
            ToastUtils.logIfThrowable("getMentionables: REQUEST TIME: " + (System.currentTimeMillis() - owner.lastRequestTime) + " milliseconds.");
            owner.mentionablesLiveData.removeSource(source);
        }
        owner.mentionablesLiveData.setValue(resource);
    }
}
