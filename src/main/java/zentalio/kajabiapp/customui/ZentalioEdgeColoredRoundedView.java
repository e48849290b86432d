/*
 * A card showing title, description and post-count texts between two edge strips whose colors are
 * set separately. The constructor inflates the layout into itself and reads the strip colors from
 * styled attributes, falling back to white. It then paints both strips through applyColors. Each
 * later color setter updates a field and repaints through the same method, and the String
 * overloads parse first and map the -100 result to white. Corner radius is applied to the CardView
 * root.
 */
package zentalio.kajabiapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.kj119039.app.R;

import androidx.core.content.ContextCompat;

import app.util.ColorUtils;
import app.util.HtmlTextUtils;
import app.util.StringUtils;

import styles.StyleableAttrs;

/**
 * Used for displaying a 2 tone color bar on the ends of a rounded edge shape
 */
public class ZentalioEdgeColoredRoundedView extends FrameLayout {

    public Context context;
    public CardView rootView;
    public View leftView, rightView;
    public AppCompatTextView titleTV, descriptionTV, numPostsTV;
    /**
     * defaultColor is white and serves both as the attribute fallback and as the replacement for a
     * -100 result from color parsing.
     */
    public int defaultColor, leftColor, rightColor;

    public ZentalioEdgeColoredRoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int crimson = ContextCompat.getColor(context, R.color.zentalioBlue);
        int white = ContextCompat.getColor(context, R.color.white);
        defaultColor = white;

        // Entries are read by position after inflation. The array is recycled only after all six
        // reads, so every read must stay above the recycle call.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                StyleableAttrs.EDGE_COLORED_ROUNDED_VIEW,
                0,
                0);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view, so view.findViewById searches this view's own
        // children.
        View view = inflater.inflate(R.layout.zentalio_edge_colored_rounded_view, this, true);
        rootView = (CardView) view.findViewById(R.id.rootview_zentalio_edge_colored_rounded_view);
        RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.zentalio_edge_colored_round_view_main_layout);
        leftView = view.findViewById(R.id.zentalio_edge_colored_round_view_left_view);
        RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.zentalio_edge_colored_round_view_main_layout);
        rightView = view.findViewById(R.id.zentalio_edge_colored_round_view_right_view);
        RelativeLayout rl3 = (RelativeLayout) view.findViewById(R.id.zentalio_edge_colored_round_view_center_layout);
        titleTV = (AppCompatTextView) view.findViewById(R.id.zentalio_edge_colored_round_view_tv_title);
        descriptionTV = (AppCompatTextView) view.findViewById(R.id.zentalio_edge_colored_round_view_tv_description);
        numPostsTV = (AppCompatTextView) view.findViewById(R.id.zentalio_edge_colored_round_view_tv_num_posts);

        // An absent attribute leaves that strip white.
        leftColor = a.getColor(2, defaultColor);
        rightColor = a.getColor(3, defaultColor);
        // Each radius falls back to topic_rounded_edge_for_card, and the int cast truncates, so
        // 10.5 px becomes 10.
        int topLeftRadius = (int) a.getDimension(4, context.getResources().getDimension(R.dimen.topic_rounded_edge_for_card));
        int topRightRadius = (int) a.getDimension(5, context.getResources().getDimension(R.dimen.topic_rounded_edge_for_card));
        int bottomLeftRadius = (int) a.getDimension(0, context.getResources().getDimension(R.dimen.topic_rounded_edge_for_card));
        int bottomRightRadius = (int) a.getDimension(1, context.getResources().getDimension(R.dimen.topic_rounded_edge_for_card));
        a.recycle();
        applyColors();
    }

    /**
     * Any exception during painting, such as a strip missing from the layout, is caught and
     * ignored, leaving the previous colors in place.
     */
    public final void applyColors() {
        try {
            leftView.setBackgroundColor(leftColor);
            rightView.setBackgroundColor(rightColor);
        } catch (Exception e) {
        }
    }

    public AppCompatTextView getDescriptionTV() {
        return descriptionTV;
    }

    public AppCompatTextView getNumPostsTV() {
        return numPostsTV;
    }

    public CardView getRootview() {
        return rootView;
    }

    public AppCompatTextView getTitleTV() {
        return titleTV;
    }

    public void setClickListener(OnClickListener onClickListener) {
        this.rootView.setOnClickListener(onClickListener);
    }

    public void setCornerRadius(int cornerRadius) {
        // The int overload treats its argument as a dimen resource id and resolves it to pixels. A
        // literal such as 8 is looked up as an id and throws Resources.NotFoundException. The
        // float overload below takes pixels directly.
        this.rootView.setRadius(context.getResources().getDimension(cornerRadius));
    }

    public void setCornerRadius(float cornerRadius) {
        this.rootView.setRadius(cornerRadius);
    }

    public void setDescriptionText(String descriptionText) {
        // Null or empty input clears the text.
        this.descriptionTV.setText(StringUtils.isNullOrEmpty(descriptionText) ? "" : descriptionText);
    }

    public void setDescriptionTextWithHTML(String descriptionText) {
        // Normalized the same way as the plain setter, then rendered as HTML into the description
        // view, with null as the third argument.
        descriptionText = StringUtils.isNullOrEmpty(descriptionText) ? "" : descriptionText;
        HtmlTextUtils.setHtmlText(descriptionTV, descriptionText, null);
    }

    public void setLeftColor(int color) {
        try {
            this.leftColor = color;
            applyColors();
        } catch (Exception e) {
        }
    }

    public void setLeftColor(String color) {
        // -100 is treated as the parse failure value and replaced by white before the int overload
        // stores and repaints.
        int colorlocal = ColorUtils.parseColorOrDefault(color);
        colorlocal = colorlocal == -100 ? defaultColor : colorlocal;
        setLeftColor(colorlocal);
    }

    public void setNumberOfPostsText(String numberOfPosts) {
        this.numPostsTV.setText(StringUtils.isNullOrEmpty(numberOfPosts) ? "" : numberOfPosts);
    }

    public void setRightColor(int color) {
        try {
            this.rightColor = color;
            applyColors();
        } catch (Exception e) {
        }
    }

    public void setRightColor(String color) {
        int colorlocal = ColorUtils.parseColorOrDefault(color);
        colorlocal = colorlocal == -100 ? defaultColor : colorlocal;
        setRightColor(colorlocal);
    }

    public void setTitleText(String titleText) {
        this.titleTV.setText(StringUtils.isNullOrEmpty(titleText) ? "" : titleText);
    }

    private void setBottomLeftCornerRadius(float bottomLeftCornerRadius) {
        invalidate();
    }

    private void setBottomRightCornerRadius(float bottomRightCornerRadius) {
        invalidate();
    }

    private void setTopLeftCornerRadius(float topLeftCornerRadius) {
        invalidate();
    }

    private void setTopRightCornerRadius(float topRightCornerRadius) {
        invalidate();
    }
}
