/*
 * Routes a click to a static SettingsDialog handler. Kind 0 goes to onCloseClick and any other
 * kind to onTosClick; each call gets the owner dialog and the clicked view.
 */
package app.dialog;

import android.view.View;

public final class CloseOrTosClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsDialog owner;

    public CloseOrTosClickListener(SettingsDialog settingsDialog, int i) {
        this.kind = i;
        this.owner = settingsDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SettingsDialog.onCloseClick(this.owner, view);
                return;
            default:
                SettingsDialog.onTosClick(this.owner, view);
                return;
        }
    }
}
