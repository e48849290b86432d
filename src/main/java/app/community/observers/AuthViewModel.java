/*
 * Starts the passwordless sign-in requests and exposes their results as MediatorLiveData. Each
 * call stamps lastRequestTime and builds a request whose result LiveData is added as a source. An
 * AuthResultObserver then forwards each tagged resource and detaches the source once the request
 * ends. Overlapping calls can therefore publish into the same LiveData, and callers tell them
 * apart by tag.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import javax.inject.Inject;

import app.resource.Resource;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.networking.v2.apicore.AuthMagicLinkRequest;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.RequestMagicLinkRequest;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;

/**
 * Sign-in without a password: asks for a magic link (which also mails a 6-digit code) and redeems
 * the link's token or the email and code for a bearer token. The password sign-in screen adds its
 * own LoginWithEmailPasswordRequest to loginResult (AuthResultObserver kind 1).
 */
public class AuthViewModel extends BaseViewModel {
    public long lastRequestTime; // request start timestamp, in milliseconds
    /**
     * Receives only checkEmail results; with two checks in flight, both publish here with their
     * own tags.
     */
    public MediatorLiveData<Resource<SimpleSuccessModel>> emailCheckResult = new MediatorLiveData<>();
    public MediatorLiveData<Resource<AuthMagicLinkResponse>> loginResult = new MediatorLiveData<>();
    /**
     * Handed to every request object built here.
     */
    public CoreRepository repository;

    @Inject
    public AuthViewModel(CoreRepository repository) {
        super();
        this.repository = repository;
    }

    /**
     * Asks the server to mail a magic link and a code to email. The answer goes to
     * emailCheckResult.
     */
    public void checkEmail(String email, final int tag) {
        // Must come before the observer is created, because AuthResultObserver copies this time in
        // its constructor.
        this.lastRequestTime = System.currentTimeMillis();
        MediatorLiveData magicLinkCallLiveData = new RequestMagicLinkRequest(this.repository,
                AppExecutors.getInstance(), email).result;

        // The observer removes this source when it ends or emits null, so finished requests do not
        // stay attached to the mediator.
        this.emailCheckResult.addSource(magicLinkCallLiveData, new AuthResultObserver(this, magicLinkCallLiveData, tag, 0));
    }

    /**
     * Redeems a magic link's token, or (with a null token) the email and its 6-digit code. On
     * success the request stores the bearer token for the email; the answer goes to loginResult.
     */
    public void verifyMagicLink(String token, String email, String code, final int tag) {
        // Stamped first for the same reason as in checkEmail; the previous value is overwritten,
        // so only the latest request's start is kept.
        this.lastRequestTime = System.currentTimeMillis();
        MediatorLiveData authCallLiveData = new AuthMagicLinkRequest(this.repository,
                AppExecutors.getInstance(), token, email, code).result;

        // Kind 1 routes the answer to loginResult and logs it under "login".
        this.loginResult.addSource(authCallLiveData, new AuthResultObserver(this, authCallLiveData, tag, 1));
    }

}
