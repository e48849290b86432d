/*
 * Registers an injector for each fragment class, the same way ActivityBindingModule does for
 * activities. This module sits in AppComponent rather than inside an activity's subcomponent, so
 * each fragment's subcomponent is a child of AppComponent. Fragments therefore get the app-wide
 * bindings, not anything bound only for MainActivity. Lookup is by the fragment's exact class, so
 * subclasses need their own line.
 */
package di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import zentalio.kajabiapp.fragments.v2fragments.CommunitySearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.FavoritesFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedPostDrillFragment;
import zentalio.kajabiapp.fragments.v2fragments.MembersFragment;
import zentalio.kajabiapp.fragments.v2fragments.PodcastFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV1;
import zentalio.kajabiapp.fragments.v2fragments.ProductSearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.PushNotificationCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.PushNotificationPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.SearchCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.SearchPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicsFragment;
import zentalio.kajabiapp.fragments.v2fragments.UpdateDetailFragment;
import zentalio.kajabiapp.fragments.v2fragments.UpdatesListFragment;

/**
 * The fragments Dagger injects: the DaggerFragment screens MainActivity creates (its fragment
 * fields). AndroidBindingModule includes it.
 */
@Module
public abstract class FragmentBindingModule {
    /**
     * A fragment that asks for injection but is missing here fails at run time, because no
     * injector is bound for its class.
     */
    @ContributesAndroidInjector abstract CommunitySearchFragment contributeCommunitySearchFragment();
    @ContributesAndroidInjector abstract FavoritesFragment contributeFavoritesFragment();
    @ContributesAndroidInjector abstract FeedCommentFragment contributeFeedCommentFragment();
    @ContributesAndroidInjector abstract FeedFragment contributeFeedFragment();
    @ContributesAndroidInjector abstract FeedPostDrillFragment contributeFeedPostDrillFragment();
    @ContributesAndroidInjector abstract MembersFragment contributeMembersFragment();
    @ContributesAndroidInjector abstract PodcastFragment contributePodcastFragment();
    @ContributesAndroidInjector abstract PostFragment contributePostFragment();
    /**
     * Method names and order are free; only the return type decides which class the injector is
     * for.
     */
    @ContributesAndroidInjector abstract PostsOutlineFragmentV1 contributePostsOutlineFragmentV1();
    @ContributesAndroidInjector abstract ProductSearchFragment contributeProductSearchFragment();
    @ContributesAndroidInjector abstract PushNotificationCommentFragment contributePushNotificationCommentFragment();
    @ContributesAndroidInjector abstract PushNotificationPostFragment contributePushNotificationPostFragment();
    @ContributesAndroidInjector abstract SearchCommentFragment contributeSearchCommentFragment();
    @ContributesAndroidInjector abstract SearchPostFragment contributeSearchPostFragment();
    @ContributesAndroidInjector abstract TopicCommentFragment contributeTopicCommentFragment();
    @ContributesAndroidInjector abstract TopicFragment contributeTopicFragment();
    @ContributesAndroidInjector abstract TopicPostFragment contributeTopicPostFragment();
    @ContributesAndroidInjector abstract TopicsFragment contributeTopicsFragment();
    @ContributesAndroidInjector abstract UpdateDetailFragment contributeUpdateDetailFragment();
    /**
     * Each line references its fragment class, so removing a fragment class also means removing
     * its line, or the build fails.
     */
    @ContributesAndroidInjector abstract UpdatesListFragment contributeUpdatesListFragment();
}
