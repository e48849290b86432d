/*
 * Dialog that collects a link. The submit button starts disabled and LinkTextWatcher enables it
 * only for a valid web address; ViewClickHandler handles the close button, ClickActionListener the
 * submit button, and both receive this dialog. insertText puts given text in the field already
 * selected, and show focuses the field and opens the keyboard.
 */
package app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.ResultCallback;
import app.util.StringUtils;
import androidx.core.content.ContextCompat;
import app.listeners.ClickActionListener;
import app.listeners.ViewClickHandler;

import com.kj119039.app.R;

import zentalio.kajabiapp.customutils.ZentalioUtilities;

import mellemex.kajabiui.customui.ZentalioButtonBlueSquare;

public class InsertLinkDialog extends Dialog {

    public Context context;
    public ResultCallback listener;
    public ZentalioButtonBlueSquare submitButton;
    public AppCompatEditText linkEditText;
    public AppCompatImageView closeButton;

    public InsertLinkDialog(Context context, final ResultCallback listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // The layout must be set before the findViewById calls, otherwise they find no views.
        this.setContentView(R.layout.insert_link_dialog);

        RelativeLayout rl11 = (RelativeLayout) this.findViewById(R.id.insert_link_dialog_top_layout);
        RelativeLayout rl22 = (RelativeLayout) this.findViewById(R.id.insert_link_dialog_center_layout);
        RelativeLayout rl33 = (RelativeLayout) this.findViewById(R.id.insert_link_dialog_bottom_layout);
        linkEditText = (AppCompatEditText) this.findViewById(R.id.insert_link_dialog_et);
        submitButton = (ZentalioButtonBlueSquare) this.findViewById(R.id.insert_link_dialog_submit_button);
        closeButton = (AppCompatImageView) this.findViewById(R.id.insert_link_dialog_close_x_iv);

        // Lets the back key dismiss the dialog.
        this.setCancelable(true);

        // The watcher reads submitButton from this dialog, so that field is assigned before the
        // watcher is attached.
        linkEditText.addTextChangedListener(new LinkTextWatcher(this));

        closeButton.setOnClickListener(new ViewClickHandler(this));

        submitButton.setText(this.context.getString(R.string.insert));
        // Disabled until the watcher accepts the typed text as a web address.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new ClickActionListener(this));

        // A drawable built from white and the grey icon colour becomes the field background.
        Drawable shape = ZentalioUtilities.createRoundedDrawable(ContextCompat.getColor(this.context, R.color.white), 32f,
                ContextCompat.getColor(this.context, R.color.zentalioIconsGrey), 5);

        linkEditText.setBackgroundDrawable(shape);
    }

    /**
     * Enter text into the text field
     *
     * @param text text to enter
     */
    public void insertText(String text) {
        // Null or empty input leaves the field as it was.
        if (StringUtils.isNullOrEmpty(text)) {
            return;
        }
        if (this.linkEditText.getText() != null) {
            // Clearing before appending leaves the field holding only the new text, with the caret
            // after it.
            if (!StringUtils.isNullOrEmpty(linkEditText.getText().toString())) {
                linkEditText.setText("");
            }
            linkEditText.append(text);
            try {
                // Selecting everything lets the next keystroke replace the inserted text; any
                // exception here is ignored.
                linkEditText.setSelectAllOnFocus(true);
                linkEditText.selectAll();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void show() {
        super.show();
        try {
            // Posting runs the focus and keyboard request from the view's message queue after show
            // has returned; exceptions are ignored.
            linkEditText.post(() -> { linkEditText.requestFocus(); ((android.view.inputmethod.InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).showSoftInput(linkEditText, 0); });
        } catch (Exception ex) {

        }
    }

}
