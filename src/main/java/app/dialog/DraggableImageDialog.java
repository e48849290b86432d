/*
 * Shows a caller-supplied view in a full-screen, title-less dialog. For a zoomable ImageView it
 * attaches a DragZoomTouchListener, which keeps its drag and pinch state in this dialog's public
 * fields. onCreate moves the view into the layout's root FrameLayout. show starts playback when
 * the view is a PlayerView. Every dismiss call reports (null, -1) to itemListener first.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;
import com.kj119039.app.R;

import app.helpers.BooleanUtil;
import app.ui.callbacks.Refreshable;
import app.util.ResultCallback;

public class DraggableImageDialog extends Dialog {
    @Nullable
    public ResultCallback itemListener;
    @Nullable
    public Refreshable errorCallback;
    public boolean cancelable;
    @NonNull
    public View view;
    public boolean zoomable;
    /**
     * Distance from the raw touch point to the view's position, set on first finger down so the
     * view follows the finger without jumping.
     */
    public float offsetX,offsetY;
    public boolean isDragging;


    /**
     * Finger positions in the order x0, x1, y0, y1; filled on second finger down and set back to
     * null by the other resets.
     */
    public float[] pointerCoords = null;
    /**
     * 0 idle, 1 one-finger drag, 2 two-finger zoom.
     */
    public int touchMode = 0;
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    /**
     * Finger gap at the last zoom step, used as the divisor of the next scale factor.
     */
    public float startDistance = 1f;

    public DraggableImageDialog(@NonNull Context context,
                                @Nullable Boolean cancelable,
                                @Nullable Boolean zoomable,
                                @Nullable ResultCallback itemListener,
                                @Nullable Refreshable errorCallback,
                                @NonNull View view) {
        super(context);
        this.view = view;
        this.itemListener = itemListener;
        this.errorCallback = errorCallback;
        this.cancelable = BooleanUtil.isTrue(cancelable);
        this.zoomable = BooleanUtil.isTrue(zoomable);
    }

    public final float distanceBetweenPointers(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // The cast truncates to whole pixels. Fingers 3 apart in x and 4 in y give 5, while gaps
        // of 1 and 1 give 1, not 1.41.
        float f = (int) Math.sqrt(x*x+y*y);
        return f;
    }
    /**
     * Returns, in degrees from -180 to 180 by atan2, the angle of the line from pointer 1 to
     * pointer 0.
     */
    public final float angleBetweenPointers(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        double degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
        return (float) degrees;
    }

    @Override
    public void dismiss() {
        // The listener is notified before super.dismiss, so it gets -1 on every dismiss call, not
        // only after a button press.
        if(this.itemListener != null){
            this.itemListener.onResult(null, -1);
        }
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this block runs before any
        // content is added.
        try {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Equivalent to calling requestFeature(Window.FEATURE_NO_TITLE)
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setBackgroundDrawableResource(R.color.SemiTransparent2);
        } catch (Exception e){
            e.printStackTrace();
        }
        this.setCanceledOnTouchOutside(cancelable);
        this.setCancelable(cancelable);
        setContentView(R.layout.zentalio_fullscreen_dynamic_dialog);
        if(view != null) {
            // A view can have only one parent, so it is detached first; addView would otherwise
            // throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout root = (FrameLayout) this.findViewById(R.id
                    .rootview_zentalio_fullscreen_dynamic_dialog);
            root.addView(view);
            if(view instanceof ImageView && zoomable){
                try {
                    ((ImageView)view).setOnTouchListener(new DragZoomTouchListener(this));
                } catch (Exception ignored){}
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Stretching the window after start makes the dialog cover the whole screen.
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            // An exception from super.show is not rethrown. errorCallback.refresh runs in its
            // place, and the playback step below still runs.
            super.show();
        } catch (Exception e){
            if(errorCallback != null){
                errorCallback.refresh();
            }
        }
        try {
            // A PlayerView starts playing as soon as the dialog is shown. Any exception in this
            // step is ignored.
            if(view instanceof PlayerView){
                ((PlayerView)view).getPlayer().setPlayWhenReady(true);
            }
        } catch (Exception ignored) {}
    }
}
