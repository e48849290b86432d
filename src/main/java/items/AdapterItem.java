package items;

import app.adapters.NavDrawerAdapter;

/**
 * One row of the drawer and site lists: its position, its row type and what the row shows.
 * The drawer builder fills checked, icon, secondaryTitle and triggerData (the site id); the site
 * list fills selected, imageUrl, text and id.
 */
public class AdapterItem {

    public int index;
    public int position;
    public NavDrawerAdapter.ItemType type;

    public String id;
    public String title;
    public String text;
    public String imageUrl;
    public Boolean selected;
    public Object key;

    public Boolean checked;
    public String icon;
    public String secondaryTitle;
    public String triggerData;

    public AdapterItem() {
    }

    public AdapterItem(int index, NavDrawerAdapter.ItemType type) {
        this.index = index;
        this.type = type;
    }
}
