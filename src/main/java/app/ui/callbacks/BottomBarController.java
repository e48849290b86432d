package app.ui.callbacks;

import zentalio.kajabiapp.customui.ZentalioBottomNavBar;
import zentalio.kajabiapp.datamodels.misc.CommentMediaUploadObject;
import zentalio.kajabiapp.misc.Constants;

/**
 * Actions a screen can ask of the bottom bar and its host, including keyboard, navigation, links
 * and scroll state.
 */
public interface BottomBarController {

        boolean isSupportedText(String text);

        void addMediaUpload (CommentMediaUploadObject m);
        void handleOrientation ( final Constants.ScreenOrientation orientation);

        void showMentionsFor(String text);

        void setBottomNavItem(ZentalioBottomNavBar.NavItem item);

        void postReloadColorsToAll();

        void openLink (String link);

        boolean canGoBack();

        void showMessage (String s);

        void onBackPressed();

    void setScrollOffset(float scrollOffset);

    void clearFocus();

    /**
     * The show flag is passed together with the current tab index.
     */
    void setVisibilityMode (boolean show, int currentTab);

    boolean isScrolling();

    /*
     * Events MainActivity passes on to the screen on top. A screen overrides the ones it acts on;
     * the defaults do nothing, and the two questions answer "go ahead".
     */

    default void onSiteLoaded() {}

    /**
     * False keeps the floating edit text open.
     */
    default boolean canCloseFloatingET(String text) {
        return true;
    }

    /**
     * False means the screen used the back press itself.
     */
    default boolean canHandleBack() {
        return true;
    }

    default void onDeepLinkReceived() {}

    default void onAppBarMoving(float offset) {}

    default void onSendClicked(String text) {}

    default void onRightIconClicked() {}

    default void runJSCommand(String command) {}

    default void onKeyboardVisibilityChanged(boolean showing, int editTextId) {}


}
