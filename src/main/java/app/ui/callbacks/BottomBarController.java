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

        void hideKeyboard();

        void openLink (String link);

        boolean isLoggedIn();

        void showMessage (String s);

        void onBackPressed();

    void setScrollOffset(float scrollOffset);

    void clearFocus();

    /**
     * The show flag is passed together with the current tab index.
     */
    void setVisibilityMode (boolean show, int currentTab);

    boolean isScrolling();


}
