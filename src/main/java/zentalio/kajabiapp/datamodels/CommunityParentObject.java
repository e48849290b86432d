/*
 * A Gson model holding one integer, typePostOrComment, under a JSON key of the same name, with a
 * plain getter and setter. A missing key leaves it at 0.
 */
package zentalio.kajabiapp.datamodels;

import com.google.gson.annotations.SerializedName;

public class CommunityParentObject {
    @SerializedName("typePostOrComment")
    private int typePostOrComment;

    public int getTypePostOrComment() {
        return typePostOrComment;
    }

    public void setTypePostOrComment(int typePostOrComment) {
        this.typePostOrComment = typePostOrComment;
    }
}
