package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kj119039.app.R;

import androidx.core.content.ContextCompat;
import app.util.ResultCallback;

/**
 * <h1>Custom dialog for loading.</h1>
 * This can be used to load the dialog while the application takes
 * time in doing its work.
 */

public class LoadingAnimationDialog extends BaseDialog {
    /**
     * Resolved once in the constructor and applied to the window in onCreate.
     */
    public int backgroundColor;

    /**
     * @param context      - Context of application
     * @param cancelable   - Whether this dialog is cancelable
     * @param itemListener - This can be used to send item back to the initiated class.
     * @param themeNumber  - Theme of the dialog
     */
    public LoadingAnimationDialog(@NonNull Context context, 
                                  @Nullable Boolean cancelable,
                                  @Nullable ResultCallback itemListener, 
                                  int themeNumber) {
        super(context, cancelable, itemListener, themeNumber);
        backgroundColor = ContextCompat.getColor(context, R.color.whiteSemiTransparent9);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView. Failures are ignored so the
        // layout still loads.
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE); //no inner frame
            this.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        } catch (Exception e){
            //Ignore
        }
        // Touches outside never close the loader. The back key closes it only when cancelable is
        // set.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(cancelable);
        this.setContentView(R.layout.zentalio_loading_animationv2);
    }
}
