/*
 * Reads each object's creation time through its concrete post or comment type and compares the two
 * as longs.
 */
package comparators;

import java.util.Comparator;

import zentalio.kajabiapp.datamodels.CommunityParentObject;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

/**
 * Orders community search results, posts and comments together, by creation time, oldest first.
 */
public final class CommunityParentComparator implements Comparator<CommunityParentObject>
{
    /**
     * The comparator is stateless, so one shared instance is enough, and the private constructor
     * keeps it the only one.
     */
    public static final CommunityParentComparator INSTANCE = new CommunityParentComparator();

    private CommunityParentComparator()
    {
    }

    @Override
    public int compare(CommunityParentObject a, CommunityParentObject b)
    {
        // Long.compare cannot overflow, as subtracting two times could. Equal times compare as 0,
        // so a stable sort such as Collections.sort keeps their input order.
        return Long.compare(dateCreated(a), dateCreated(b));
    }

    private static long dateCreated(CommunityParentObject o)
    {
        if (o instanceof CommunityPost)
        {
            return ((CommunityPost) o).getDateCreated();
        }
        if (o instanceof CommunityComment)
        {
            return ((CommunityComment) o).getDateCreated();
        }
        // Any other type, or a null, gets 0 and so sorts before every post or comment with a
        // positive time.
        return 0L;
    }
}
