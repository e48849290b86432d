package zentalio.kajabiapp.fragments.v2fragments;

/**
 * The drill-down screens' comment list scroll listener: NoOpScrollListener under the name the
 * drill-down fragment uses.
 */
public class CommentsScrollListener extends NoOpScrollListener {

    public CommentsScrollListener(AbstractCommunityDrillDownFragment fragment) {
        super(fragment);
    }
}
