/*
 * Extends Telescope's EmailLens only to supply a fixed body: the subject and recipient go to the
 * parent, and the body is kept here.
 */
package bugreport;

import android.app.Activity;

import com.mattprecious.telescope.EmailLens;

/**
 * Telescope's email lens: the screenshot goes by email to the support address with the given
 * subject and the device report as body.
 */
public class BugReportLens extends EmailLens {

    public final String body;

    public BugReportLens(Activity activity, String subject, String body, String email) {
        super(activity, subject, email);
        this.body = body;
    }

    /**
     * Returns the stored text for every report, in place of the parent's default body.
     */
    @Override
    protected String getBody() {
        return body;
    }
}
