package zentalio.kajabiapp.customutils;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Holds a View for use with the custom view callback
 */
@SuppressWarnings("unused")
public class ViewHolder {
    /**
     * Leaves view null.
     */
    public ViewHolder() {
    }

    /**
     * Holds view for use with custom view callback
     *
     * @param view_ custom view for the callback
     */
    public ViewHolder(View view_, int notUsed, WebChromeClient.CustomViewCallback notUsed2) {
        // Only the view is kept. The int and the callback are accepted and dropped.
        this.view = view_;
    }

    /**
     * Built from a file chooser request; holds no view
     *
     * @param uploadMessage_ not used
     * @param notUsed_       not used
     */
    public ViewHolder(ValueCallback<Uri[]> uploadMessage_, WebChromeClient.FileChooserParams notUsed_) {
    }

    /**
     * Stays null unless the view constructor was used. Both other constructors leave it unset.
     */
    @SuppressWarnings("CanBeFinal")
    @com.google.gson.annotations.SerializedName("view")
    public View view = null;
}
