/*
 * Uses Dagger to build a map from view model class to a provider of that view model, and binds the
 * app's ViewModelProvider.Factory to AppViewModelFactory, which reads that map. Each ordinary
 * entry's value comes from its class's injected constructor. The shared dispatcher is the
 * exception: CommunityViewModelFactory makes it once as a singleton, and that instance is then put
 * into the same map. Two entries must never use the same class as key, or Dagger fails the build.
 */
package di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import app.community.observers.AppConfigViewModel;
import app.community.observers.AuthViewModel;
import app.community.observers.CommunityViewModel;
import app.community.observers.CaptionsViewModel;
import app.community.observers.FeedViewModel;
import app.community.observers.ItemsViewModel;
import app.community.observers.MentionablesViewModel;
import app.community.observers.OkHttpRequester;
import app.community.observers.PodcastViewModel;
import app.community.observers.PostViewModel;
import app.community.observers.ProductViewModel;
import app.community.observers.RepositoryViewModel;
import app.community.observers.SiteViewModel;
import app.community.observers.TopicsViewModel;
import app.community.observers.UpdatesViewModel;
import android.app.Application;

import javax.inject.Provider;
import javax.inject.Singleton;

import app.community.viewmodel.CommunityViewModelFactory;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.Multibinds;
import viewmodel.HomeSharedViewModel;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.SiteRepository;

/**
 * The view models AppViewModelFactory can create. Add one with
 * {@code @Binds @IntoMap @ViewModelKey(XViewModel.class) abstract ViewModel bindX(XViewModel viewModel);}
 * where XViewModel has an {@code @Inject} constructor (its dependencies, e.g. CoreRepository, come from
 * the other modules).
 */
@Module
public abstract class ViewModelModule {

    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();

    /**
     * Anything that injects ViewModelProvider.Factory receives AppViewModelFactory.
     */
    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(AppViewModelFactory factory);

    @Binds @IntoMap @ViewModelKey(AppConfigViewModel.class)
    abstract ViewModel bindAppConfigViewModel(AppConfigViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(AuthViewModel.class)
    abstract ViewModel bindAuthViewModel(AuthViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(SiteViewModel.class)
    abstract ViewModel bindSiteViewModel(SiteViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(UpdatesViewModel.class)
    abstract ViewModel bindUpdatesViewModel(UpdatesViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(PostViewModel.class)
    abstract ViewModel bindPostViewModel(PostViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(ProductViewModel.class)
    abstract ViewModel bindProductViewModel(ProductViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(PodcastViewModel.class)
    abstract ViewModel bindPodcastViewModel(PodcastViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(RepositoryViewModel.class)
    abstract ViewModel bindRepositoryViewModel(RepositoryViewModel viewModel);

    /**
     * Keyed by app.community.observers.CommunityViewModel, a different class from the shared
     * app.community.viewmodel.CommunityViewModel bound further down, so the two keys do not
     * collide.
     */
    @Binds @IntoMap @ViewModelKey(CommunityViewModel.class)
    abstract ViewModel bindCommunityViewModel(CommunityViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(FeedViewModel.class)
    abstract ViewModel bindFeedViewModel(FeedViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(TopicsViewModel.class)
    abstract ViewModel bindTopicsViewModel(TopicsViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(OkHttpRequester.class)
    abstract ViewModel bindOkHttpRequester(OkHttpRequester viewModel);

    @Binds @IntoMap @ViewModelKey(ItemsViewModel.class)
    abstract ViewModel bindItemsViewModel(ItemsViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(CaptionsViewModel.class)
    abstract ViewModel bindCaptionsViewModel(CaptionsViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(MentionablesViewModel.class)
    abstract ViewModel bindMentionablesViewModel(MentionablesViewModel viewModel);

    /** The fragments' dispatcher: one instance for the app, shared by MainActivity and HomeSharedViewModel. */
    @Provides @Singleton
    static app.community.viewmodel.CommunityViewModel provideSharedCommunityViewModel(Provider<Application> application,
            Provider<CoreRepository> repository, Provider<SiteRepository> db) {
        // Providers are passed instead of instances, so the factory decides when the application,
        // repository and database are obtained. @Singleton keeps this one result for the
        // component's lifetime. The cast throws ClassCastException if get() returns another type.
        return (app.community.viewmodel.CommunityViewModel) new CommunityViewModelFactory(application, repository, db).get();
    }

    /**
     * Puts the singleton from provideSharedCommunityViewModel into the map, so a request through
     * the map for this class yields that same instance.
     */
    @Binds @IntoMap @ViewModelKey(app.community.viewmodel.CommunityViewModel.class)
    abstract ViewModel bindSharedCommunityViewModel(app.community.viewmodel.CommunityViewModel viewModel);

    @Binds @IntoMap @ViewModelKey(HomeSharedViewModel.class)
    abstract ViewModel bindHomeSharedViewModel(HomeSharedViewModel viewModel);
}
