/*
 * A Gson model of a category with its own id and title plus its parent's id and title, read from
 * snake_case JSON keys. The ids are boxed Long, so a missing or null key leaves them null rather
 * than 0. Callers that unbox them must check for null first.
 */
package zentalio.kajabiapp.datamodels;

import com.google.gson.annotations.SerializedName;

public class ProductCategory {
    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("parent_id")
    private Long parent_id;

    @SerializedName("parent_title")
    private String parent_title;

    public Long getId() {
        return id;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public String getParent_title() {
        return parent_title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
