package app.ui.drawer;

/**
 * A row of the navigation drawer, as DrawerListener.itemClicked receives it. The drawer's rows
 * are items.AdapterItem.
 */
public class DrawerItem {
}
