/*
 * Signs a member in to one site with email and password and stores the resulting bearer token
 * against the email the server returns. fetchFromNetwork posts both credentials to the site's
 * authentication endpoint under the v3 mobile path. loadFromCache yields an absent value and
 * shouldFetch always returns true, so each run reaches the network. saveResult follows the same
 * token rules as the magic-link request: the Authorization header wins, the token in the parsed
 * body is the fallback, and the email-token row is inserted or updated.
 */
package zentalio.kajabiapp.networking.v2.apicore;


import androidx.lifecycle.LiveData;

import java.util.HashMap;

import http.HttpResponse;
import zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import urls.ApiPathBuilder;
import app.util.GeneralUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

public class LoginWithEmailPasswordRequest extends NetworkBoundResource<AuthMagicLinkResponse, AuthMagicLinkResponse> {

    public final CoreRepository repository;
    public final String email;
    public final String password;
    public final long siteId;

    /**
     * The site id comes last and is used only to build the path, not sent in the body.
     */
    public LoginWithEmailPasswordRequest(
            CoreRepository repository,
            AppExecutors appExecutors,
            String email,
            String password,
            long siteId
    ) {
        super(appExecutors);
        this.repository = repository;
        this.email = email;
        this.password = password;
        this.siteId = siteId;
    }

    @Override
    public LiveData<Result<AuthMagicLinkResponse>> fetchFromNetwork() {
        // Email and password are put into the map exactly as given, null included, since neither
        // is checked here.
        HashMap<String, String> postBody = new HashMap<>();
        postBody.put("email", email);
        postBody.put("password", password);
        StringBuilder builder = new StringBuilder();
        // Uses /v3, unlike the other requests in this package, then appends /sites, the site id
        // and /authentication.
        ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v3");
        return repository.apiService.requestMagicLinkByEmail(
                builder.append("/sites").append("/").append(siteId).append("/authentication").toString(),
                MyApplication.getSecretInfo(repository.clientIdKey),
                "ANDROID",
                MyApplication.getSecretInfo(repository.clientSecretKey),
                postBody
        );
    }

    @Override
    public LiveData<AuthMagicLinkResponse> loadFromCache() {
        // not cached
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(
            int responseCode,
            AuthMagicLinkResponse authMagicLinkResponse,
            HttpResponse httpResponse,
            String responseBodyString
    ) {

        if (authMagicLinkResponse == null) {
            return;
        }
        ToastUtils.logIfThrowable("LOGIN WITH EMAIL PASSWORD RESPONSE HIT");
        GeneralUtils.logMap(httpResponse.headers());
        String bearerToken = httpResponse.header("Authorization");
        // An empty header becomes null so the body token is tried next. For example, no
        // Authorization header plus a body token means the body token is saved.
        if (StringUtils.isNullOrEmpty(bearerToken)) bearerToken = null;
        if (StringUtils.isNullOrEmpty(bearerToken)) {
            bearerToken = authMagicLinkResponse.getBearerToken();
        }
        // Nothing is written when no token was found, or when the response carries a null or empty
        // email.
        if (!StringUtils.isNullOrEmpty(bearerToken)) {
            // DAO exceptions are dropped, so a failed save does not reach the caller.
            try {
                String loginResponseEmail = authMagicLinkResponse.getEmail();
                if (!StringUtils.isNullOrEmpty(loginResponseEmail)) {
                    // The row is keyed by the response's email rather than the email field of this
                    // request.
                    EmailTokenCombo existingEmailToken = repository.emailTokenDao.getByEmail(loginResponseEmail);
                    if (existingEmailToken == null) {
                        repository.emailTokenDao.insert(new EmailTokenCombo(
                                loginResponseEmail,
                                bearerToken
                        ));
                        ToastUtils.logIfThrowable("SAVED EMAIL TOKEN COMBO WITHIN CORE REPOSITORY! EMAIL = " + loginResponseEmail);
                    } else {
                        // An existing row gets the new token and the current time in milliseconds.
                        // The insert path above stores only the email and token.
                        repository.emailTokenDao.updateBearerToken(
                                loginResponseEmail,
                                bearerToken,
                                System.currentTimeMillis()
                        );
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean shouldFetch(AuthMagicLinkResponse authMagicLinkResponse) {
        return true;
    }

    @Override
    public String getRequestName() {
        return "loginWithEmailPW";
    }
}
