/*
 * Provides a deprecated abstract activity base whose setupToolbar, after the parent's setup, finds
 * the toolbar, back button, title and right image, registers click and long-click listeners on
 * each one present, paints the toolbar with colorWhite and shows it with an empty title.
 * setToolbarColor picks title and chevron contrast from the background colour, and setTitleText
 * then forces the title to white. Subclasses supply the six abstract handlers for taps and long
 * presses on those three views.
 */
package zentalio.kajabiapp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kj119039.app.R;

import app.listeners.ToolbarClickListener;
import app.listeners.ToolbarToParentLongClickListener;
import app.util.ColorUtils;
import app.util.StringUtils;

import androidx.core.content.ContextCompat;

@Deprecated
public abstract class ToolbarToParentActivity extends ParentActivity {

    public ImageView backButton, rightImage;
    public Toolbar toolbar;
    public TextView titleView;
    public static final int DEFAULT_VALUE = 0;

    /**
     * A dark background gets a white title and light chevron; any other gets black and a dark
     * chevron. If setting the raw colour throws, it retries once with the colour from
     * ContextCompat.
     */
    public void setToolbarColor(int color) {
        try {
            String hexString = String.format("#%06X",
                    (0xFFFFFF & color));
        } catch (Exception e) {
        }
        boolean isDark = ColorUtils.isDark(color);
        // With no toolbar found, nothing is recoloured.
        if (toolbar != null) {
            // A missing title or back button throws inside this block; the exception is printed
            // and the background below is still applied.
            try {
                if (isDark) {
                    titleView.setTextColor(colorWhite);
                    backButton.setImageDrawable(chevronLeftLightIcon);
                } else {
                    titleView.setTextColor(colorBlack);
                    backButton.setImageDrawable(chevronLeftDarkIcon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                toolbar.setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                // The retry reads color as a colour resource id instead of a colour value.
                try {
                    toolbar.setBackgroundColor(
                            ContextCompat.getColor(ToolbarToParentActivity.this, color));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Null or empty becomes "", and the text colour is set to colorWhite on every call, overriding
     * the black that setToolbarColor picks for a light background.
     */
    public void setTitleText(String str) {
        if (titleView != null) {
            str = StringUtils.isNullOrEmpty(str) ? "" : str;
            titleView.setText(str);
            titleView.setTextColor(colorWhite);
        }
    }

    /**
     * super runs first so the parent's setup completes before these lookups; any of the four views
     * may be absent from the layout, hence the separate checks.
     */
    @Override public void setupToolbar(final String intentString) {
        super.setupToolbar(intentString);

        toolbar= findViewById(R.id.toolbar);
        backButton = findViewById(R.id.app_bar_back_button);
        rightImage = findViewById(R.id.app_bar_right_iv_placeholder);
        titleView = findViewById(R.id.app_bar_title);

        if(toolbar != null) {
            setSupportActionBar(toolbar);
            if(backButton != null) {
                // The index tells the shared listener classes which view fired: 0 back button, 1
                // title, 2 right image.
                backButton.setOnClickListener(new ToolbarClickListener(this, 0));
                backButton.setOnLongClickListener(new ToolbarToParentLongClickListener(this, 0));
            }
            if(titleView != null) {
                titleView.setOnClickListener(new ToolbarClickListener(this, 1));
                titleView.setOnLongClickListener(new ToolbarToParentLongClickListener(this, 1));
            }
            if(rightImage != null) {
                rightImage.setOnClickListener(new ToolbarClickListener(this, 2));
                rightImage.setOnLongClickListener(new ToolbarToParentLongClickListener(this, 2));
            }
            if(toolbar != null) {
                setToolbarColor(colorWhite);
            }
        }

        if(toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        // Because this follows setToolbarColor, the title ends empty and white whatever contrast
        // was chosen.
        setTitleText("");

    }

    public abstract void rightIVHit();
    public abstract void toolbarBackHit();
    public abstract void toolbarBackLongPressed();
    public abstract void titleHit();
    public abstract void titleLongPressed();
    public abstract void rightIVLongPressed();

    /**
     * Accepts and drops every command.
     */
    @Override public void sendJSCommandToWebView(String jsCommand) {
    }
}
