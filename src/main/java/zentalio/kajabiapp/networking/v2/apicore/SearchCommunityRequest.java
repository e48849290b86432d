/*
 * Runs a community search for one site and product and passes the server's results back without
 * storing them. fetchFromNetwork builds the URL with the encoded search text and a page number.
 * loadFromCache gives no value, saveResult does nothing and shouldFetch is always true, so each
 * run is a fresh network call whose results exist only in the returned LiveData.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import http.HttpResponse;
import app.injection.AbsentLiveData;
import zentalio.kajabiapp.datamodels.dbrelationships.CommunitySearchResults;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.resource.NetworkBoundResource;
import app.resource.Result;

public class SearchCommunityRequest extends NetworkBoundResource<CommunitySearchResults, CommunitySearchResults> {

    public final CoreRepository repository;
    public final long siteId;

    public final long productId;
    public final String tag;
    public final String searchText;

    public SearchCommunityRequest(CoreRepository repository, AppExecutors appExecutors, long siteId, long productId, String searchText, String tag) {
        super(appExecutors);
        this.repository = repository;
        this.productId = productId;
        this.siteId = siteId;
        this.searchText = searchText;
        this.tag = tag;
    }

    @Override
    public LiveData<Result<CommunitySearchResults>> fetchFromNetwork() {
        CommunityApi apiService = repository.apiService;
        StringBuilder sb = new StringBuilder();

        sb.append(repository.apiUrl)
                .append("api").append("/mobile").append("/v2")
                .append("/sites").append("/")
                .append(siteId).append("/products").append("/")
                .append(productId).append("/community").append("/search");

        // The search text is encoded so that characters like '&' or '#' stay part of the parameter
        String encodedSearchText = searchText;
        // If encoding throws, the raw text is used unchanged. With UTF-8, "a b&c" becomes
        // "a+b%26c".
        try {
            if (searchText != null) {
                encodedSearchText = URLEncoder.encode(searchText, "UTF-8");
            }
        } catch (UnsupportedEncodingException ignored) {
        }

        // Only the first page is ever requested. Continuing the example above, the suffix is
        // "?search=a+b%26c&page=1".
        String searchTextQueryParam = "?search=" + encodedSearchText + "&" + "page=" + 1;

        sb.append(searchTextQueryParam);
        String originalUrl = sb.toString();


        LiveData<Result<CommunitySearchResults>> x =  apiService.searchCommunity(
                originalUrl
                , tag
                , MyApplication.getSecretInfo(repository.clientIdKey)
                , MyApplication.getSecretInfo(repository.clientSecretKey)
                , "ANDROID"
        );
        return x;
    }

    @Override
    public LiveData<CommunitySearchResults> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(int code, CommunitySearchResults item, HttpResponse response, String originatingRequest) {

    }

    @Override
    public boolean shouldFetch(CommunitySearchResults data) {
        return true;
    }

    @Override
    public String getRequestName() {return "searchCommunity";}
}
