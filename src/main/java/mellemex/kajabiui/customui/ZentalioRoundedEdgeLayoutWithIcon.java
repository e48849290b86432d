/*
 * Builds a clickable pill from the rounded_edge_layout_with_icon layout: a ripple root holding a
 * text view and an image view. Clicks on the ripple root go to a ViewClickHandler built with this
 * view, and setListener stores the handler in the public listener field. The background starts as
 * a mutated copy of a blue drawable, which setTheBackground tints. setOverallSize resizes the
 * icon, text and padding together for each size step.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.kj119039.app.R;

import callbacks.EventHandler;

import androidx.core.widget.ImageViewCompat;

import sizing.OverallSize;

import app.listeners.ViewClickHandler;

public class ZentalioRoundedEdgeLayoutWithIcon extends LinearLayout {

    public EventHandler listener;
    public Context context;
    public LayoutInflater inflater;
    public AppCompatImageView imageView;
    public AppCompatTextView textView;
    /**
     * Root of the inflated layout; it takes both the clicks and the background.
     */
    public PGMaterialRippleLayout rippleLayout;
    /**
     * Tinted and reapplied by setTheBackground; setTheBackgroundDrawable does not touch it.
     */
    public Drawable background;

    public ZentalioRoundedEdgeLayoutWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.setDrawingCacheEnabled(true);
        this.inflater.inflate(R.layout.rounded_edge_layout_with_icon, this, true);
        // mutate() gives this instance its own drawable state, so setTint here does not recolour
        // other views loaded from the same resource.
        background = this.context.getResources().getDrawable(R.drawable.zentalio_multipurpose_button_blue, null).mutate();
        rippleLayout = findViewById(R.id.rootview);
        RelativeLayout rellay = findViewById(R.id.rounded_edge_layout_rellay);
        textView = findViewById(R.id.rounded_edge_layout_tv);
        imageView = findViewById(R.id.rounded_edge_layout_iv);
        // Clicks are registered on the ripple root, not on this LinearLayout itself.
        rippleLayout.setOnClickListener(new ViewClickHandler(this));
    }

    public void setImage(int drawableId){
        imageView.setImageResource(drawableId);
    }

    public void setImage(Drawable drawable){
        imageView.setImageDrawable(drawable);
    }

    public void setImage(Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
    }

    /**
     * valueOf wraps the colour in a single-colour list, so the tint is the same in every view
     * state.
     */
    public void setImageColor(int color){
        try {
            ImageViewCompat.setImageTintList(imageView, android.content.res.ColorStateList.valueOf(color));
        } catch (Exception w){
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
        }
    }

    public void setListener(EventHandler listener) {
        this.listener = listener;
    }

    /**
     * Casts the icon's params to RelativeLayout.LayoutParams, so the icon's parent must be a
     * RelativeLayout or the cast throws. Dimensions are read in pixels and cast to int, which
     * drops the fraction. The setPadding values are raw pixels. A null size throws
     * NullPointerException at the switch.
     */
    public void setOverallSize(OverallSize overallSize){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        switch (overallSize){
            case XSmall:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_xxxsmall));
                params.height = (int)context.getResources().getDimension(R.dimen.square_image_sizing_xxsmall);
                params.width = (int)context.getResources().getDimension(R.dimen.square_image_sizing_xxsmall);
                this.textView.setPadding(3, 3, 3, 3);
                this.imageView.setPadding(3, 3, 3, 3);
                break;
            case XXSmall:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_xxxxxsmall));
                params.height = (int)context.getResources().getDimension(R.dimen.square_image_sizing_xxxsmall);
                params.width = (int)context.getResources().getDimension(R.dimen.square_image_sizing_xxxsmall);
                this.textView.setPadding(0, 0, 0, 0);
                this.imageView.setPadding(0, 0, 0, 0);
                break;
            // Small sets no text size, so the text keeps whatever size it had before.
            case Small:
                params.height = (int)context.getResources().getDimension(R.dimen.square_image_sizing_xsmall);
                params.width = (int)context.getResources().getDimension(R.dimen.square_image_sizing_xsmall);
                this.textView.setPadding(5, 5, 5, 5);
                this.imageView.setPadding(5, 5, 5, 5);
                break;
            // Large and XLarge share the same icon size and differ only in text size and padding.
            case Large:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
                params.height = (int)context.getResources().getDimension(R.dimen.square_image_sizing);
                params.width = (int)context.getResources().getDimension(R.dimen.square_image_sizing);
                this.textView.setPadding(7,7,7,7);
                this.imageView.setPadding(7,7,7,7);
                break;
            case XLarge:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_large));
                params.height = (int)context.getResources().getDimension(R.dimen.square_image_sizing);
                params.width = (int)context.getResources().getDimension(R.dimen.square_image_sizing);
                this.textView.setPadding(10,10,10,10);
                this.imageView.setPadding(10,10,10,10);
                break;
            // Any other size uses the small icon dimension, xsmall text and 4 pixel padding.
            default:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_xsmall));
                params.height = (int)context.getResources().getDimension(R.dimen.square_image_sizing_small);
                params.width = (int)context.getResources().getDimension(R.dimen.square_image_sizing_small);
                this.textView.setPadding(4,4,4,4);
                this.imageView.setPadding(4,4,4,4);
                break;
        }
        // Setting the params again is what makes the icon take the new width and height.
        this.imageView.setLayoutParams(params);
    }

    public void setText(String text){
        // A null text is shown as an empty string.
        text = text == null ? "" : text;
        this.textView.setText(text);
    }

    public void setTextColor(int color){
        this.textView.setTextColor(color);
    }

    /**
     * Set the background color; when a background drawable is present it is tinted with the color
     */
    public void setTheBackground(int color){
        // background is non-null after the constructor, so the plain-colour branch runs only if
        // the public field was set to null.
        if (background == null){
            rippleLayout.setBackgroundColor(color);
        } else {
            background.setTint(color);
            rippleLayout.setBackground(background);
        }
    }

    /**
     * Set the background from a drawable resource id
     */
    public void setTheBackgroundDrawable(int id){
        // Replaces the ripple root's background but leaves the background field. A later
        // setTheBackground therefore brings back the tinted blue drawable.
        rippleLayout.setBackgroundResource(id);
    }

}
