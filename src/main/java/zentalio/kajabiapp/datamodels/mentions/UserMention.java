/*
 * Gson-mapped record of a user who can be mentioned. Each SerializedName binds a JSON key to a
 * field, so a field can be renamed only if its annotation keeps the old key. The no-argument
 * constructor lets Gson create instances, and the one-argument constructor builds a name-only
 * mention.
 */
package zentalio.kajabiapp.datamodels.mentions;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

public class UserMention {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("gIdForHtml")
    private String gIdForHtml;

    /**
     * The JSON key "picture" fills imageUrl, so the Java name and the wire name differ here.
     */
    @SerializedName("picture")
    private String imageUrl;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("full_name")
    private String fullName;

    public UserMention() {

    }

    /**
     * Only fullName is set, and every other field stays null.
     */
    public UserMention(String fullMention) {
        this.fullName = fullMention;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        // When StringUtils.isNullOrEmpty(fullName) holds, the getter returns an empty string
        // instead of the stored value, so callers can concatenate the result without a null check.
        return StringUtils.isNullOrEmpty(fullName) ? "" : fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public String getgIdForHtml() {
        return gIdForHtml;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setgIdForHtml(String gIdForHtml) {
        this.gIdForHtml = gIdForHtml;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
