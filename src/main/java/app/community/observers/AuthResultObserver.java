/*
 * Routes an AuthViewModel request into emailCheckResult or loginResult through SourceForwarder,
 * choosing the target LiveData and the logged name by kind.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;

/**
 * Observer for AuthViewModel requests. kind 0 goes to emailCheckResult, any other value (1: sign
 * in by password, magic link or code) to loginResult. tag is stamped into each published resource.
 */
public final class AuthResultObserver extends SourceForwarder {
    public AuthResultObserver(AuthViewModel owner, LiveData source, int tag, int kind) {
        // The start time is copied from owner.lastRequestTime here, so it must be set before this
        // observer is built.
        super(kind == 0 ? owner.emailCheckResult : owner.loginResult, source, tag,
                kind == 0 ? "checkEmail" : "login", owner.lastRequestTime);
    }
}
