/*
 * Shows a settings screen with two switches, one for autoplay and one for continuous playback.
 * onCreate runs three steps in a fixed order. initVariables reads both stored booleans through
 * appUtils. initUI binds the switch views. initDefaults sets the title and colors, copies the
 * loaded values into the switches, and then attaches a listener to each switch, with the activity
 * passed to each listener. Toolbar, upload, orientation and icon callbacks are left empty.
 * Push-notification and shortcut deep links both go to openDeepLink.
 */
package zentalio.kajabiapp.activities

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import app.listeners.AutoplaySwitchListener
import app.listeners.PlaybackSwitchListener
import com.kj119039.app.R
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple
import zentalio.kajabiapp.misc.AnalyticsEvents
import zentalio.kajabiapp.misc.Constants

class PlaybackOptionsActivity : ToolbarToParentActivity() {

    /**
     * Bound in initUI. Reading either switch earlier throws UninitializedPropertyAccessException.
     */
    lateinit var playback_options_activity_autoplay_switch: SwitchCompat
    lateinit var playback_options_activity_continuous_playback_switch: SwitchCompat

    /**
     * Exposed as a plain Java field. It is filled in initVariables with true as the fallback;
     * continuousPlayback gets false as its fallback.
     */
    @JvmField
    var autoplay = false
    @JvmField
    var continuousPlayback = false

    val LAYOUT_RES: Int = R.layout.playback_options_activity
    val ACTIVITY_NAME: String = "PlaybackOptionsActivityV2"

    /**
     * initVariables and initUI must both run before initDefaults, which reads the loaded flags and
     * the lateinit switches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LAYOUT_RES)
        initVariables()
        initUI()
        initDefaults()
    }

    override fun toolbarBackHit() {
        closeActivity()
    }

    override fun toolbarBackLongPressed() {
        // Not used
    }

    override fun titleHit() {}

    override fun titleLongPressed() {}

    override fun adjustCustomColorSettings() {
        setToolbarColor(colorWhite)
        applyStatusBarColor(colorBlack)
        titleView.setTextColor(colorBlack)
        backButton.setImageDrawable(chevronLeftDarkIcon)
    }

    /**
     * The analytics event is logged before super, because super may finish the activity.
     */
    override fun onBackPressed() {
        AnalyticsEvents.logNativeBackEvent(analytics, shortcutUrl)
        super.onBackPressed()
    }

    override fun initVariables() {
        // These keys must match the ones used wherever the preferences are written, or the
        // switches will show only the fallbacks.
        autoplay = appUtils.getBoolean("enable_autoplay", true)
        continuousPlayback = appUtils.getBoolean("cont_playback", false)
    }

    override fun initUI() {
        setupToolbar(ACTIVITY_NAME)
        playback_options_activity_continuous_playback_switch = findViewById(R.id.playback_options_activity_continuous_playback_switch)
        playback_options_activity_autoplay_switch = findViewById(R.id.playback_options_activity_autoplay_switch)
    }

    override fun initDefaults() {
        setTitleText(getString(R.string.playback_options))
        adjustCustomColorSettings()
        // The checked state is set before the listeners are attached, so this initial assignment
        // fires no listener callback.
        playback_options_activity_autoplay_switch.isChecked = autoplay
        playback_options_activity_continuous_playback_switch.isChecked = continuousPlayback
        playback_options_activity_autoplay_switch.setOnCheckedChangeListener(AutoplaySwitchListener(this@PlaybackOptionsActivity))
        playback_options_activity_continuous_playback_switch.setOnCheckedChangeListener(PlaybackSwitchListener(this@PlaybackOptionsActivity))
    }

    override fun onDataRefreshed() {
        // Do nothing
    }

    override fun fileUploadResult(success: Boolean, message: String) {}

    override fun fileUploadResult(
        success: Boolean,
        fileLink: String,
        fileURL: String,
        fileName: String,
        fileType: String,
        fileSize: String,
    ) {
    }

    /**
     * Push notifications and shortcut clicks are handled the same way.
     */
    override fun loadPushNotificationIntoActivity(webSimple: DeepLinkingPojoSimple) {
        openDeepLink(webSimple)
    }

    override fun loadShortcutClickIntoActivity(deepLinkingPojoSimple: DeepLinkingPojoSimple) {
        openDeepLink(deepLinkingPojoSimple)
    }

    override fun handleEventType(evt: Constants.ScreenOrientation) {
        // No action needed
    }

    override fun rightIVHit() {
        // Do nothing
    }

    override fun rightIVLongPressed() {
        // Do nothing
    }
}
