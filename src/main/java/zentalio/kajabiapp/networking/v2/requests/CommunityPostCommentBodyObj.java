/*
 * Request body for community comment and post calls, mapped by Gson. The top-level object holds
 * comment, media_embed and post members that serialize under those JSON keys, and each member is
 * an inner class with its own keyed fields. EditCommunityCommentRequest fills comment and, when
 * media is given, media_embed, and leaves post unset. Any member that is never set stays null.
 */
package zentalio.kajabiapp.networking.v2.requests;

import zentalio.kajabiapp.datamodels.ForStaticClasses;

import com.google.gson.annotations.SerializedName;

public class CommunityPostCommentBodyObj {

    /**
     * The SerializedName values are the names sent on the wire. Renaming a Java field does not
     * change the JSON, but changing an annotation does.
     */
    @SerializedName("comment")
    private LocalComment comment;

    @SerializedName("media_embed")
    private LocalMediaEmbed media_embed;

    @SerializedName("post")
    private LocalPost post;

    public LocalComment getComment() {
        return comment;
    }

    public LocalMediaEmbed getMedia_embed() {
        return media_embed;
    }

    public LocalPost getPost() {
        return post;
    }

    public void setComment(LocalComment comment) {
        this.comment = comment;
    }

    public void setMedia_embed(LocalMediaEmbed media_embed) {
        this.media_embed = media_embed;
    }

    public void setPost(LocalPost post) {
        this.post = post;
    }


    /**
     * Comment payload made of a body and an optional parent_id. parent_id is a boxed Long so that
     * it can remain null for a top-level comment built with the one-argument constructor.
     */
    public static class LocalComment {
        @SerializedName("body")
        private String body;
        @SerializedName("parent_id")
        private Long parent_id;

        public LocalComment(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public Long getParent_id() {
            return parent_id;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setParent_id(Long parent_id) {
            this.parent_id = parent_id;
        }

        /**
         * Constructor for replies, which carries the parent comment's id alongside the body.
         */
        public LocalComment(String body, Long parent_id) {
            this.body = body;
            this.parent_id = parent_id;
        }
    }
    /**
     * Post payload made of a body and an optional topic_id, which stays null when the one-argument
     * constructor is used.
     */
    public static class LocalPost {
        @SerializedName("body")
        private String body;
        @SerializedName("topic_id")
        private Long topic_id;

        public LocalPost(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public Long getTopic_id() {
            return topic_id;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setTopic_id(Long topic_id) {
            this.topic_id = topic_id;
        }

        public LocalPost(String body, Long topic_id) {
            this.body = body;
            this.topic_id = topic_id;
        }
    }

    /**
     * Media embed payload: a URL, an embed type and an is_filename flag.
     */
    public static class LocalMediaEmbed {

        @SerializedName("original_url")
        private String original_url;

        @SerializedName("type")
        private ForStaticClasses.MediaEmbedType type;

        @SerializedName("is_filename")
        private boolean is_filename;

        /**
         * The constructor always sets is_filename to false; only setIs_filename can change it.
         */
        public LocalMediaEmbed(String url, ForStaticClasses.MediaEmbedType type) {
            this.original_url = url;
            this.type = type;
            this.is_filename = false;
        }

        public String getOriginal_url() {
            return original_url;
        }

        public ForStaticClasses.MediaEmbedType getType() {
            return type;
        }

        public boolean isIs_filename() {
            return is_filename;
        }

        public void setIs_filename(boolean is_filename) {
            this.is_filename = is_filename;
        }

        public void setOriginal_url(String original_url) {
            this.original_url = original_url;
        }

        public void setType(ForStaticClasses.MediaEmbedType type) {
            this.type = type;
        }
    }

}
