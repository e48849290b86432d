/*
 * Asks the server to delete one community post, then removes the row with the same id from the
 * local CommunityPost table in saveResult. The path is built from siteId, communityId (placed in
 * the products segment) and postId. shouldFetch always returns true and loadFromCache gives an
 * AbsentLiveData, so the request always goes to the network.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import http.HttpResponse;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;

public class DeleteCommunityPostRequest extends NetworkBoundResource<SimpleSuccessModel, SimpleSuccessModel> {

    public final CoreRepository repository;
    public final long postId;
    public final long siteId;
    public final long communityId;
    public final String authToken;

    public DeleteCommunityPostRequest(CoreRepository repository,
        AppExecutors appExecutors,
        long postId,
        long siteId,
        long communityId,
        String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.postId = postId;
        this.siteId = siteId;
        this.communityId = communityId;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<SimpleSuccessModel>> fetchFromNetwork() {
        // siteId 5, communityId 7 and postId 42 yield
        // "api/mobile/v2/sites/5/products/7/community/posts/42" after apiUrl, which must end in a
        // slash.
        return repository.apiService.deleteSuccess(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + communityId + "/community" + "/posts" + "/" + postId,
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID");
    }

    @Override
    public void saveResult(int responseCode, SimpleSuccessModel item, HttpResponse rawResponse, String message) {
        try {
            // The row is removed without checking responseCode or item, and any exception from the
            // DAO is swallowed, so this save step never throws.
            repository.communityPostDao.deleteById(postId);
        } catch (Exception e) {
            //suppress
        }
    }

    @Override
    public boolean shouldFetch(SimpleSuccessModel data) {
        return true;
    }

    @Override
    public LiveData<SimpleSuccessModel> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "deleteCommunityPost";
    }
}
