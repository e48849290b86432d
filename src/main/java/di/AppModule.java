/*
 * Only DatabaseUtilities is scoped here. The other providers either return the application itself
 * or pass on objects that static holders already keep.
 */
package di;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import javax.inject.Singleton;

import app.util.GsonHolder;
import dagger.Module;
import dagger.Provides;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.persistence.DatabaseUtilities;
import zentalio.kajabiapp.utilities.AppUtils;

/** The application-wide objects: context, preferences, analytics, executors, Gson. */
@Module
public class AppModule {

    @Provides
    static Context provideContext(Application application) {
        // Every injected Context is the application, never an activity, so singletons that hold it
        // do not keep a screen alive.
        return application;
    }

    @Provides
    static AppUtils provideAppUtils() {
        return MyApplication.getSharedPrefsInstance();
    }

    @Provides
    @Singleton
    static DatabaseUtilities provideDatabaseUtilities(Context context) {
        return new DatabaseUtilities(context);
    }

    @Provides
    static FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    @Provides
    static AppExecutors provideAppExecutors() {
        return AppExecutors.getInstance();
    }

    @Provides
    static Gson provideGson() {
        // Dagger builds no Gson of its own; injected code gets the one that GsonHolder holds.
        return GsonHolder.gson;
    }
}
