package items;

import app.adapters.NavDrawerAdapter;
import app.ui.drawer.DrawerItem;

/**
 * One row of the site lists (drawer and site selection): its row type, the site id as text, the
 * title, the second line, the icon URL and whether it is selected. index is the row's place in
 * the list (NavDrawerAdapter.assignIndexes), position the place it was created for.
 */
public class AdapterItem extends DrawerItem {

    public NavDrawerAdapter.ItemType type;
    public int index;
    public int position;
    public String id;
    public String title;
    public String text;
    public String imageUrl;
    public Boolean selected;

    public AdapterItem(int position, NavDrawerAdapter.ItemType type) {
        this.position = position;
        this.index = position;
        this.type = type;
    }
}
