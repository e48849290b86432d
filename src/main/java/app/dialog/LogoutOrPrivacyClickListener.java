/*
 * Routes a click to a static SettingsDialog handler. Kind 0 goes to onLogoutClick and any other
 * kind to onPrivacyClick; each call gets the owner dialog and the clicked view.
 */
package app.dialog;

import android.view.View;

public final class LogoutOrPrivacyClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsDialog owner;

    public LogoutOrPrivacyClickListener(SettingsDialog settingsDialog, int i) {
        this.kind = i;
        this.owner = settingsDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SettingsDialog.onLogoutClick(this.owner, view);
                return;
            default:
                SettingsDialog.onPrivacyClick(this.owner, view);
                return;
        }
    }
}
