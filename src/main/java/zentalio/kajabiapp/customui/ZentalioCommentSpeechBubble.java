/*
 * Shows one comment as a speech bubble with a name, an HTML-formatted body, an optional date and
 * an options area. The constructor inflates the layout, keeps its views and builds a rounded light
 * grey background, which only setNameAndBody and setNameBodyAndDate apply to the root view. The
 * single-field setters change text only. The options area stays hidden until
 * setOptionsCallbackListener receives a listener, which then handles its clicks.
 */
package zentalio.kajabiapp.customui;

import app.adapters.ActionClickListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.kj119039.app.R;

import zentalio.kajabiapp.customutils.ZentalioUtilities;

import app.util.ResultCallback;
import app.util.HtmlTextUtils;

public class ZentalioCommentSpeechBubble extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    //*************************************************************************
    //************  Member Data ***********************************************
    //*************************************************************************

    public Context context;
    /**
     * Colors read once in the constructor and used only to build the background drawable.
     */
    public int lightGreyColor;
    public int transparentColor;
    public AppCompatTextView bodyTextView;
    /**
     * Rounded drawable built in the constructor; it is the bubble background set by the two
     * combined setters and the fallback in setRootViewBackground.
     */
    public GradientDrawable background;
    public AppCompatTextView nameTextView;
    public RelativeLayout rootView;
    public FrameLayout optionsLayout;
    public AppCompatTextView dateTextView;

    public ZentalioCommentSpeechBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflate the speech bubble layout
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // With attachToRoot true, inflate returns this view, so the lookups search the inflated
        // children.
        View view = inflater.inflate(R.layout.zentalio_comment_speech_bubble, this, true);
        this.rootView = (RelativeLayout) view.findViewById(R.id.rootview_zentalio_comment_speech_bubble);
        this.nameTextView = (AppCompatTextView) view.findViewById(R.id.zentalio_comment_speech_bubble_tv1);
        this.bodyTextView = (AppCompatTextView) view.findViewById(R.id.zentalio_comment_speech_bubble_tv2);
        this.dateTextView = (AppCompatTextView) view.findViewById(R.id.zentalio_comment_speech_bubble_date_tv);
        AppCompatImageView optionsButton = (AppCompatImageView) view.findViewById(R.id.zentalio_comment_speech_bubble_options_iv);
        this.optionsLayout = (FrameLayout) view.findViewById(R.id.zentalio_comment_speech_bubble_right_side_layout);

        // Get colors
        this.lightGreyColor = ContextCompat.getColor(context, R.color.zentalioLightGrey);
        ContextCompat.getColor(context, R.color.white);
        this.transparentColor = ContextCompat.getColor(context, R.color.Transparent);
        // Created here but not attached; it reaches rootView on the first setNameAndBody or
        // setNameBodyAndDate call.
        this.background = ZentalioUtilities.createRoundedDrawable(lightGreyColor, 40.0F, transparentColor, 5);

        // The options area stays hidden until a listener is set
        this.optionsLayout.setVisibility(GONE);
    }

    /**
     * A null name or body becomes an empty string, clearing the view instead of keeping earlier
     * text, and then the shared background is applied.
     */
    public void setNameAndBody(String name, String body) {
        if (name == null)
            name = "";
        HtmlTextUtils.setHtmlText(this.nameTextView, name, null);
        if (body == null)
            body = "";
        HtmlTextUtils.setHtmlText(this.bodyTextView, body, null);

        if (this.rootView != null && this.background != null) {
            this.rootView.setBackground(this.background);
        }
    }

    /**
     * Works like setNameAndBody with the date added, a null date likewise becoming an empty
     * string.
     */
    public void setNameBodyAndDate(String name, String body, String date) {
        if (name == null)
            name = "";
        HtmlTextUtils.setHtmlText(this.nameTextView, name, null);
        if (body == null)
            body = "";
        HtmlTextUtils.setHtmlText(this.bodyTextView, body, null);
        if (date == null)
            date = "";
        HtmlTextUtils.setHtmlText(this.dateTextView, date, null);

        if (this.rootView != null && this.background != null) {
            this.rootView.setBackground(this.background);
        }
    }

    public RelativeLayout getRootview() {
        return this.rootView;
    }

    /**
     * Null hides the options area and removes its click handler; any other listener shows it and
     * is wrapped in an ActionClickListener built with the fixed value 4.
     */
    public void setOptionsCallbackListener(ResultCallback listener) {
        if (listener == null) {
            this.optionsLayout.setVisibility(GONE);
            this.optionsLayout.setOnClickListener(null);
        } else {
            this.optionsLayout.setVisibility(VISIBLE);
            this.optionsLayout.setOnClickListener(new ActionClickListener(listener, 4));
        }

    }

    /**
     * @param drawable Can be null; a null drawable leaves the background unchanged
     */
    public void setRootViewBackground(Drawable drawable) {
        // If setting the given drawable throws, the background built in the constructor is used
        // instead.
        if (drawable != null) {
            try {
                this.rootView.setBackground(drawable);
            } catch (Exception e) {
                this.rootView.setBackground(background);
            }
        }
    }

    /**
     * @param body Can be Null
     */
    public void setTVBody(String body) {
        // Only the body text changes; unlike setNameAndBody, the background is not reapplied.
        if (body == null)
            body = "";
        HtmlTextUtils.setHtmlText(this.bodyTextView, body, null);
    }

    /**
     * @param date Can be Null
     */
    public void setTVDate(String date) {
        if (date == null)
            date = "";
        HtmlTextUtils.setHtmlText(this.dateTextView, date, null);
    }

    /**
     * @param name Can be Null
     */
    public void setTVName(String name) {
        if (name == null)
            name = "";
        HtmlTextUtils.setHtmlText(this.nameTextView, name, null);
    }
}
