package di;

import dagger.Module;

/**
 * The activities, fragments and services that Dagger injects. Each one in the build gets
 * {@code @ContributesAndroidInjector abstract XActivity contributeXActivity();} here; the class then
 * extends DaggerAppCompatActivity / DaggerFragment / DaggerService (or calls AndroidInjection.inject)
 * and receives its {@code @Inject} fields from AppComponent. The activities are listed in ActivityBindingModule.
 */
@Module(includes = {ActivityBindingModule.class, FragmentBindingModule.class, ServiceBindingModule.class})
public abstract class AndroidBindingModule {
}
