/*
 * Posts a magic-link token, or an email plus confirmation code, to the v2 authentication endpoint
 * and records the bearer token that comes back against the email the server returns.
 * fetchFromNetwork builds the request body from the constructor fields. loadFromCache always
 * yields an absent value and shouldFetch always returns true, so every run goes to the network.
 * saveResult takes the token from the Authorization response header and falls back to the token in
 * the parsed body. It then inserts or updates the email-token row through the repository's
 * emailTokenDao.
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

public class AuthMagicLinkRequest extends NetworkBoundResource<AuthMagicLinkResponse, AuthMagicLinkResponse> {

    public final CoreRepository repository;
    /**
     * Takes precedence whenever it is non-empty: email and confirmation code are then ignored,
     * even if they are set.
     */
    public final String token;
    public final String email;
    public final String confirmationCode;

    public AuthMagicLinkRequest(
            CoreRepository repository,
            AppExecutors appExecutors,
            String token,
            String email,
            String confirmationCode
    ) {
        super(appExecutors);
        this.repository = repository;
        this.token = token;
        this.email = email;
        this.confirmationCode = confirmationCode;
    }

    @Override
    public LiveData<Result<AuthMagicLinkResponse>> fetchFromNetwork() {
        // Each branch below puts exactly one set of credentials in this map. The token branch
        // returns before email and code are examined, so a request given all three sends only the
        // token.
        HashMap<String, String> postBody = new HashMap<>();
        if (!StringUtils.isNullOrEmpty(token)) {
            postBody.put("token", token);
            StringBuilder builder = new StringBuilder();
            // The base is the repository's apiUrl followed by api, /mobile and /v2. All three
            // branches append /authentication and pass the client id and secret read through
            // MyApplication.getSecretInfo, with the platform fixed to ANDROID.
            ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
            return repository.apiService.requestMagicLink(
                    builder.append("/authentication").toString(),
                    MyApplication.getSecretInfo(repository.clientIdKey),
                    "ANDROID",
                    MyApplication.getSecretInfo(repository.clientSecretKey),
                    postBody
            );
        }
        // Reached only when the token is null or empty. Both email and confirmation code must be
        // non-empty; if either is missing, control falls through to the request with an empty
        // token.
        if (
                !StringUtils.isNullOrEmpty(email) &&
                !StringUtils.isNullOrEmpty(confirmationCode)
        ) {
            postBody.put("confirmation_code",confirmationCode);
            postBody.put("email", email);

            StringBuilder builder = new StringBuilder();
            ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
            return repository.apiService.requestMagicLink(
                    builder.append("/authentication").toString(),
                    MyApplication.getSecretInfo(repository.clientIdKey),
                    "ANDROID",
                    MyApplication.getSecretInfo(repository.clientSecretKey),
                    postBody
            );
        }

        // Neither a token nor an email with confirmation code was given
        postBody.put("token", "");

        StringBuilder builder = new StringBuilder();
        ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
        return repository.apiService.requestMagicLink(
                builder.append("/authentication").toString(),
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

        // A null parsed body stores nothing, and the response headers are not read either.
        if (authMagicLinkResponse == null) return;

        GeneralUtils.logMap(httpResponse.headers());

        String bearerToken = httpResponse.header("Authorization");
        // An empty header is turned into null so the next check falls back to the body. For
        // example, an empty Authorization header plus a token in the parsed response means the
        // body token is saved.
        if (StringUtils.isNullOrEmpty(bearerToken)) bearerToken = null;
        if (StringUtils.isNullOrEmpty(bearerToken)) {
            bearerToken = authMagicLinkResponse.getBearerToken();
        }
        // Nothing is stored when neither the header nor the body supplied a token.
        if (!StringUtils.isNullOrEmpty(bearerToken)) {
            // Any exception from the DAO calls is dropped, so a failed save raises no error and
            // the request still completes.
            try {
                String loginResponseEmail = authMagicLinkResponse.getEmail();
                if (!StringUtils.isNullOrEmpty(loginResponseEmail)) {
                    // The row is keyed by the email in the response, not the email field of this
                    // request, so a token-only sign-in still gets a row under the account's email.
                    // A null or empty response email skips the save.
                    EmailTokenCombo existingEmailToken = repository.emailTokenDao.getByEmail(loginResponseEmail);
                    if (existingEmailToken == null) {
                        repository.emailTokenDao.insert(new EmailTokenCombo(
                                loginResponseEmail,
                                bearerToken
                        ));
                    } else {
                        // An existing row gets the new token and the current time in milliseconds.
                        // A missing row is created with just the email and token.
                        repository.emailTokenDao.updateBearerToken(
                                loginResponseEmail,
                                bearerToken,
                                System.currentTimeMillis()
                        );
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public boolean shouldFetch(AuthMagicLinkResponse authMagicLinkResponse) {
        // Always true: there is no cached value to judge staleness against.
        return true;
    }

    @Override
    public String getRequestName() {
        return "authMagicLink";
    }
}
