package zentalio.kajabiapp.networking.v2.apicore;


import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;
import app.util.StringUtils;
import urls.ApiPathBuilder;
import paths.PathBuilder;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.PostSubcategory;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

/**
 * Fetches a product's post categories together with their uncategorized and subcategory posts. It
 * stamps ids, states, timestamps and previous/next links on every post, then stores the categories
 * and the posts locally.
 */
public class PostCategoriesFetcher extends NetworkBoundResource<List<PostCategory>, List<PostCategory>> {

	public final CoreRepository repository;
	public final long siteId;
	public final long productId;
	public final boolean forceRefresh;
	public final String accessToken;
	/**
	 * Set by saveResult once any category is too large. After that it stays true for this
	 * instance, later categories are not checked, and loadFromCache returns an empty LiveData
	 * instead of querying the db.
	 */
	public boolean tooLarge;

	public PostCategoriesFetcher(CoreRepository repository, AppExecutors appExecutors, long productId, long siteId,
						  boolean forceRefresh, String accessToken) {
		super(appExecutors);
		this.repository = repository;
		this.siteId = siteId;
		this.productId = productId;
		this.forceRefresh = forceRefresh;
		this.accessToken = accessToken;
	}

	/**
	 * Refetches when forced, when the cached list is null or empty, or when its first element is
	 * null. Otherwise the cache check decides, from the cache duration, the first category's dateUpdated and
	 * the last call time stored for "getPostCategories".
	 */
	@MainThread
	@Override
	public boolean shouldFetch(@Nullable List<PostCategory> postCategories) {
		if (forceRefresh) {
			return true;
		}
		if (GeneralUtils.isListEmpty(postCategories)) {
			return true;
		} else {
			//The dateUpdated of the first category stands for the whole list
			PostCategory firstCategoryInFamily = postCategories.get(0);
			if (firstCategoryInFamily != null) {
				long lastTimeUpdated = firstCategoryInFamily.getDateUpdated();
				long lastApiCallTime = CoreRepository.getLastApiCallTime(repository, getRequestName());
				return (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(lastTimeUpdated, lastApiCallTime));
			} else {
				return true;
			}
		}
	}

	@Override
	public String getRequestName() {
		return "getPostCategories";
	}

	@MainThread
	@NonNull
	@Override
	public LiveData<Result<List<PostCategory>>> fetchFromNetwork() {
		final CommunityApi apiOptions = repository.apiService;

		StringBuilder sb = new StringBuilder();
		ApiPathBuilder.appendAll(sb, repository.apiUrl, "api", "/mobile", "/v2");
		sb.append("/sites");
		sb.append("/");
		PathBuilder.appendId(sb, siteId, "/products", "/");

		return apiOptions.getPostCategories(sb.append(productId).append("/categories_posts").toString(), accessToken,
				MyApplication.getSecretInfo(repository.clientIdKey),
				MyApplication.getSecretInfo(repository.clientSecretKey),
				"ANDROID");
	}

	/**
	 * Works in three steps over the same list. The first pass fills fields and collects every post
	 * into allPosts under a running position. The link step sets neighbours and positions. The
	 * second pass copies the linked posts back into the category lists. Categories are then
	 * stored, and each post from allPosts is stored on its own.
	 */
	@MainThread
	@Override
	public void saveResult(int statusCode, List<PostCategory> postCategories,
								  HttpResponse httpResponse, String link) {
		/*We note if any of the categories get too large, and if so, we don't save them in the db
		nor return them in LiveData.*/
		if (!GeneralUtils.isListEmpty(postCategories)) {
			for (PostCategory postCategory : postCategories) {
				if (postCategory != null && !tooLarge) {
					// The flag only affects loadFromCache and the logging here; every step below
					// runs whether or not it is set.
					tooLarge = CoreRepository.isObjectTooLarge(repository, postCategory);
					if (tooLarge) {
						//won't insert the category
						final HashMap<String, Object> customData = new HashMap<>();
						customData.put("postCategoryId", postCategory.getId());
						customData.put("productId", productId);
						customData.put("siteId", siteId);
						ErrorReporter.log(ErrorReporter.LogLevel.INFO,
								"Not inserting postCategory as size >=2mb",
								null, customData);
					}
				}
			}
		}

		if (!GeneralUtils.isListEmpty(postCategories)) {
			boolean categoriesTooLarge = false;
			try {
				// A serialization failure leaves this false. When true, every post written back
				// into the category lists becomes a copy without content, with no per-list check.
				categoriesTooLarge = repository.isStringTooLarge(repository.gson.toJson(postCategories));
			} catch (Exception e) {
				//treated as not too large
			}
			// One timestamp for every row saved by this call, so the first category's dateUpdated
			// read in shouldFetch speaks for the whole list.
			long dateAdded = System.currentTimeMillis();
			//create single LinkedHashMap of all posts, in order, which we'll use to facilitate
			//nextPostId, previousPostId, etc, and to set postPositionInProductList
			LinkedHashMap<Integer, Post> allPosts = new LinkedHashMap<>();
			/*NOTE:
			This pos var is the position for each post within the entire productList, which is the
			position we will use to assign postPositionInProductList.*/
			int pos = 0;
			// Positions run across categories in list order: each category's uncategorized posts
			// first, then its subcategories' posts. For example, category A with 2 uncategorized
			// posts and one subcategory of 3 takes keys 0-1 and 2-4, so category B's first post
			// gets key 5. Null posts take no key.
			for (int i = 0; i < postCategories.size(); i++) {
				long categoryId = 0L, subcategoryId = 0L;
				if (GeneralUtils.isValidIndex(postCategories, i)) {
					PostCategory postCategory = postCategories.get(i);
					// positionFromServer is the raw index i, so a null element earlier in the list
					// leaves a gap in the positions.
					if (postCategory != null) {
						//set position from server
						postCategory.setPositionFromServer(i);
						//store local var to point to categoryTitle
						String categoryTitle = postCategory.getCategoryTitle();
						categoryId = postCategory.getId();

						//get state and publishedState
						String publishedState = postCategory.getPublishedState();
						PublishedState parentCategoryState = postCategory.getState();
						// Falls back from state, to parsed publishedState, to published, so every
						// non-null category leaves here with a non-null state that its posts and
						// subcategories can inherit.
						if (parentCategoryState == null) {
							//fallback to publishedState, and then finally the default
							if (!StringUtils.isNullOrEmpty(publishedState)) {
								parentCategoryState = PublishedState.parseState(publishedState);
							}
							if (parentCategoryState == null) {
								parentCategoryState = PublishedState.published;
							}
							//set parentCategory state
							postCategory.setState(parentCategoryState);
						}

						//update uncategorizedPosts
						List<Post> uncategorizedPosts = postCategory.getUncategorizedPosts();
						if (!GeneralUtils.isListEmpty(uncategorizedPosts)) {
							for (int k = 0; k < uncategorizedPosts.size(); k++) {
								Post post = uncategorizedPosts.get(k);
								if (post != null) {
									//set state for each post, falling back to parentCategory state
									if (post.getState() == null) {
										post.setState(parentCategoryState);
									}
									//posts that have a publishedState get the parent category's publishedState
									if (!StringUtils.isNullOrEmpty(post.getPublishedState())) {
										post.setPublishedState(publishedState);
									}
									//if post is locked, set lockedBy object to be the category level lockedBy object
									if (post.getState() != null
											&& post.getState() == PublishedState.locked) {
										Post lockedBy = postCategory.getLockedByPost();
										if (lockedBy != null) {
											post.setLocked_by(lockedBy);
										}
									}
									//set the categoryTitle and the category ids
									post.setCategoryTitle(categoryTitle);
									post.setPostCategoryId(categoryId);
									// Uncategorized posts carry the category id as their
									// subcategory id as well.
									post.setPostSubCategoryId(categoryId);
									//productId and siteId
									post.setProductId(productId);
									post.setSiteId(siteId);
									//dateAdded
									post.setDateCreated(dateAdded);
									post.setDateUpdated(dateAdded);
									//save post back in list
									uncategorizedPosts.set(k, post);
									//add to all posts map using the current overall pos
									allPosts.put(pos, post);
									//increment overall pos for next use
									pos++;
								}
							}
							//store uncategorizedPosts back in the category object
							postCategory.setUncategorizedPosts(uncategorizedPosts);
						}

						//update subcategory and its posts
						List<PostSubcategory> subcategories = postCategory.getSubcategories();
						if (!GeneralUtils.isListEmpty(subcategories)) {
							for (int j = 0; j < subcategories.size(); j++) {
								PostSubcategory postSubcategory = subcategories.get(j);
								if (postSubcategory != null) {
									//set state and Published state (same for parent)
									String publishedState2 = postSubcategory.getPublishedState();
									PublishedState state2 = postSubcategory.getState();
									// A subcategory without its own or a parsable published state
									// inherits the parent's state, which is never null here.
									if (state2 == null) {
										//fallback to publishedState, and then finally the parent category state
										if (!StringUtils.isNullOrEmpty(publishedState2)) {
											state2 = PublishedState.parseState(publishedState2);
										}
										if (state2 == null) {
											state2 = parentCategoryState;
										}
									}
									postSubcategory.setState(state2);

									String innerCategoryTitle = postSubcategory.getCategoryTitle();
									subcategoryId = postSubcategory.getId();
									List<Post> subcategoryPosts = postSubcategory.getPosts();
									if (!GeneralUtils.isListEmpty(subcategoryPosts)) {
										for (int l = 0; l < subcategoryPosts.size(); l++) {
											Post post = subcategoryPosts.get(l);
											if (post != null) {
												//a dripped or locked state of the parent category or
												//subcategory is applied to the post
												boolean postStateSet = false;
												if (parentCategoryState != null && (parentCategoryState == PublishedState.dripped || parentCategoryState == PublishedState.locked)) {
													post.setState(parentCategoryState);
													postStateSet = true;
												}
												if (state2 != null && (state2 == PublishedState.dripped || state2 == PublishedState.locked)) {
													post.setState(state2);
													postStateSet = true;
												}
												//now, in the case that none of the above were true,
												//we will fall back to the parent category state
												if (post.getState() == null && !postStateSet) {
													post.setState(parentCategoryState);
												}
												if (!StringUtils.isNullOrEmpty(post.getPublishedState())) {
													post.setPublishedState(publishedState);
												}
												if (post.getState() != null) {
													//do a final catch for published posts, that use the subCategory state
													//post state might be only 'published' when e.g. subcat state is 'dripped'
													if (post.getState() == PublishedState.published
															&& (state2 == PublishedState.dripped || state2 == PublishedState.locked)) {
														post.setState(state2);
													}
												} else {
													//if the post state is still null, set it to state2
													post.setState(state2);
												}
												//if the post is locked, set the locked_by object, checking
												//the nearest up the hierarchy, with post-level
												//taking precedence
												if (post.getState() != null
														&& post.getState() == PublishedState.locked) {
													Post lockedBy = post.getLocked_by();
													if (lockedBy == null) {
														lockedBy = postSubcategory.getLockedByPost();
													}
													if (lockedBy == null) {
														lockedBy = postCategory.getLockedByPost();
													}
													if (lockedBy != null) {
														post.setLocked_by(lockedBy);
													}
												}
												//set the categoryTitle and categoryId and subcategoryId,
												//that is the inner subcategory right now
												post.setCategoryTitle(!StringUtils.isNullOrEmpty(innerCategoryTitle) ? innerCategoryTitle : categoryTitle);
												post.setPostCategoryId(categoryId);
												post.setPostSubCategoryId(subcategoryId);
												//productId and siteId
												post.setProductId(productId);
												post.setSiteId(siteId);
												//dateUpdated
												post.setDateCreated(dateAdded);
												post.setDateUpdated(dateAdded);
												//save post back in list
												subcategoryPosts.set(l, post);
												//add to all posts map using the current overall pos
												allPosts.put(pos, post);
												//increment overall pos for next use
												pos++;
											}
										}
									}
									//store subcategoryPosts back in postSubcategory object
									postSubcategory.setPosts(subcategoryPosts);
									//date added to subcategory
									postSubcategory.setDateCreated(dateAdded);
									postSubcategory.setDateUpdated(dateAdded);
									//store subcategory back into list of subcategories
									subcategories.set(j, postSubcategory);
								}
							}
							//store subcategories back in the category object
							postCategory.setSubcategories(subcategories);
						}

						//Finally, update the category date added and productId/siteId
						postCategory.setDateCreated(dateAdded);
						postCategory.setDateUpdated(dateAdded);
						postCategory.setProductId(productId);
						postCategory.setSiteId(siteId);

						//update the post counts of the category
						ZentalioUtilities.updatePostCounts(postCategory);

						//update list with the category object
						postCategories.set(i, postCategory);
					}
				}
			}

			//Populate nextPostId, previousPostId, totals and positions for each post
			int allPostsSize = allPosts.size();
			// With one post or none, this block is skipped: no neighbour links, no
			// totalNumPostsInProduct and no postPositionInProductList are set.
			if (!GeneralUtils.isMapEmpty(allPosts)) {
				//We only have to do these steps if we have more than 1 post
				if (allPosts.size() != 1) {
					//Updated posts are collected in newAllPosts under the same keys
					LinkedHashMap<Integer, Post> newAllPosts = new LinkedHashMap<>();
					for (Map.Entry<Integer, Post> entry : allPosts.entrySet()) {
						try {
							int postPos = entry.getKey();
							Post currentPost = entry.getValue();
							// Keys are consecutive from 0, so only key 0 lacks a previous post and
							// only the last key lacks a next one. For 3 posts, key 1 links to keys
							// 0 and 2, every post gets totalNumPostsInProduct 3, and
							// postPositionInProductList is the 0-based key.
							Post previousPost = allPosts.get(postPos - 1);
							Post nextPost = allPosts.get(postPos + 1);
							if (currentPost != null && (previousPost != null || nextPost != null)) {
								//previousPostState, previousPostId
								if (previousPost != null) {
									long previousPostId = previousPost.getId();
									// A neighbour with id 0, or with the same id as the current
									// post, is not linked.
									if (previousPostId != 0L
											&& previousPostId != currentPost.getId()) {
										currentPost.setPreviousPostState(previousPost.getState());
										currentPost.setPreviousPostId(previousPostId);
									}
								}
								//nextPostState, nextPostId
								if (nextPost != null) {
									long nextPostId = nextPost.getId();
									if (nextPostId != 0L
											&& nextPostId != currentPost.getId()) {
										currentPost.setNextPostState(nextPost.getState());
										currentPost.setNextPostId(nextPostId);
									}
								}
							}
							//totalNumPostsInProduct
							currentPost.setTotalNumPostsInProduct(allPostsSize);
							//postPositionInProductList
							currentPost.setPostPositionInProductList(postPos);

							//assign the updated post to newAllPosts using the same postPos key
							newAllPosts.put(postPos, currentPost);
						} catch (Exception e) {
							//an entry that fails is left out of newAllPosts
						}
					}
					//Use newAllPosts from here on to update the Post objects below
					allPosts = newAllPosts;
				}
			}

			//define helper var up top that we'll use in all loops
			Post otherUpdatedPost;

			//loop back through postCategories and copy over the respective values in the allPosts map
			int postPos2 = 0;
			// Walks categories and posts in the same order as the first pass, skipping nulls the
			// same way, so postPos2 should meet each post's key. The id check keeps the original
			// post whenever the two do not line up.
			for (int i = 0; i < postCategories.size(); i++) {
				PostCategory postCategory = postCategories.get(i);
				if (postCategory != null) {
					//do for category-level posts
					List<Post> posts = postCategory.getUncategorizedPosts();
					if (!GeneralUtils.isListEmpty(posts)) {
						//switch for category postsTooLarge
						boolean postsTooLarge;
						// Each list is checked on its own only when the whole category list was
						// not already too large.
						if (categoriesTooLarge) {
							postsTooLarge = true;
						} else {
							postsTooLarge = false;
							try {
								postsTooLarge = repository.isStringTooLarge(repository.gson.toJson(posts));
							} catch (Exception e) {
								//treated as not too large
							}
						}
						for (int k = 0; k < posts.size(); k++) {
							Post post = posts.get(k);
							if (post != null) {
								otherUpdatedPost = allPosts.get(postPos2);
								if (otherUpdatedPost != null) {
									if (otherUpdatedPost.getId() == post.getId()) {
										//if it's too large, store a copy of it without content
										if (postsTooLarge) {
											Post copy = ZentalioUtilities.copyPostWithoutContent(otherUpdatedPost, repository.gson);
											posts.set(k, copy);
										} else {
											posts.set(k, otherUpdatedPost);
										}
									} else {
										//ids differ; keep the original post (or its copy if too large)
										if (postsTooLarge) {
											Post copy = ZentalioUtilities.copyPostWithoutContent(post, repository.gson);
											posts.set(k, copy);
										} else {
											posts.set(k, post);
										}
									}
								} else {
									//no coinciding post; keep the original post (or its copy if too large)
									if (postsTooLarge) {
										Post copy = ZentalioUtilities.copyPostWithoutContent(post, repository.gson);
										posts.set(k, copy);
									} else {
										posts.set(k, post);
									}
								}
								//increment counter
								postPos2++;
							}
						}
						//assign updated posts back to category
						postCategory.setUncategorizedPosts(posts);
					}

					//now we do the same thing for subcategory posts
					List<PostSubcategory> subcategories = postCategory.getSubcategories();
					if (!GeneralUtils.isListEmpty(subcategories)) {
						for (int j = 0; j < subcategories.size(); j++) {
							PostSubcategory postSubcategory = subcategories.get(j);
							if (postSubcategory != null) {
								//do for subcategory-level posts
								List<Post> posts2 = postSubcategory.getPosts();
								if (!GeneralUtils.isListEmpty(posts2)) {
									//switch for subcategory postsTooLarge
									boolean postsTooLarge2;
									if (categoriesTooLarge) {
										postsTooLarge2 = true;
									} else {
										postsTooLarge2 = false;
										try {
											postsTooLarge2 = repository.isStringTooLarge(repository.gson.toJson(posts2));
										} catch (Exception e) {
											//treated as not too large
										}
									}
									for (int k = 0; k < posts2.size(); k++) {
										Post post = posts2.get(k);
										if (post != null) {
											otherUpdatedPost = allPosts.get(postPos2);
											if (otherUpdatedPost != null) {
												if (otherUpdatedPost.getId() == post.getId()) {
													if (postsTooLarge2) {
														Post copy = ZentalioUtilities.copyPostWithoutContent(otherUpdatedPost, repository.gson);
														posts2.set(k, copy);
													} else {
														posts2.set(k, otherUpdatedPost);
													}
												} else {
													if (postsTooLarge2) {
														Post copy = ZentalioUtilities.copyPostWithoutContent(post, repository.gson);
														posts2.set(k, copy);
													} else {
														posts2.set(k, post);
													}
												}
											} else {
												if (postsTooLarge2) {
													Post copy = ZentalioUtilities.copyPostWithoutContent(post, repository.gson);
													posts2.set(k, copy);
												} else {
													posts2.set(k, post);
												}
											}
										}
									}
								}
								//assign updated posts back to subcategory
								postSubcategory.setPosts(posts2);
								//assign updated subcategory back to subcategories list
								subcategories.set(j, postSubcategory);
							}
						}
						postCategory.setSubcategories(subcategories);
					}
					//assign updated category back to list
					postCategories.set(i, postCategory);
				}
			}

			//Store the categories in the database
			PostCategory[] asArray = new PostCategory[postCategories.size()];
			try {
				// toArray fills asArray itself because it is exactly the list's size, so
				// asArray[j] is the category whose insert id sits at index j. A -1 is treated as
				// not inserted, and that category is updated instead. If insertAll throws, no
				// updates run.
				long[] insertIdArray = repository.postCategoryDao.insertCategories(postCategories.toArray(asArray));
				//update each category whose insert returned -1
				int j = 0;
				for (long id : insertIdArray) {
					if (id == -1) {
						try {
							PostCategory postCategory = asArray[j];
							//call update
							repository.postCategoryDao.updateCategory(postCategory);
						} catch (Exception e) {
							ErrorReporter.log(ErrorReporter.LogLevel.WARN,
									"Exception while inserting to local DB for table PostCategory",
									e, null);
						}
					}
					j++;
				}
			} catch (Exception e) {
				//do nothing
			}

			//Insert each Post (for any tier) directly into the DB
			try {
				// Posts come from allPosts, not from the category lists, so they keep their
				// content even where the category copies were stripped. Each post is size-checked
				// on its own. A too-large post is logged and skipped, and one failing post does
				// not stop the rest.
				for (Post postToInsert : allPosts.values()) {
					if (postToInsert != null) {
						//check size of the post
						boolean currentPostTooLarge = false;
						try {
							currentPostTooLarge = repository.isStringTooLarge(repository.gson.toJson(postToInsert));
						} catch (Exception e) {
							//treated as not too large
						}
						try {
							if (!currentPostTooLarge) {
								repository.postDao.insert(postToInsert);
							} else {
								//won't insert current post
								final HashMap<String, Object> customData = new HashMap<>();
								customData.put("postId", postToInsert.getId());
								customData.put("productId", productId);
								customData.put("siteId", siteId);
								ErrorReporter.log(ErrorReporter.LogLevel.INFO,
										"Not inserting post as size >=2mb",
										null, customData);
							}
						} catch (Exception e) {
							ErrorReporter.log(ErrorReporter.LogLevel.WARN,
									"Exception while inserting to local DB for table Post",
									e, null);
						}
					}
				}
			} catch (Exception e) {
				//do nothing
			}
		}
	}

	@Override
	public LiveData<List<PostCategory>> loadFromCache() {
		// Once any category was too large, this instance never reads the db.
		if (tooLarge) {
			return new AbsentLiveData<>();
		}
		try {
			LiveData<List<PostCategory>> fromDb = repository.postCategoryDao.observeCategories(productId);
			return fromDb;
		} catch (RuntimeException e) {
			//fall back to empty LiveData if the query fails
			return new AbsentLiveData<>();
		}
	}
}
