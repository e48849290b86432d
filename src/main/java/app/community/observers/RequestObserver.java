/*
 * Forwards results of AppConfigViewModel requests into that view model's LiveData fields. Each
 * instance holds the view model, the request's result LiveData, the caller's tag and a kind number
 * fixed at registration; onChanged uses the kind to pick the target field and log label. For each
 * non-null value it stamps the tag, detaches itself from the target once the status is SUCCESS or
 * ERROR, and then publishes the value. A null value only detaches it.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.Objects;

import app.resource.Resource;
import app.util.ToastUtils;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;

public final class RequestObserver implements Observer {
    /**
     * Kind 0 is the delete request on fcmLiveData, 1 the update request on fcmLiveData, 2
     * versionLiveData, and any other value questionnaireLiveData.
     */
    public final int kind, tag;
    /**
     * The result LiveData this observer is attached to; this is the source removed from the target
     * when the request completes.
     */
    public final LiveData source;
    public final AppConfigViewModel owner;

    public RequestObserver(AppConfigViewModel owner, LiveData source, int tag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object object) {
        // The four branches repeat the same steps and differ only in target field, Resource type
        // and log label.
        switch (kind) {
            case 0:
                AppConfigViewModel owner = this.owner;
                LiveData source = this.source;
                final int tag = this.tag;
                Resource<SimpleSuccessModel> resource = (Resource<SimpleSuccessModel>) object;
                // Throws NullPointerException when the observer was built without an owner.
                Objects.requireNonNull(owner);

                // A null value ends observation without publishing anything, so the target keeps
                // its previous value.
                if (resource == null) {
                    owner.fcmLiveData.removeSource(source);
                } else {
                    // The tag is written into the Resource object itself before it is published,
                    // which lets screens tell apart the delete and update results that share
                    // fcmLiveData.
                    resource.sequence = tag;
                    // Only the terminal statuses detach the source; any other status leaves it
                    // attached, so later values still arrive.
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("deleteFCMID: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestStartTime) + " milliseconds.");
                        owner.fcmLiveData.removeSource(source);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("deleteFCMID: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestStartTime) + " milliseconds.");
                        owner.fcmLiveData.removeSource(source);
                    }
                    // The value is published even after removeSource, so the final SUCCESS or
                    // ERROR still reaches observers; setValue must run on the main thread.
                    owner.fcmLiveData.setValue(resource);
                }
                return;
            case 1:
                owner = this.owner;
                source = this.source;
                final int tag1 = this.tag;
                Resource<SimpleSuccessModel> resource1 = (Resource<SimpleSuccessModel>) object;
                Objects.requireNonNull(owner);

                // Same handling as kind 0, under the updateFCMID label.
                if (resource1 == null) {
                    owner.fcmLiveData.removeSource(source);
                } else {
                    resource1.sequence = tag1;
                    if (resource1.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("updateFCMID: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestStartTime) + " milliseconds.");
                        owner.fcmLiveData.removeSource(source);
                    } else if (resource1.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("updateFCMID: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestStartTime) + " milliseconds.");
                        owner.fcmLiveData.removeSource(source);
                    }
                    owner.fcmLiveData.setValue(resource1);
                }
                return;
            case 2:
                owner = this.owner;
                source = this.source;
                final int tag2 = this.tag;
                Resource<VersionObject> resource2 = (Resource<VersionObject>) object;
                Objects.requireNonNull(owner);

                // Version results are tagged and detached the same way, with versionLiveData as
                // the target.
                if (resource2 == null) {
                    owner.versionLiveData.removeSource(source);
                } else {
                    resource2.sequence = tag2;
                    if (resource2.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("getVersion: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestStartTime) + " milliseconds.");
                        owner.versionLiveData.removeSource(source);
                    } else if (resource2.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("getVersion: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestStartTime) + " milliseconds.");
                        owner.versionLiveData.removeSource(source);
                    }
                    owner.versionLiveData.setValue(resource2);
                }
                return;
            default:
                owner = this.owner;
                source = this.source;
                final int tag3 = this.tag;
                // Any kind other than 0, 1 or 2 lands here and is cast to a map Resource for
                // questionnaireLiveData.
                Resource<Map<String, String>> resource3 = (Resource<Map<String, String>>) object;
                Objects.requireNonNull(owner);

                if (resource3 == null) {
                    owner.questionnaireLiveData.removeSource(source);
                } else {
                    resource3.sequence = tag3;
                    if (resource3.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("getQuestionnaire: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestStartTime) + " milliseconds.");
                        owner.questionnaireLiveData.removeSource(source);
                    } else if (resource3.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("getQuestionnaire: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestStartTime) + " milliseconds.");
                        owner.questionnaireLiveData.removeSource(source);
                    }
                    owner.questionnaireLiveData.setValue(resource3);
                }
                return;
        }
    }
}
