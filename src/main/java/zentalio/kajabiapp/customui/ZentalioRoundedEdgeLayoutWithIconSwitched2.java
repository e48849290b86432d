/*
 * Inflates a button made of an icon and a text inside a ripple layout. Clicks on the ripple layout
 * go to a ClickActionListener built with this view, which can reach the public listener set
 * through setListener. The background is either a tinted copy of a grey button drawable or a plain
 * color or resource. setOverallSize picks a matching text size, square icon size and padding from
 * one OverallSize value.
 */
package zentalio.kajabiapp.customui;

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

import mellemex.kajabiui.customui.PGMaterialRippleLayout;

import app.util.ResultCallback;

import androidx.core.widget.ImageViewCompat;

import app.listeners.ClickActionListener;

import sizing.OverallSize;

public class ZentalioRoundedEdgeLayoutWithIconSwitched2 extends LinearLayout {

    public Context context;
    public AppCompatImageView imageView;
    public AppCompatTextView textView;
    public PGMaterialRippleLayout rippleLayout;
    public LayoutInflater inflater;
    public ResultCallback listener;
    public Drawable background;

    public ZentalioRoundedEdgeLayoutWithIconSwitched2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        this.setDrawingCacheEnabled(true);
        inflater.inflate(
                R.layout.rounded_edge_layout_with_icon_switched2, this, true);

        // mutate gives this view its own drawable state, so tinting it in setTheBackground does
        // not change other users of the same resource.
        background = context.getResources().getDrawable(
                R.drawable.zentalio_multipurpose_button_grey, null).mutate();

        rippleLayout = (PGMaterialRippleLayout) findViewById(R.id.rootview_rounded_edge_layout_with_icon_switched2);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rounded_edge_layout_rellay);
        textView = (AppCompatTextView) findViewById(R.id.rounded_edge_layout_tv);
        imageView = (AppCompatImageView) findViewById(R.id.rounded_edge_layout_iv);

        rippleLayout.setOnClickListener(new ClickActionListener(this));

    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImage(Bitmap drawable) {
        imageView.setImageBitmap(drawable);
    }

    public void setImage(int drawable) {
        imageView.setImageResource(drawable);
    }

    public void setImageColor(int color) {
        try {
            // ColorStateList.valueOf applies the same tint in every state, pressed or not.
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
        } catch (Exception e) {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setOverallSize(OverallSize size) {
        try {
            // The cast needs the icon's parent to be a RelativeLayout; otherwise
            // ClassCastException is caught before any size change, so nothing is applied. A null
            // size throws NullPointerException at the switch, and that catch does not cover it.
            RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            switch (size) {
                case XXSmall:
                    // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX;
                    // using SP here would scale it a second time.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_xxxxxsmall));
                    parms.height = (int) context.getResources().getDimension(R.dimen.square_image_sizing_xxxsmall);
                    parms.width = (int) context.getResources().getDimension(R.dimen.square_image_sizing_xxxsmall);
                    textView.setPadding(0, 0, 0, 0);
                    imageView.setPadding(0, 0, 0, 0);
                    break;
                case XSmall:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_xxxxsmall));
                    parms.height = (int) context.getResources().getDimension(R.dimen.square_image_sizing_xxsmall);
                    parms.width = (int) context.getResources().getDimension(R.dimen.square_image_sizing_xxsmall);
                    textView.setPadding(0, 0, 0, 0);
                    imageView.setPadding(0, 0, 0, 0);
                    break;
                case Small:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_xsmall));
                    parms.height = (int) context.getResources().getDimension(R.dimen.square_image_sizing_xsmall);
                    parms.width = (int) context.getResources().getDimension(R.dimen.square_image_sizing_xsmall);
                    // Padding values are raw pixels, not dp, so they look smaller on denser
                    // screens.
                    textView.setPadding(5, 5, 5, 5);
                    imageView.setPadding(5, 5, 5, 5);
                    break;
                case Large:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
                    parms.height = (int) context.getResources().getDimension(R.dimen.square_image_sizing);
                    parms.width = (int) context.getResources().getDimension(R.dimen.square_image_sizing);
                    textView.setPadding(7, 7, 7, 7);
                    imageView.setPadding(7, 7, 7, 7);
                    break;
                case XLarge:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_large));
                    // XLarge uses the same icon size as Large and differs only in its larger text
                    // and 10 px padding.
                    parms.height = (int) context.getResources().getDimension(R.dimen.square_image_sizing);
                    parms.width = (int) context.getResources().getDimension(R.dimen.square_image_sizing);
                    textView.setPadding(10, 10, 10, 10);
                    imageView.setPadding(10, 10, 10, 10);
                    break;
                // Any size not listed above gets small-text sizing with a small icon and 4 px
                // padding.
                default:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_xsmall));
                    parms.height = (int) context.getResources().getDimension(R.dimen.square_image_sizing_small);
                    parms.width = (int) context.getResources().getDimension(R.dimen.square_image_sizing_small);
                    textView.setPadding(4, 4, 4, 4);
                    imageView.setPadding(4, 4, 4, 4);
                    break;
            }
            // Setting the params back requests a new layout; changing the fields of parms alone
            // would not resize the icon.
            imageView.setLayoutParams(parms);
        } catch (ClassCastException cce) {
            // Do nothing
        }

    }

    public void setText(String text) {
        // Null becomes an empty string; an empty string is passed on unchanged.
        this.textView.setText((text == null) ? "" : text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTheBackground(int color) {
        // With no drawable the ripple layout gets a flat color. Otherwise the mutated grey
        // drawable is tinted and set again, keeping its shape.
        if (background == null) {
            rippleLayout.setBackgroundColor(color);
        } else {
            background.setTint(color);
            rippleLayout.setBackground(background);
        }
    }

    public void setTheBackgroundDrawable(int drawable) {
        // Replaces the background with a resource, but the tinted drawable stays in the field, so
        // a later setTheBackground call brings it back.
        rippleLayout.setBackgroundResource(drawable);
    }
}
