/*
 * An item model for a single-choice list: an id, a list position, a tag and three display strings,
 * plus a selection flag and an alreadyAnnounced flag. The class has an implicit no-argument
 * constructor, so Gson runs the field initializers before filling keys. Missing keys therefore
 * keep position at 0 and both flags at false. Nothing here keeps selection exclusive across items,
 * because each instance holds only its own flag.
 */
package zentalio.kajabiapp.datamodels;

import com.google.gson.annotations.SerializedName;

public class SingleSelectObject {

    /**
     * Starts at 0, so an item whose position is never set is indistinguishable from the first
     * item.
     */
    @SerializedName("position")
    private int position = 0;

    @SerializedName("id")
    private String id;

    @SerializedName("dateText")
    private String dateText;

    @SerializedName("titleText")
    private String titleText;

    @SerializedName("text")
    private String text;

    @SerializedName("tag")
    private String tag;

    /**
     * Stored per instance only; clearing the other items when one is selected is left to the
     * list's owner.
     */
    @SerializedName("isSelected")
    private boolean isSelected = false;

    @SerializedName("alreadyAnnounced")
    private boolean alreadyAnnounced = false;

    public String getDateText() {
        return dateText;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isAlreadyAnnounced() {
        return alreadyAnnounced;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlreadyAnnounced(boolean alreadyAnnounced) {
        this.alreadyAnnounced = alreadyAnnounced;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
