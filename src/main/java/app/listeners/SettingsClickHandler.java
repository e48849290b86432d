/*
 * Handles two settings rows with one listener: type 0 opens the terms-of-service link from a
 * string resource through the activity's browser helper, and every other type logs out the email
 * held by the shared SiteConfig instance.
 */
package app.listeners;

import android.view.View;

import com.kj119039.app.R;

import java.util.Objects;

import zentalio.kajabiapp.activities.SettingsActivityWL;
import zentalio.kajabiapp.misc.SiteConfig;

public final class SettingsClickHandler implements View.OnClickListener {
    public final int type;
    public final SettingsActivityWL activity;

    @Override
    public final void onClick(View v) {
        int clickType = this.type;
        SettingsActivityWL settingsActivityWL = this.activity;
        switch (clickType) {
            case 0:
                settingsActivityWL.openUrlInBrowser(settingsActivityWL.getString(R.string.wl_tos_link));
                return;
            default:
                Objects.requireNonNull(settingsActivityWL);
                settingsActivityWL.logoutEmail(SiteConfig.instance.associatedEmail);
                return;
        }
    }

    /**
     * Arguments arrive as activity then type, the reverse of the field order.
     */
    public SettingsClickHandler(SettingsActivityWL obj, int v) {
        this.type = v;
        this.activity = obj;
    }
}
