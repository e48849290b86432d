/*
 * Fetches the caption objects for one video from the v2 sites/videos endpoint. The path uses only
 * the site and video ids. The product and post ids are kept so saveResult can stamp them, together
 * with the site id, onto each returned caption. loadFromCache always yields an absent value and
 * shouldFetch always returns true, so each run goes to the network. saveResult fills the ids into
 * the parsed list in place and calls no DAO.
 */
package zentalio.kajabiapp.networking.v2.apicore;


import androidx.lifecycle.LiveData;

import java.util.List;

import http.HttpResponse;
import zentalio.kajabiapp.datamodels.misc.CaptionsSRTObject;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.injection.AbsentLiveData;
import paths.PathBuilder;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import urls.ApiPathBuilder;
import app.util.GeneralUtils;

public class GetCaptionsRequest extends NetworkBoundResource<List<CaptionsSRTObject>, List<CaptionsSRTObject>> {

    public final CoreRepository repository;
    public final String token;
    public final long siteId;
    public final long postId;
    public final long productId;
    public final long videoId;
    public final boolean skipValidation;

    /**
     * Arguments run site, product, post, then skipValidation before videoId. All ids are plain
     * longs, so callers must keep this order; a swap still compiles.
     */
    public GetCaptionsRequest(

            CoreRepository repository,
            AppExecutors appExecutors,
            long siteId,
            long productId,
            long postId,
            boolean skipValidation,
            long videoId,
            String token
    ) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.productId = productId;
        this.postId = postId;
        this.skipValidation = skipValidation;
        this.videoId = videoId;
        this.token = token;
    }

    @Override
    public LiveData<Result<List<CaptionsSRTObject>>> fetchFromNetwork() {
        StringBuilder builder = new StringBuilder();
        ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
        builder.append("/sites");
        builder.append("/");
        // After the site id and the /videos segment, the service call appends the video id and
        // /captions to finish the path.
        PathBuilder.appendId(builder, siteId, "/videos", "/");
        return  repository.apiService.getCaptions(
                builder.append(videoId).append("/captions").toString(),
                token,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");

    }

    @Override
    public LiveData<List<CaptionsSRTObject>> loadFromCache() {
        // captions are not cached
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(
            int responseCode,
            List<CaptionsSRTObject> captionsSRTObjects,
            HttpResponse httpResponse,
            String responseBodyString
    ) {
        // Null and empty lists are skipped entirely. Null entries inside the list are skipped as
        // well, so they stay null.
        if (captionsSRTObjects != null && !GeneralUtils.isListEmpty(captionsSRTObjects)) {
            for (int index  = 0; index < captionsSRTObjects.size(); index++) {
                CaptionsSRTObject caption = captionsSRTObjects.get(index);
                if (caption == null) continue;
                caption.setSiteId(siteId);
                caption.setProductId(productId);
                caption.setPostId(postId);
                // Writing the same object back at its own index keeps the list's size and order
                // unchanged, so index i still holds the caption that was fetched at i.
                captionsSRTObjects.set(index, caption);
            }
        }
    }

    @Override
    public boolean shouldFetch(List<CaptionsSRTObject> captionsSRTObjects) {
        if (!skipValidation && !GeneralUtils.isListEmpty(captionsSRTObjects)) {
            CaptionsSRTObject captionObject = captionsSRTObjects.get(0);
        }
        // Every path returns true, whatever skipValidation is and whatever list is passed in.
        return true;
    }

    @Override
    public String getRequestName() {
        return "getCaptions";
    }
}
