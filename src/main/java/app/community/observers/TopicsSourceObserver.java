package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.util.ToastUtils;

/** Forwards a topics request into TopicsViewModel.topics, stamped with tag. */
public final class TopicsSourceObserver implements Observer {
    public final int tag;
    public final LiveData source;
    public final TopicsViewModel owner;

    public TopicsSourceObserver(TopicsViewModel owner, LiveData source, int tag) {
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
            owner.topics.removeSource(source);
            return;
        }
        resource.sequence = tag;
        if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
            ToastUtils.logIfThrowable("getTopics: REQUEST TIME: " + (System.currentTimeMillis() - owner.lastFetchTime) + " milliseconds.");
            owner.topics.removeSource(source);
        }
        owner.topics.setValue(resource);
    }
}
