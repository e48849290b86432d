/*
 * Gives each listed service its own Dagger subcomponent, so that AndroidInjection.inject can find
 * an injector for it; a service not listed here cannot be injected through Injector.inject.
 */
package di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import zentalio.kajabiapp.firebase.MyFirebaseMessagingService;
import zentalio.kajabiapp.services.BackgroundAudioService;

/** The services Dagger injects (each calls injection.Injector.inject in onCreate). */
@Module
public abstract class ServiceBindingModule {
    @ContributesAndroidInjector abstract BackgroundAudioService contributeBackgroundAudioService();
    @ContributesAndroidInjector abstract MyFirebaseMessagingService contributeMyFirebaseMessagingService();
}
