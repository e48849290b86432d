/*
 * Provides an abstract activity base with a collapsing app bar, a right-hand toolbar button and a
 * floating comment editor. setContentView wraps each screen's layout inside a shared shell, and
 * setupToolbar, which needs that shell in place, finds the views, installs a
 * CustomAppBarLayoutBehavior and configures the editor. The app bar can then be collapsed or
 * expanded by runnables posted to the UI thread, moved at once through setAppBarOffset, or locked
 * against dragging. The ToolbarHost and FloatingEditor methods forward to floatingEditText and
 * mostly swallow failures, returning null or false instead.
 */
package zentalio.kajabiapp.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.collect.BiMap;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kj119039.app.R;
import com.mattprecious.telescope.TelescopeLayout;

import mention.MentionItem;

import java.util.List;

import app.dispatch.CallbackDispatcher;
import app.listeners.AppBarClickListener;
import app.listeners.AppBarCollapseListener;
import app.listeners.AppBarRunnable;
import app.listeners.AppBarScrollRunnable;
import app.listeners.ToolbarLongClickListener;
import app.listeners.ToolbarNoOpLongClickListener;
import app.listeners.ViewClickHandler;
import app.ui.callbacks.FloatingEditor;
import app.ui.callbacks.ToolbarHost;
import app.util.AnimationUtils;
import app.util.StringUtils;

import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.customui.ZentalioBottomNavBar;
import zentalio.kajabiapp.misc.CustomAppBarLayoutBehavior;

import mellemex.kajabiui.customui.ZentalioRoundedEdgeLayoutWithIcon;

public abstract class ToolbarToParentActivityAppBar extends ParentActivity implements ToolbarHost, FloatingEditor {

    public EditTextInputViewWithRoundedEdges floatingEditText;
    public RelativeLayout floatingLayout;
    public ZentalioRoundedEdgeLayoutWithIcon roundedEdgeLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView backButton, rightImage;
    public AppBarLayout appBar;
    public ZentalioBottomNavBar bottomNavBar;
    public View collapsingView;
    public Toolbar toolbar;

    public ValueAnimator collapseAnimator;
    /**
     * Set to -1 by setupToolbar; collapseAppBarQuickly moves the bar to its negation.
     */
    public int collapsedOffset;
    public static final int DEFAULT_OFFSET = 0;

    /**
     * Installed on appBar's layout params in setupToolbar; setAppBarOffset works through this
     * instance, while allowAppBarToExpand reads whatever behavior the params hold.
     */
    public CustomAppBarLayoutBehavior appBarBehavior;

    /** The right button's image from the layout, put back when a screen has no icon of its own. */
    public Drawable defaultRightIcon;
    /** The community post a push notification or deep link is opening. */
    public CommunityPost pendingCommunityPost;
    /** The mentionable members: name to id. */
    public BiMap<String, String> requestHeaders;
    /** When the screen was created, for the error reports. */
    public long activityStartTime = System.currentTimeMillis();
    /** The selected site when the toolbar was set up. */
    public long currentSiteId;
    /** The parent used for a pushed comment that names none. */
    public long defaultParentPostId = -1L;

    // Moves the app bar to the given offset without animating
    public final void setAppBarOffset(int offset) {
        // Fails quietly, for example when called before setupToolbar has created appBarBehavior;
        // requestLayout makes the app bar lay out again at the new offset.
        try {
            appBarBehavior.setTopAndBottomOffset(offset);
            appBar.requestLayout();
        } catch (Exception e) {
        }
    }

    public void setCollapsedTitleColor(int color) {
        if(collapsingToolbar != null) {
            collapsingToolbar.setCollapsedTitleTextColor(color);
            // Five state sets, the last empty so it matches any state, all map to the same colour,
            // so the expanded title keeps that colour whether pressed, focused, enabled or
            // disabled.
            collapsingToolbar.setExpandedTitleTextColor(new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{}
            }, new int[]{
                    color,
                    color,
                    color,
                    color,
                    color
            }));
        }
    }

    public void setToolbarTitle(String str) {
        // Null becomes "" and outer spaces are trimmed, so "  Posts " shows as "Posts";
        // collapsingToolbar must already be found, as a null here is not caught.
        str = str == null ? "" : str;
        str = str.trim();
        collapsingToolbar.setTitle(str);
    }

    public void allowAppBarToExpand(boolean allow) {
        // If the params hold no CustomAppBarLayoutBehavior the cast fails and the call does
        // nothing.
        try {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            ((CustomAppBarLayoutBehavior)params.getBehavior()).dragEnabled = allow;
        } catch (Exception e) {
        }
    }

    @Override
    public void adjustCustomColorSettings() {
    }

    @Override public void collapseAppBar() {
        // Returns early until setupToolbar has found appBar; otherwise AppBarRunnable does the
        // collapse on the UI thread, so callers on any thread are handled.
        if (appBar == null) {
            return;
        }
        try {
            runOnUiThread(new AppBarRunnable(this, 0));
        } catch (Exception e) {
            //Catch immediately to prevent crash
        }
    }

    public void collapseAppBarQuickly() {
        // Negates collapsedOffset: a value of 200 moves the bar to -200, and the -1 set in
        // setupToolbar gives +1.
        setAppBarOffset(-collapsedOffset);
    }

    @Override
    public void enableFileUploadLeftSideButton(boolean enable) {
        if (floatingEditText != null) {
            floatingEditText.setLeftSideButtonEnabled(enable);
        }
    }

    public void expandAppBar() {
        // Same guard and threading as collapseAppBar, with AppBarScrollRunnable doing the work.
        if (appBar == null) {
            return;
        }
        try {
            runOnUiThread(new AppBarScrollRunnable(this, 0));
        } catch (Exception e) {
            //Catch immediately to prevent crash
        }
    }

    public void expandAppBarQuickly() {
        // An offset of 0 is the app bar's fully expanded position.
        setAppBarOffset(DEFAULT_OFFSET);
    }

    /**
     * Default ignores the sent text; subclasses override it to handle a send.
     */
    public void floatingETSendButtonClicked(String data) {
    }

    @Override public List<MentionItem> getMentionables() {
        try {
            // Raw cast to List; returns null when floatingEditText is missing or the call throws.
            return (List) floatingEditText.getMentionsInET();
        } catch (Exception e) {
        }
        return null;
    }

    @Override public String getText() {
        // Gives null rather than empty text when the editor is missing or fails.
        try {
            return floatingEditText.getText();
        } catch (Exception e) {
        }
        return null;
    }

    @Override public boolean insertTextAndUsersAsMentions(String text) {
        // Null or empty text returns false without touching the editor; true means only that
        // appending did not throw.
        if (StringUtils.isNullOrEmpty(text)) {
            return false;
        }
        try {
            floatingEditText.appendMentionsFromText(text);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override public boolean insertUserAsMention(String id) {
        // True only means appendMention did not throw; a missing editor gives false.
        try {
            floatingEditText.appendMention(id);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override public boolean isFloatingETVisible() {
        // INVISIBLE and GONE both count as hidden, as does a missing layout.
        if (floatingLayout != null && floatingLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override public void setupToolbar(final String intentString) {
        // Every findViewById below relies on the shell inflated by setContentView, so this must
        // run after it.
        super.setupToolbar(intentString);

        CoordinatorLayout rootView = findViewById(R.id.toolbar_activity_base_rootview);
        appBar = findViewById(R.id.pre_mainv2_app_bar_layout);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        // Read once here; later changes to the selected site do not update it.
        currentSiteId = zentalio.kajabiapp.misc.SiteUtils.getSelectedSiteId();
        collapsingView = findViewById(R.id.app_bar_collapsing_view);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.app_bar_back_button);
        rightImage = findViewById(R.id.app_bar_right_iv_placeholder);
        if (rightImage != null) {
            // Must run before any setTopRightToolbarImage call, or the captured drawable would be
            // a screen's own icon.
            defaultRightIcon = rightImage.getDrawable();
        }

        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
        TelescopeLayout telescope = findViewById(R.id.telescope);

        bottomNavBar = findViewById(R.id.activity_main2_bottom_nav_bar);
        floatingEditText = findViewById(R.id.activity_main2_floating_et);
        roundedEdgeLayout = findViewById(R.id.pre_mainv2_rounded_edge_layout_with_icon);
        floatingLayout = findViewById(R.id.activity_main2_floating_et_layout);

        setSupportActionBar(toolbar);

        if (backButton != null) {
            // Index 0 marks the back button and 1 the right image for the shared
            // AppBarClickListener.
            backButton.setOnClickListener(new AppBarClickListener(this, 0));
            backButton.setOnLongClickListener(new ToolbarLongClickListener(this));
        }
        if (rightImage != null) {
            rightImage.setOnClickListener(new AppBarClickListener(this, 1));
            // The right image uses one shared no-op long-click instance.
            rightImage.setOnLongClickListener(ToolbarNoOpLongClickListener.instance);
        }
        if (collapsingToolbar != null) {
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
            // Collapsed title is centred; the expanded title sits at the start, inset by
            // mediumSpacing and largeSpacing.
            collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
            collapsingToolbar.setExpandedTitleGravity(Gravity.START);
            collapsingToolbar.setExpandedTitleMarginStart(mediumSpacing);
            collapsingToolbar.setExpandedTitleMarginTop(largeSpacing);
        }

        collapsedOffset = -1;
        appBarBehavior = new CustomAppBarLayoutBehavior(this, null);
        // appBar is not null-checked here, so the layout must contain pre_mainv2_app_bar_layout.
        appBar.addOnOffsetChangedListener(new AppBarCollapseListener(this));
        try {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)appBar.getLayoutParams();
            // Replaces the layout's behavior with appBarBehavior, which starts draggable; if the
            // params are not CoordinatorLayout params the cast fails and the old behavior stays.
            params.setBehavior(appBarBehavior);
            appBarBehavior.dragEnabled = true;
        } catch (Exception e) {
        }

        /*Floating EditText */
        floatingEditText.setVisibility(View.VISIBLE);
        // The editor's layout starts GONE, so the first showFloatingET(true) slides it in; these
        // calls have no null checks, so the layout must provide both views.
        floatingLayout.setVisibility(View.GONE);
        floatingEditText.setLeftSideButtonEnabled(true);
        floatingEditText.getEditText().setTextColor(colorBlack);
        floatingEditText.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.text_size_small));
        floatingEditText.getEditText().setHintTextColor(colorLightGrey);
        floatingEditText.setETHint(getString(R.string.add_a_comment));
        // Editor button clicks and inserted images are routed back to this activity through
        // ViewClickHandler and CallbackDispatcher.
        floatingEditText.setButtonClickListener(new ViewClickHandler(this));
        floatingEditText.setActivityForTedBottomPicker(this);
        floatingEditText.setFirebaseAnalytics(analytics);
        floatingEditText.setImageInsertCallbackListener(new CallbackDispatcher(this));
    }

    @Override public void setContentView(int layoutResID) {
        //This method is used to set the content view for the Activity.
        TelescopeLayout parent = (TelescopeLayout) getLayoutInflater()
                .inflate(R.layout.toolbar_activity_base_appbar, null);
        // The shell is inflated with no parent, the screen's layout is attached inside
        // activity_content, and the shell becomes the content view, so every subclass layout sits
        // within it.
        CoordinatorLayout container = parent.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResID, container, true);
        super.setContentView(parent);
    }

    /*Getters and Setters*/
    public void setFloatingETHintText(String text) {
        if (floatingEditText != null) {
            floatingEditText.getEditText().setHint(text);
        }
    }

    @Override public void setFloatingETText(String text) {
        if (floatingEditText == null) {
            return;
        }
        // Null or empty clears the field and also calls clearText; text containing "kjb-mention"
        // only clears the field; anything else replaces the content, so "hi" shows as "hi".
        if (StringUtils.isNullOrEmpty(text)) {
            floatingEditText.getEditText().setText("");
        } else if (text.contains("kjb-mention")) {
            floatingEditText.getEditText().setText("");
        } else {
            floatingEditText.getEditText().setText("");
            floatingEditText.getEditText().append(text);
        }
        if (StringUtils.isNullOrEmpty(text)) {
            floatingEditText.clearText();
        }
    }

    public void setTopRightToolbarImage(Drawable drawable) {
        try {
            // Does nothing when rightImage was not found.
            rightImage.setImageDrawable(drawable);
        } catch (Exception e) {
        }
    }

    @Override
    public void setTopRightToolbarImage(int resId) {
        try {
            rightImage.setImageResource(resId);
        } catch (Exception e) {
        }
    }

    @Override
    public void setFloatingETHintText(int resource) {
        if (floatingEditText == null) {
            return;
        }
        try {
            // A bad resource id throws from getString and is swallowed, leaving the old hint.
            floatingEditText.getEditText().setHint(getString(resource));
        } catch (Exception e) {
        }
    }

    public void setTopRightToolbarImage(Bitmap bmp) {
        try {
            rightImage.setImageBitmap(bmp);
        } catch (Exception e) {
        }
    }

    @Override
    public void sendJSCommandToWebView(String jsPacketString) {
    }

    @Override
    public void showFloatingET(final boolean show) {
        // Animation length in milliseconds, used in both directions.
        final int duration = 400;
        if (floatingEditText != null && floatingLayout != null) {
            if (show) {
                // Starts only when the layout is not already visible, so repeated show calls do
                // not restart it; it is made visible first so the slide can be seen.
                if (floatingLayout.getVisibility() != View.VISIBLE) {
                    floatingLayout.setVisibility(View.VISIBLE);
                    AnimationUtils.startAnimationWithListener(floatingLayout, duration,
                            Techniques.SlideInUp, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // Sets visibility again on the UI thread once the slide ends.
                                    runOnUiThread(() -> floatingLayout.setVisibility(View.VISIBLE));
                                }
                            });
                }
            } else {
                // The layout stays visible while sliding down and becomes GONE only when the
                // animation ends.
                if (floatingLayout.getVisibility() != View.GONE) {
                    AnimationUtils.startAnimationWithListener(floatingLayout, duration,
                            Techniques.SlideOutDown, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    runOnUiThread(() -> floatingLayout.setVisibility(View.GONE));
                                }
                            });
                }
            }
        }
    }

    public void showTopRightButton(boolean show) {
        if (rightImage != null) {
            // INVISIBLE keeps the button's space, so the toolbar layout does not shift when it is
            // hidden.
            rightImage.setVisibility(show? View.VISIBLE : View.INVISIBLE);
        }
    }

    public abstract void appBarContracted();
    public abstract void appBarExpanded();
    public abstract void appBarMoving(float offsetInPixels);
    public abstract void rightIVHit();
    public abstract void rightIVLongPressed();
    public abstract void toolbarBackHit();
    public abstract void toolbarBackLongPressed();

    /**
     * Default hooks do nothing; subclasses override them to react to a picked photo or link.
     */
    public void userSelectedPhoto(Uri photoUri) {
    }
    public void userSelectedUrlLink(String link) {
    }
}
