/*
 * Lists the screen kinds kept on a StackManager back stack and strips one group of them from the
 * stack of the first tag. The course group (six values) and the community group (thirteen values)
 * are spelled out in the boolean overload of removeTypesFromStackManager, and isTypeCommunity
 * returns true for exactly that community set. A product type maps to the first screen of its
 * group: Course to PostsOutlineFragment, Community to FeedFragment, anything else to null.
 */
package zentalio.kajabiapp.fragments.misc;

import java.util.Stack;

import zentalio.kajabiapp.datamodels.miscenums.KnowledgeProductType;
import zentalio.kajabiapp.stackmanagement.StackManager;
import zentalio.kajabiapp.stackmanagement.StackManagerException;

import app.util.ToastUtils;

public enum FragmentType {
    PostsOutlineFragment,
    UpdatesFragment, UpdateFragment, FavoritesFragment,
    FeedFragment, DrillDFeedCommentFragment, DrillDFeedPostFragment,TopicsFragment, TopicFragment, DrillDTopicCommentFragment,
    DrillDTopicPostFragment, MembersFragment, PostFragment, ProductSearchFragment, CommunitySearchFragment,
    DrillDCommunitySearchCommentFragment, DrillDCommunitySearchPostFragment,
    DrillDPushNotificationCommentFragment, DrillDPushNotificationPostFragment, PodcastFragment,

    @Deprecated BlankFragment;

    public static StackManager<FragmentType> removeTypesFromStackManager(StackManager<FragmentType> stackManager, final boolean courseMode) {
        // courseMode true removes the six course screens; false removes the thirteen community
        // screens. PodcastFragment and BlankFragment are in neither group, so they always survive.
        if (courseMode) {
            return FragmentType.removeTypesFromStackManager(stackManager,
                    PostsOutlineFragment, PostFragment, UpdatesFragment, FavoritesFragment,
                    ProductSearchFragment, UpdateFragment);
        } else {
            return FragmentType.removeTypesFromStackManager(stackManager,
                    TopicFragment, MembersFragment, CommunitySearchFragment, TopicsFragment,
                    FeedFragment,DrillDCommunitySearchPostFragment,DrillDTopicCommentFragment,
                    DrillDFeedCommentFragment,DrillDCommunitySearchCommentFragment, DrillDFeedPostFragment,
                    DrillDTopicPostFragment,DrillDPushNotificationCommentFragment, DrillDPushNotificationPostFragment);
        }
    }

    public FragmentType convertProductTypeToFragmentType(String  type){
        // The receiver plays no part; the string is parsed into a product type and handed to the
        // overload below, so its null results also come back from here.
        return convertProductTypeToFragmentType(KnowledgeProductType.Companion.parseType(type));
    }

    @Deprecated
    public boolean isTypeCommunity(){
        // True exactly for the thirteen types that the community branch of
        // removeTypesFromStackManager removes.
        switch (this) {
            case FeedFragment:
            case DrillDFeedPostFragment:
            case DrillDFeedCommentFragment:
            case TopicsFragment:
            case TopicFragment:
            case DrillDTopicCommentFragment:
            case DrillDTopicPostFragment:
            case MembersFragment:
            case CommunitySearchFragment:
            case DrillDCommunitySearchPostFragment:
            case DrillDCommunitySearchCommentFragment:
            case DrillDPushNotificationCommentFragment:
            case DrillDPushNotificationPostFragment:
                return true;
            default:
                return false;
        }
    }

    public FragmentType convertProductTypeToFragmentType(KnowledgeProductType kpType) {
        // A null type and every type other than Course or Community both yield null, so callers
        // must handle null.
        if(kpType == null) {
            return null;
        } else {
            switch(kpType){
                case Course:
                    return PostsOutlineFragment;
                case Community:
                    return FragmentType.FeedFragment;
                default:
                    return null;
            }
        }
    }

    // Removes every occurrence of the given types from the stack of the first tag.
    public static StackManager<FragmentType> removeTypesFromStackManager(StackManager<FragmentType> stackManager, FragmentType... fragments) {
        // A null manager, a manager with no tags, or a null varargs array comes back unchanged;
        // null entries inside the array are skipped by the while condition below.
        if (stackManager == null || stackManager.getTagCount() <= 0
                || fragments == null) {
            return stackManager;
        }
        StackManager.TagEntry tagEntry;
        try {
            // Only tag 0 is edited; stacks under other tags keep every type.
            tagEntry = stackManager.getTagEntry(0);

            if (tagEntry.fragments != null && tagEntry.fragments.size() > 0) {
                // This is the same Stack object the entry holds, so the removals below change the
                // entry directly.
                Stack<FragmentType> stack = tagEntry.fragments;
                for (FragmentType toRemove : fragments) {
                    // Example: with stack [Feed, Post, Feed] and Feed to remove, the first pass
                    // leaves [Post, Feed], the second leaves [Post], and contains then ends the
                    // loop.
                    while (toRemove != null && stack.contains(toRemove)) {
                        if (stackManager.loggingEnabled) {
                            ToastUtils.logIfThrowable("removing from tag 0 enum: " + toRemove);
                        }
                        // Stack.remove(Object) deletes only the first (bottom-most) match, so it
                        // runs again while a copy is left.
                        stack.remove(toRemove);
                    }
                }
                tagEntry.fragments = stack;
            }
        } catch (StackManagerException ex) {
            // A failure to read the entry is logged, and the manager is still returned below.
            ToastUtils.logIfThrowable(ex.toString());
        }

        // The same manager instance comes back, so callers can chain or reassign it.
        return stackManager;
    }

}
