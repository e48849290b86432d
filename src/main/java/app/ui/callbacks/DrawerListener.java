package app.ui.callbacks;

import app.ui.drawer.DrawerItem;

public interface DrawerListener {
    /**
     * Receives the clicked item together with its position.
     */
    void itemClicked(DrawerItem abstractDrawerItem, int position);

    void onDrawerOpened();

    void onDrawerClosed();

    void onDrawerSlide(float slideOffset);

    void onDrawerLayoutFinishedLoading();

    void drawerToolbarLeftImageHit();

    void drawerToolbarRightTextHit();

    void drawerPullToRefreshTriggered();
}
