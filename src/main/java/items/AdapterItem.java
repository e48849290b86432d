package items;

import app.adapters.NavDrawerAdapter;

/**
 * One row of a NavDrawerAdapter list (a drawer entry or a site): its place, row type, texts, image
 * and selection state.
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

    public AdapterItem(int index, NavDrawerAdapter.ItemType type) {
        this.index = index;
        this.type = type;
    }
}
