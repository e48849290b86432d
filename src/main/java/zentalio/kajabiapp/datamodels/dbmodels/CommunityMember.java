/*
 * Holds one community member that Gson maps from JSON, and matches members against an author name
 * given as free text. The instance parseMember tests this member alone and returns it or null,
 * while the static overload runs the same loose test over a list and returns the first hit.
 * Matching is case-insensitive substring containment in either direction, so when several names
 * overlap, list order decides which member wins.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.List;

import app.ui.callbacks.Identifiable;

import com.google.gson.annotations.SerializedName;

import app.util.GeneralUtils;
import app.util.StringUtils;

public class CommunityMember implements Identifiable {

    @SerializedName("avatarUrl")
    private String avatarUrl;
    @SerializedName("dateCreated")
    private long dateCreated;
    @SerializedName("dateUpdated")
    private long dateUpdated;
    @SerializedName("id")
    private long id;
    /**
     * Read through isAuthor() and written through setAuthor(boolean).
     */
    @SerializedName("isAuthor")
    private boolean isAuthor;
    @SerializedName("name")
    private String name;
    @SerializedName("productId")
    private long productId;
    @SerializedName("siteId")
    private long siteId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public long getId() {
        return id;
    }

    @Override
    public long getLongId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getProductId() {
        return productId;
    }

    public long getSiteId() {
        return siteId;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    /**
     * Returns this member when its name contains, or is contained in, authorName, and null
     * otherwise. Both are compared lowercased, and authorName trimmed. So " Ann Lee " becomes
     * "ann lee", which matches name "Ann". A null name, or a null or empty authorName, gives null.
     */
    public CommunityMember parseMember(String authorName) {

        if(StringUtils.isNullOrEmpty(authorName)){
            return null;
        }

        authorName = authorName.toLowerCase().trim();
        if (this.name != null) {
            if (authorName.contains(name.toLowerCase())) {
                return this;
            } else if (name.toLowerCase().contains(authorName)){
                return this;
            } else {
                return null;
            }
        }
        return null;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    /**
     * Returns the first member whose name contains, or is contained in, the given author name.
     */
    public static CommunityMember parseMember(List<CommunityMember> listOfCommunityMembers, String authorName) {

        // A null or empty authorName, or an empty list, returns null before any member is checked.
        if (StringUtils.isNullOrEmpty(authorName)){
            return null;
        }
        if (GeneralUtils.isListEmpty(listOfCommunityMembers)) {
            return null;
        }

        for (CommunityMember communityMember : listOfCommunityMembers) {
            // Null entries, and members whose name is null, are skipped without ending the search.
            if (communityMember == null) {
                continue;
            }
            // Lowercasing and trimming run on every pass, but after the first pass they yield the
            // same string, because the result is assigned back to authorName.
            authorName = authorName.toLowerCase().trim();
            if (communityMember.name != null) {
                // Uses the same two-way containment test as the instance method. The member's name
                // is lowercased but not trimmed, so a name " Ann" with a leading space does not
                // match "ann lee".
                if (authorName.contains(communityMember.name.toLowerCase())) {
                    return communityMember;
                } else if (communityMember.name.toLowerCase().contains(authorName)){
                    return communityMember;
                } else {
                    continue;
                }
            } else {
                continue;
            }
        }
        return null;
    }
}
