/*
 * Forwards taps on an announcement row to the announcement adapter's result callback. The result
 * code depends on the action number chosen at construction. Nothing is sent while the adapter's
 * ready flag is true.
 */
package app.adapters;

import android.view.View;

import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;

public final class AnnouncementActionListener implements View.OnClickListener {
    public final int action;
    public final ProductAnnouncementAdapter adapter;
    public final ProductAnnouncement announcement;
    
    public AnnouncementActionListener(final ProductAnnouncementAdapter adapter, final ProductAnnouncement announcement, final int action) {
        this.action = action;
        this.adapter = adapter;
        this.announcement = announcement;
    }
    
    @Override
    public final void onClick(final View view) {
        // Any nonzero action, such as the 1 the adapter uses for the read-more label, reports
        // 7367. Action 0 falls through and reports 7366.
        if (this.action != 0) {
            if (!this.adapter.ready) {
                this.adapter.listener.onResult(this.announcement, 7367);
            }
            return;
        }
        if (!this.adapter.ready) {
            this.adapter.listener.onResult(this.announcement, 7366);
        }
    }
}
