package zentalio.kajabiapp.datamodels;

import adapters.SettingsAdapter;

import zentalio.kajabiapp.datamodels.dbmodels.Site;

import rd.b_2;

/**
 * Settings row. Both site and the deprecated sitesDataOLD can be set at once, and the code does
 * not make them exclusive.
 */
public class SettingsAdapterObject {


    @b_2("title")
    private String title;

    @b_2("isSelected")
    private boolean isSelected;

    @b_2("siteUrl")
    private String siteUrl;

    @Deprecated

    @b_2("sitesDataOLD")
    private SitesResponseBody.SitesData sitesDataOLD;

    @b_2("site")
    private Site site;

    /**
     * Stays null until set. No default item type is assigned.
     */
    @b_2("type")
    private SettingsAdapter.SettingsItemType type;

    /**
     * isSelected and isConfirmed both start false.
     */
    @b_2("isConfirmed")
    private boolean isConfirmed;

    @b_2("email")
    private String email;


    /**
     * The field is productOld, but its key is "product". Renaming one without the other breaks
     * matching.
     */
    @b_2("product")
    private ProductOld productOld;

    @b_2("imageUrl")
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

    public SettingsAdapter.SettingsItemType getType() {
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

    public void setType(SettingsAdapter.SettingsItemType type) {
        this.type = type;
    }
}
