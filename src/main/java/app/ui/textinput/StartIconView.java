/*
 * Builds the leading part of a Material TextInputLayout, a horizontal row holding a checkable
 * start icon and a prefix text view, configured from styled attributes. The row's own visibility
 * follows its children. It is GONE unless the icon is visible or a non-empty, unsuppressed prefix
 * is set. updateVisibility keeps the row and prefix in step and then notifies the input layout.
 * The prefix's padding is recomputed on every measure pass. A null drawable hides the icon and
 * clears its listeners and description.
 */
package app.ui.textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.kj119039.app.R;

import app.ui.resources.ResourceHelper;
import app.ui.textsupport.TextViewSupport;
import app.ui.util.ViewUtil;
import app.ui.viewsupport.MarginSupport;
import app.ui.viewsupport.ViewSupport;

/**
 * The only constructor takes a TextInputLayout and attributes rather than the (Context,
 * AttributeSet) pair that layout inflation needs, which this lint suppression allows.
 */
@SuppressLint("ViewConstructor")
public class StartIconView extends LinearLayout {
    public final TextView prefixView;
    public final CheckableImageButton startIcon;
    public final TextInputLayout inputLayout;

    /**
     * Applied to the icon each time a drawable is set; it stays null unless the tint attribute is
     * present.
     */
    public ColorStateList iconTintList;
    public PorterDuff.Mode iconTintMode;
    public View.OnLongClickListener longClickListener;
    /**
     * Null whenever the last text given was null or empty, which updateVisibility reads as no
     * prefix.
     */
    public CharSequence prefixText;
    /**
     * When true, updateVisibility hides the prefix even if prefixText is set; it defaults to
     * false.
     */
    public boolean suppressPrefix;

    public StartIconView(TextInputLayout inputLayout, TintTypedArray attrs) {
        super(inputLayout.getContext());
        this.inputLayout = inputLayout;

        // Make this ViewGroup invisible, since both of it's children are.
        setVisibility(View.GONE);
        // Make this ViewGroup horizontal, and start aligned.
        setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params with START gravity place the row at the parent's start edge and make
        // it fill the parent's height.
        ViewGroup.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
        setLayoutParams(params);

        // Inflated with attachToRoot false so that the layout's own params are kept; the view is
        // added to the row explicitly at the end of the constructor.
        startIcon =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.design_text_input_start_icon, this, false);
        prefixView = new AppCompatTextView(getContext(), null);

        // Reset the start icon's margin when the resource helper asks for it.
        if (ResourceHelper.isCompactLayout(getContext())) {
            // The cast requires the inflated icon's layout params to be margin params.
            MarginSupport.setRelativeMargin((ViewGroup.MarginLayoutParams) startIcon.getLayoutParams(), 0);
        }

        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        // Tint values are read before the drawable because setStartIconDrawable applies
        // iconTintList and iconTintMode straight away.
        if (attrs.hasValue(62)) {
            iconTintList = ResourceHelper.getColorStateList(getContext(),
                    attrs, 62);
        }
        if (attrs.hasValue(63)) {
            // Null is passed as the fallback mode for parseTintMode.
            iconTintMode =
                    ViewUtil.parseTintMode(attrs.j(63, -1),
                            null);
        }
        // Content description and the checkable flag are applied only when a drawable attribute
        // exists; checkable defaults to true.
        if (attrs.hasValue(61)) {
            setStartIconDrawable(attrs.g(61));
            if (attrs.hasValue(60)) {
                setStartIconContentDescription(
                        attrs.n(60));
            }
            startIcon.setCheckable(attrs.getBoolean(59, true));
        }

        // The prefix starts hidden, and the setPrefixText call at the end decides its final
        // visibility.
        prefixView.setVisibility(View.GONE);
        prefixView.setId(R.id.textinput_prefix_text);
        prefixView.setLayoutParams(
                new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ViewSupport.Accessibility.setLiveRegion(prefixView, 1);
        TextViewSupport.setTextAppearance(prefixView, attrs.l(55, 0));
        if (attrs.hasValue(56)) {
            prefixView.setTextColor(attrs.c(56));
        }
        // Runs after the text appearance and colour are set, so updateVisibility sees a fully
        // configured prefixView.
        setPrefixText(attrs.n(54));

        // Add our Views to the StartIconView
        addView(startIcon);
        // Added after the icon, so the icon comes first in the horizontal row.
        addView(prefixView);
    }

    public void setPrefixText(@Nullable CharSequence prefixText) {
        // Null and empty text are both stored as null. For example, "" becomes null and
        // updateVisibility hides prefixView, while the view itself still receives "".
        this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
        prefixView.setText(prefixText);
        updateVisibility();
    }

    public void setStartIconContentDescription(@Nullable CharSequence startIconContentDescription) {
        // This compares references, not contents, so an equal but distinct CharSequence is set
        // again.
        if (startIcon.getContentDescription() != startIconContentDescription) {
            startIcon.setContentDescription(startIconContentDescription);
        }
    }

    public void setStartIconDrawable(@Nullable Drawable startIconDrawable) {
        startIcon.setImageDrawable(startIconDrawable);

        // Tint is applied before the icon is made visible and refreshed afterwards with the same
        // tint list.
        if (startIconDrawable != null) {
            IconSupport.applyIconTint(inputLayout, startIcon, iconTintList, iconTintMode);
            setStartIconVisible(true);

            IconSupport.refreshIconTint(inputLayout, startIcon, iconTintList);
        } else {
            setStartIconVisible(false);
            // Clear listeners and content description, as they are no longer meaningful.
            setStartIconOnClickListener(null);
            setStartIconOnLongClickListener(null);
            setStartIconContentDescription(null);
        }
    }

    public void setStartIconOnClickListener(@Nullable View.OnClickListener startIconOnClickListener) {
        startIcon.setOnClickListener(null);
        IconSupport.updateLongClick(startIcon, longClickListener);
    }

    public void setStartIconOnLongClickListener(@Nullable View.OnLongClickListener startIconOnLongClickListener) {
        this.longClickListener = null;
        startIcon.setOnLongClickListener(null);
        IconSupport.updateLongClick(startIcon, null);
    }

    public void setStartIconVisible(boolean visible) {
        // Acts only when visibility actually changes, so repeated calls with the same value skip
        // the padding update, the visibility update and the layout notification.
        if ((startIcon.getVisibility() == VISIBLE) != visible) {
            startIcon.setVisibility(visible ? VISIBLE : GONE);
            updateLayoutPadding();
            updateVisibility();
        }
    }

    /**
     * Pads the prefix text view to line up with the edit text, using the edit text's start padding
     * when the start icon is gone.
     */
    public void updateLayoutPadding() {
        // With no inputLayout.l to read padding from, the prefix keeps its current padding.
        if (inputLayout.l == null) {
            return;
        }

        // Start padding is 0 while the icon is visible and otherwise copies inputLayout.l's start
        // padding. Top and bottom copy its compound padding, and the end padding comes from a
        // fixed dimension resource.
        ViewSupport.Relative.setPaddingRelative(
                prefixView,
                startIcon.getVisibility() == VISIBLE ? 0 : ViewSupport.Relative.getPaddingStart(inputLayout.l),
                inputLayout.l.getCompoundPaddingTop(),
                getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
                inputLayout.l.getCompoundPaddingBottom());
    }

    public final void updateVisibility() {
        // For example, prefixText "$" with suppressPrefix false gives VISIBLE. With prefixText
        // null and the icon gone, both the prefix and the row become GONE.
        int prefixVisibility = prefixText != null && !suppressPrefix ? VISIBLE : GONE;
        setVisibility(prefixVisibility == GONE && startIcon.getVisibility() != VISIBLE ? GONE : VISIBLE);
        prefixView.setVisibility(prefixVisibility);

        // The visibility of this view is dependent on the visibility of the start icon and prefix view.
        // Let the parent know the visibility of those have changed.
        inputLayout.u();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after every measure so that the prefix padding follows inputLayout.l's current
        // padding.
        updateLayoutPadding();
    }

}
