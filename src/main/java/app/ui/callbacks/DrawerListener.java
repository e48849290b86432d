/*
 * Receives navigation drawer events: item clicks with their position, opening, closing, slide
 * offset changes, load completion, the two toolbar taps and pull-to-refresh.
 */
package app.ui.callbacks;

import items.AdapterItem;

public interface DrawerListener {
    void itemClicked(AdapterItem abstractDrawerItem, int position);

    void onDrawerOpened();

    void onDrawerClosed();

    void onDrawerSlide(float slideOffset);

    void onDrawerLayoutFinishedLoading();

    void drawerToolbarLeftImageHit();

    void drawerToolbarRightTextHit();

    void drawerPullToRefreshTriggered();
}
