/*
 * A row model for the settings list adapter. Each instance carries a
 * SettingsAdapter.SettingsRowType plus whichever data that row shows: a title, a site url or Site
 * record, an email with its confirmation flag, an image url, a product, and selection state. The
 * fields are independent and unvalidated, and whoever builds a row fills only the ones it needs.
 * Every field is also annotated for Gson, so a row can be written to or read from JSON in the same
 * shape.
 */
package zentalio.kajabiapp.datamodels;

import app.adapters.SettingsAdapter;

import zentalio.kajabiapp.datamodels.dbmodels.Site;

import com.google.gson.annotations.SerializedName;

public class SettingsAdapterObject {


    @SerializedName("title")
    private String title;

    @SerializedName("isSelected")
    private boolean isSelected;

    @SerializedName("siteUrl")
    private String siteUrl;

    /**
     * The older SitesResponseBody.SitesData form of a site, kept beside the Site field. Its getter
     * and setter carry the same deprecation marker.
     */
    @Deprecated

    @SerializedName("sitesDataOLD")
    private SitesResponseBody.SitesData sitesDataOLD;

    @SerializedName("site")
    private Site site;

    /**
     * Gson writes an enum by its constant name, so renaming a SettingsRowType constant changes the
     * JSON this row produces and breaks reading JSON written earlier.
     */
    @SerializedName("type")
    private SettingsAdapter.SettingsRowType type;

    /**
     * The two flags are primitive booleans, so they read as false when never set or missing from
     * JSON.
     */
    @SerializedName("isConfirmed")
    private boolean isConfirmed;

    @SerializedName("email")
    private String email;


    /**
     * Serialized under the key "product" even though the field is productOld. Renaming the field
     * leaves the JSON unchanged, but editing the annotation does not.
     */
    @SerializedName("product")
    private ProductOld productOld;

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ProductOld getProductOld() {
        return productOld;
    }

    public Site getSite() {
        return site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    @Deprecated
    public SitesResponseBody.SitesData getSitesDataOLD() {
        return sitesDataOLD;
    }

    public String getTitle() {
        return title;
    }

    public SettingsAdapter.SettingsRowType getType() {
        return type;
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProductOld(ProductOld product_) {
        this.productOld = product_;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    @Deprecated
    public void setSitesDataOLD(SitesResponseBody.SitesData sitesDataOLD_) {
        this.sitesDataOLD = sitesDataOLD_;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(SettingsAdapter.SettingsRowType type) {
        this.type = type;
    }
}
