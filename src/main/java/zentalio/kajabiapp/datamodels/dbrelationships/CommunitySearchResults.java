/*
 * Holds one search response as two lists, posts and comments, filled by Gson from the JSON keys of
 * the same names; a key missing from the JSON leaves its list null rather than empty.
 */
package zentalio.kajabiapp.datamodels.dbrelationships;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

import com.google.gson.annotations.SerializedName;

public class CommunitySearchResults {

    @SerializedName("posts")
    private List<CommunityPost> posts;

    @SerializedName("comments")
    private List<CommunityComment> comments;

    public List<CommunityComment> getComments() {
        return comments;
    }

    public List<CommunityPost> getPosts() {
        return posts;
    }

    public void setComments(List<CommunityComment> comments) {
        this.comments = comments;
    }

    public void setPosts(List<CommunityPost> posts) {
        this.posts = posts;
    }

}
