/*
 * Enables the dialog's submit button only while the field, with spaces trimmed, passes
 * UrlValidator.isWebUrl; the other two callbacks do nothing.
 */
package app.widgets;

import android.text.Editable;
import android.text.TextWatcher;

import zentalio.kajabiapp.customutils.UrlValidator;

/*
 Text watcher for the url input value
 */
public class LinkTextWatcher implements TextWatcher {

    public final InsertLinkDialog dialog;

    public LinkTextWatcher(InsertLinkDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Disabling first means each early return below leaves the button disabled; text of only
        // spaces, for example, stops at the trim check.
        this.dialog.submitButton.setEnabled(false);
        if (s == null) {
            return;
        }
        if (s.length() <= 0) {
            return;
        }
        if (s.toString().trim().length() <= 0) {
            return;
        }
        // The trimmed text is checked, so leading or trailing spaces alone do not make a valid
        // address fail.
        if (UrlValidator.isWebUrl(s.toString().trim())) {
            this.dialog.submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
