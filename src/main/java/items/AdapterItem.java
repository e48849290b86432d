/*
 * A plain data holder for one drawer or site row. Its fields are public and are set directly by
 * the adapter and the drawer builder.
 */
package items;

import app.adapters.NavDrawerAdapter;
import app.ui.drawer.DrawerItem;

/**
 * One row of the drawer and site lists: its row type, the site id as text, the title, the second
 * line, the icon URL and whether it is selected. index is the row's place in the list
 * (NavDrawerAdapter.assignIndexes), position the place it was created for. The drawer builder
 * fills checked, icon, secondaryTitle and triggerData (the site id).
 */
public class AdapterItem extends DrawerItem {

    public NavDrawerAdapter.ItemType type;
    public int index;
    public int position;
    public String id;
    public String title;
    public String text;
    public String imageUrl;
    /**
     * These are boxed Booleans, so selected and checked may be null as well as true or false.
     */
    public Boolean selected;
    public Object key;

    public Boolean checked;
    public String icon;
    public String secondaryTitle;
    public String triggerData;

    public AdapterItem() {
    }

    public AdapterItem(int position, NavDrawerAdapter.ItemType type) {
        this.position = position;
        // index starts equal to position, for example 3 and 3, until
        // NavDrawerAdapter.assignIndexes renumbers the list.
        this.index = position;
        this.type = type;
    }
}
