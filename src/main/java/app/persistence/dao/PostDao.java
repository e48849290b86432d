/*
 * Declares post lookups (one observable, one direct), a title lookup, single and batch inserts,
 * and clearing all posts.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;

import zentalio.kajabiapp.datamodels.dbmodels.Post;

public interface PostDao {

    LiveData<Post> observePostById(long postId);

    Post getPostById(long postId);

    void insert(Post post);

    String getPostTitle(long postId);

    long[] insertPosts(Post... posts);

    void deleteAll();

}
