/*
 * A plain Gson-mapped record of how far a post's video was watched. It holds an offset in
 * milliseconds, a completion percentage, the id of its post and two timestamps. Each getter and
 * setter touches only its own field, with no validation and no link between the two progress
 * values.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.annotations.SerializedName;

// Holds the playback position of a post's video.
public class PostVideoResumeObj
{
    @SerializedName("dateCreated") private long dateCreated;
    @SerializedName("dateUpdated") private long dateUpdated;
    /**
     * Primitive long, so an absent key gives 0, which cannot be told apart from a stored offset of
     * zero.
     */
    @SerializedName("millisecondsLeftOff") private long millisecondsLeftOff;
    /**
     * Stored as given; nothing here clamps it or derives it from millisecondsLeftOff.
     */
    @SerializedName("percentCompleted") private float percentCompleted;
    @SerializedName("postId") private long postId;




    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public long getMillisecondsLeftOff() {
        return millisecondsLeftOff;
    }

    public float getPercentCompleted() {
        return percentCompleted;
    }

    public long getPostId() {
        return postId;
    }


    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setMillisecondsLeftOff(long millisecondsLeftOff) {
        this.millisecondsLeftOff = millisecondsLeftOff;
    }

    public void setPercentCompleted(float percentCompleted) {
        this.percentCompleted = percentCompleted;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
