/*
 * Lists one abstract method for each injected activity. Dagger reads the annotation at compile
 * time, generates a subcomponent for each activity under AppComponent and registers its injector;
 * no method here is ever called. The injector is looked up by the object's exact runtime class, so
 * a subclass of a listed activity is not covered and needs its own line. An activity that asks for
 * injection without a line here fails at run time, because no injector is bound for it.
 */
package di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import zentalio.kajabiapp.activities.DeepLinkingActivity;
import zentalio.kajabiapp.activities.EmailConfirmationActivity;
import zentalio.kajabiapp.activities.EmailConfirmedActivity;
import zentalio.kajabiapp.activities.EmailPWLoginActivity;
import zentalio.kajabiapp.activities.EmailSettingsActivity;
import zentalio.kajabiapp.activities.EmptyActivity;
import zentalio.kajabiapp.activities.EnterEmailOnboardingActivity;
import zentalio.kajabiapp.activities.ForcedUpdateActivity;
import zentalio.kajabiapp.activities.MainActivity;
import zentalio.kajabiapp.activities.PlaybackOptionsActivity;
import zentalio.kajabiapp.activities.PostLauncherActivity;
import zentalio.kajabiapp.activities.PostLauncherActivityWL;
import zentalio.kajabiapp.activities.PreMainActivity;
import zentalio.kajabiapp.activities.PreMainActivityWL;
import zentalio.kajabiapp.activities.ResetDeviceActivity;
import zentalio.kajabiapp.activities.SelectSitesActivity;
import zentalio.kajabiapp.activities.SettingsActivity;
import zentalio.kajabiapp.activities.SettingsActivityWL;
import zentalio.kajabiapp.activities.SettingsSiteActivity;
import zentalio.kajabiapp.activities.SettingsSiteNotificationsActivity;
import zentalio.kajabiapp.activities.ShortcutBaseActivity;
import zentalio.kajabiapp.activities.TestActivity;
import zentalio.kajabiapp.activities.TutorialActivity;

/**
 * The activities Dagger injects (every one but LaunchActivity). AndroidBindingModule includes it
 * once the activities are in the build.
 */
@Module
public abstract class ActivityBindingModule {
    /**
     * Method names only shape the generated code and their order does not matter; a new activity
     * is added the same way.
     */
    @ContributesAndroidInjector abstract DeepLinkingActivity contributeDeepLinkingActivity();
    @ContributesAndroidInjector abstract EmailConfirmationActivity contributeEmailConfirmationActivity();
    @ContributesAndroidInjector abstract EmailConfirmedActivity contributeEmailConfirmedActivity();
    @ContributesAndroidInjector abstract EmailPWLoginActivity contributeEmailPWLoginActivity();
    @ContributesAndroidInjector abstract EmailSettingsActivity contributeEmailSettingsActivity();
    @ContributesAndroidInjector abstract EmptyActivity contributeEmptyActivity();
    @ContributesAndroidInjector abstract EnterEmailOnboardingActivity contributeEnterEmailOnboardingActivity();
    @ContributesAndroidInjector abstract ForcedUpdateActivity contributeForcedUpdateActivity();
    @ContributesAndroidInjector abstract MainActivity contributeMainActivity();
    @ContributesAndroidInjector abstract PlaybackOptionsActivity contributePlaybackOptionsActivity();
    @ContributesAndroidInjector abstract PostLauncherActivity contributePostLauncherActivity();
    /**
     * Each WL class has its own line next to the class it pairs with, because each one is looked
     * up by its own class.
     */
    @ContributesAndroidInjector abstract PostLauncherActivityWL contributePostLauncherActivityWL();
    @ContributesAndroidInjector abstract PreMainActivity contributePreMainActivity();
    @ContributesAndroidInjector abstract PreMainActivityWL contributePreMainActivityWL();
    @ContributesAndroidInjector abstract ResetDeviceActivity contributeResetDeviceActivity();
    @ContributesAndroidInjector abstract SelectSitesActivity contributeSelectSitesActivity();
    @ContributesAndroidInjector abstract SettingsActivity contributeSettingsActivity();
    @ContributesAndroidInjector abstract SettingsActivityWL contributeSettingsActivityWL();
    @ContributesAndroidInjector abstract SettingsSiteActivity contributeSettingsSiteActivity();
    @ContributesAndroidInjector abstract SettingsSiteNotificationsActivity contributeSettingsSiteNotificationsActivity();
    @ContributesAndroidInjector abstract ShortcutBaseActivity contributeShortcutBaseActivity();
    @ContributesAndroidInjector abstract TestActivity contributeTestActivity();
    @ContributesAndroidInjector abstract TutorialActivity contributeTutorialActivity();
}
