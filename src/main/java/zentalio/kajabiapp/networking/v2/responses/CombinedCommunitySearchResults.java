/*
 * Gson reads the JSON items array into the list held here; the field has no initializer, so it is
 * null rather than empty when the key is missing.
 */
package zentalio.kajabiapp.networking.v2.responses;

import java.util.List;

import zentalio.kajabiapp.datamodels.CommunityParentObject;

import com.google.gson.annotations.SerializedName;

public class CombinedCommunitySearchResults {

    @SerializedName("items")
    private List<CommunityParentObject> items;

    public List<CommunityParentObject> getItems() {
        return items;
    }

    public void setItems(List<CommunityParentObject> items) {
        this.items = items;
    }
}
