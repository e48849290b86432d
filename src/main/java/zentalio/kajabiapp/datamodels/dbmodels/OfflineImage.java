/*
 * Stores an image's bytes together with its URL and its creation and update times, and prints a
 * short summary that reports the byte count instead of the bytes.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.annotations.SerializedName;

public class OfflineImage {


    /**
     * The default "TBD" remains after the no-arg constructor and in any JSON without imageUrl,
     * because Gson runs that constructor before it fills fields.
     */
    @SerializedName("imageUrl")
    private String imageUrl="TBD";
    /**
     * Gson writes a byte array as a JSON array of numbers, one number per byte.
     */
    @SerializedName("image")
    private byte[] image;
    @SerializedName("dateCreated")
    private long dateCreated;
    @SerializedName("dateUpdated")
    private long dateUpdated;


    public OfflineImage(){

    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public byte[] getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        try {
            // Only the array length is printed, with 0 for a null array, so a 2048-byte image
            // shows as imageSize: 2048.
            return "{ imageUrl: "
                    + this.imageUrl
                    + ", imageSize: "
                    + (image == null ? 0 : image.length)
                    + ", created on: "
                    + this.dateCreated
                    + ", updated on : "
                    + this.dateUpdated
                    + " }";


        } catch (Exception e) {
            // Falls back to Object's toString if building the summary throws.
            return super.toString();
        }

    }

    public OfflineImage(String imageUrl, byte[] image, long dateCreated, long dateUpdated){
        this.imageUrl = imageUrl;
        this.image = image;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;
    }
}
