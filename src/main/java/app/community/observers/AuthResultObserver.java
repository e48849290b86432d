package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.util.ToastUtils;

/**
 * Observer for AuthViewModel requests. kind 0 goes to emailCheckResult, any other value (1: sign
 * in by password, magic link or code) to loginResult. tag is stamped into each published resource.
 */
public final class AuthResultObserver implements Observer {
    public final int kind, tag;
    public final LiveData source;
    public final AuthViewModel owner;

    public AuthResultObserver(AuthViewModel owner, LiveData source, int tag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object object) {
        MediatorLiveData target = kind == 0 ? owner.emailCheckResult : owner.loginResult;
        Resource resource = (Resource) object;
        // A null resource only detaches the source; nothing is published.
        if (resource == null) {
            target.removeSource(source);
            return;
        }
        resource.sequence = tag;
        // ERROR and SUCCESS end the request and detach the source; other statuses are published
        // while it stays attached.
        if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
            ToastUtils.logIfThrowable((kind == 0 ? "checkEmail" : "login") + ": REQUEST TIME: "
                    + (System.currentTimeMillis() - owner.lastRequestTime) + " milliseconds.");
            target.removeSource(source);
        }
        target.setValue(resource);
    }
}
