package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.kj119039.app.R;

import app.model.NoOpListener;

import androidx.core.content.ContextCompat;
import app.util.ColorUtils;
import app.util.ResultCallback;
import app.util.ToastUtils;

/**
 * Custom Progress dialog that can be used to show progress.
 */
public class ProgressDialog extends BaseDialog {
    //Default color for reached bar
    public int defaultReachedColor;
    //Default color for unreached bar
    public int defaultUnreachedColor;
    //Color for reached bar color
    public int reachedColor;
    //Color for unreached bar color
    public int unreachedColor;
    //Color for bg
    public int backgroundColor;
    //Number progress bar for showing the progress
    public NumberProgressBar progressBar;
    //Default Value
    public static final int DEFAULT_VALUE = 0;

    /**
     * Constructor for {@link ProgressDialog}
     *
     * @param context        - Context of application
     * @param cancelable     - Whether this dialog is cancelable
     * @param itemListener   - This can be used to send item back to the initiated class.
     * @param themeNumber    - Theme of the dialog
     * @param reachedColor   - Color string for reached bar
     * @param unreachedColor - Color string for unreached bar
     */
    public ProgressDialog(@NonNull Context context,
                          @Nullable Boolean cancelable,
                          @Nullable ResultCallback itemListener,
                          int themeNumber,
                          @Nullable String reachedColor,
                          @Nullable String unreachedColor) {
        super(context, cancelable, itemListener, themeNumber);
        this.reachedColor = ColorUtils.parseColorOrDefault(reachedColor);
        this.unreachedColor = ColorUtils.parseColorOrDefault(unreachedColor);
        this.defaultReachedColor = ContextCompat.getColor(context, R.color.zentalioBlue);
        // Black is the fallback for the unreached bar, both here and in applyBarColors.
        this.defaultUnreachedColor = Color.BLACK;

        // -100 means the color string could not be parsed
        if (this.reachedColor == -100) {
            this.reachedColor = this.defaultReachedColor;
        }
        if (this.unreachedColor == -100) {
            this.unreachedColor = Color.BLACK;
        }
        // Resolved once here and applied to the window in onCreate.
        backgroundColor = ContextCompat.getColor(context, R.color.SemiTransparent7);
    }

    //Apply colors for progress bar if it's not null
    public final void applyBarColors() {
        if (progressBar != null) {
            try {
                progressBar.setReachedBarColor(reachedColor);
            } catch (Exception e) {
                progressBar.setReachedBarColor(defaultReachedColor);
            }

            try {
                progressBar.setUnreachedBarColor(unreachedColor);
            } catch (Exception e) {
                progressBar.setUnreachedBarColor(defaultUnreachedColor);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run before setContentView. Failures are ignored so the layout still loads.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE); //no inner frame
            this.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        } catch (Exception e) {
            //Ignore
        }
        // Touches outside never close it. The back key closes it only when cancelable is set.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(cancelable);
        setContentView(R.layout.zentalio_simple_progress_loading_view);
        // The cast assumes the layout declares this view as a NumberProgressBar.
        progressBar = (NumberProgressBar) findViewById(R.id.simple_progress_bar);
        progressBar.setOnProgressBarListener(NoOpListener.PROGRESS_LISTENER);
        // Progress values are measured against 100.
        progressBar.setMax(100);
        progressBar.setProgressTextColor(Color.WHITE);
        // Must come after progressBar is assigned, or the null check skips coloring.
        applyBarColors();
        try {
            // getDimension returns the size in pixels, already scaled for the display. If this
            // fails, the bar keeps its default text size.
            float f = context.getResources().getDimension(R.dimen.text_size);
            String r = "X == " + String.valueOf(f);
            ToastUtils.logIfThrowable(r);
            progressBar.setProgressTextSize(f);
        } catch (Exception e) {
            //ignore
        }
    }
}
