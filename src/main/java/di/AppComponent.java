/*
 * Declares the modules whose bindings make up the singleton graph. Dagger generates the
 * implementation, and the factory's create takes the Application that the rest of the graph is
 * built from.
 */
package di;

import android.app.Application;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.ApiClient;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.CoreDB;
import zentalio.kajabiapp.persistence.DatabaseUtilities;
import zentalio.kajabiapp.persistence.SiteRepository;

/**
 * The app's object graph, built once by MyApplication: it injects MyApplication and, through
 * AndroidBindingModule, the activities, fragments and services. The methods below hand out the
 * shared objects to code that is not injected.
 */
@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AndroidBindingModule.class,
        AppModule.class,
        NetworkModule.class,
        DatabaseModule.class,
        ViewModelModule.class
})
public interface AppComponent extends AndroidInjector<MyApplication> {

    // Each @Singleton binding is created once per component, so these getters return the same
    // objects that the injected classes get.
    CoreRepository coreRepository();

    SiteRepository siteRepository();

    CoreDB coreDB();

    ApiClient apiClient();

    AppExecutors appExecutors();

    AppViewModelFactory viewModelFactory();

    DatabaseUtilities databaseUtilities();

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Application application);
    }
}
