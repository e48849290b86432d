/*
 * Gson fills two separate CommunityPost lists from the pinned_posts and posts keys of one JSON
 * object; nothing here merges them or removes a post that appears in both.
 */
package zentalio.kajabiapp.networking.v2.responses;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

import com.google.gson.annotations.SerializedName;

public class FeedPostPinnedPostResponse {

    @SerializedName("pinned_posts")
    private List<CommunityPost> pinned_posts;

    @SerializedName("posts")
    private List<CommunityPost> posts;

    public List<CommunityPost> getPinned_posts() {
        return pinned_posts;
    }

    public List<CommunityPost> getPosts() {
        return posts;
    }

    public void setPinned_posts(List<CommunityPost> pinned_posts) {
        this.pinned_posts = pinned_posts;
    }

    public void setPosts(List<CommunityPost> posts) {
        this.posts = posts;
    }
}
