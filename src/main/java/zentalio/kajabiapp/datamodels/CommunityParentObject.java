package zentalio.kajabiapp.datamodels;

import rd.b_2;

/**
 * Plain holder. typePostOrComment stays 0 until it is set.
 */
public class CommunityParentObject {
    @b_2("typePostOrComment")
    private int typePostOrComment;

    public int getTypePostOrComment() {
        return typePostOrComment;
    }

    public void setTypePostOrComment(int typePostOrComment) {
        this.typePostOrComment = typePostOrComment;
    }
}
