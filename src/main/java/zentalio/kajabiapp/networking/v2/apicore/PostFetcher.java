/*
 * Loads one post, observing it in the db by postId and fetching it from the server when
 * shouldFetch allows. saveResult stores the fetched post unless it is too large, and keeps that
 * verdict in tooLarge, which loadFromCache reads. Once a save has found the post too large, this
 * instance returns an empty LiveData instead of observing the db row. A stored post gets the
 * constructor's productId and siteId, and both of its dates are set to now.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import urls.ApiPathBuilder;
import paths.PathBuilder;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

/**
 * Loads one post by postId. It refetches when forced, when nothing is cached, or when the cache check says
 * so from the cache duration, the post's dateUpdated and the last "getPost" call time.
 */
public class PostFetcher extends NetworkBoundResource<Post, Post> {

	public final CoreRepository repository;
	public final long siteId;
	public final long productId;
	public final boolean forceRefresh;
	public final long postId;
	public final String accessToken;
	/**
	 * Written by saveResult and read by loadFromCache; it stays false until a save flags the post.
	 */
	public boolean tooLarge;

	public PostFetcher(CoreRepository repository, AppExecutors appExecutors, long productId, long siteId,
				boolean forceRefresh, long postId, String accessToken) {
		super(appExecutors);
		this.repository = repository;
		this.siteId = siteId;
		this.productId = productId;
		this.forceRefresh = forceRefresh;
		this.postId = postId;
		this.accessToken = accessToken;
	}

	@MainThread
	@Override
	public boolean shouldFetch(@Nullable Post post) {
		if (forceRefresh) {
			return true;
		}
		if (post == null) {
			return true;
		} else {
			long lastTimeUpdated = post.getDateUpdated();
			long lastApiCallTime = CoreRepository.getLastApiCallTime(repository, getRequestName());
			// Example: with a cache duration of 60000 ms, dateUpdated 100000, last call time
			// 130000 and now 200000, the newer time is 70000 ms old, which is over 60000, so it
			// fetches. At now 180000 the age is 50000 and the cached post is kept.
			return (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(lastTimeUpdated, lastApiCallTime));
		}
	}

	@Override
	public String getRequestName() {
		return "getPost";
	}

	@MainThread
	@NonNull
	@Override
	public LiveData<Result<Post>> fetchFromNetwork() {
		final CommunityApi apiOptions = repository.apiService;
		StringBuilder sb = new StringBuilder();
		ApiPathBuilder.appendAll(sb, repository.apiUrl, "api", "/mobile", "/v2");
		sb.append("/sites");
		sb.append("/");
		PathBuilder.appendId(sb, siteId, "/products", "/");
		PathBuilder.appendId(sb, productId, "/posts", "/");
		// The path ends in postId, after the site and product ids.
		return apiOptions.getPost(sb.append(postId).toString(), accessToken,
				MyApplication.getSecretInfo(repository.clientIdKey),
				MyApplication.getSecretInfo(repository.clientSecretKey),
				"ANDROID");
	}

	@MainThread
	@Override
	public void saveResult(int statusCode, Post post, HttpResponse httpResponse,
								  String link) {
		// A null body leaves tooLarge unchanged and saves nothing.
		if (post != null) {
			tooLarge = CoreRepository.isObjectTooLarge(repository, post);
			if (tooLarge) {
				//won't insert the post
				final HashMap<String, Object> customData = new HashMap<>();
				customData.put("postId", post.getId());
				customData.put("productId", productId);
				customData.put("siteId", siteId);
				ErrorReporter.log(ErrorReporter.LogLevel.INFO,
						"Not inserting post as size >=2mb",
						null, customData);
			} else {
				//set productId and siteId
				post.setProductId(productId);
				post.setSiteId(siteId);
				//set dateAdded
				post.setDateUpdated(System.currentTimeMillis());
				post.setDateCreated(System.currentTimeMillis());
				//insert/update single post
				Post[] postArray = new Post[1];
				List<Post> posts = Collections.singletonList(post);
				// An id of -1 marks a row insertPosts did not insert; that post is then passed to
				// insert on its own, and a failure is logged as a warning.
				long[] insertIdArray = repository.postDao.insertPosts(posts.toArray(postArray));
				int j = 0;
				for (long id : insertIdArray) {
					if (id == -1) {
						try {
							Post dbPost = postArray[j];
							repository.postDao.insert(dbPost);
						} catch (Exception e) {
							ErrorReporter.log(ErrorReporter.LogLevel.WARN,
									"Exception while inserting to local DB for table Product",
									e, null);
						}
					}
					j++;
				}
			}
		}
	}

	@Override
	public LiveData<Post> loadFromCache() {
		// Skips the db query once a save on this instance found the post too large.
		if (tooLarge) {
			return new AbsentLiveData<>();
		}
		return repository.postDao.observePostById(postId);
	}
}
