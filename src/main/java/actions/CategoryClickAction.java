/*
 * Turns a tap on one part of a course-category card into either a lock report or a change of the
 * adapter's single selected card. Only one int field holds the selection, so opening a card closes
 * any other, and -1 means no card is open.
 */
package actions;

import app.adapters.ProductCategoryAdapter;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;

/**
 * A tap on a course-category card. Variants 0 and 1 (header, title, progress) open or close the
 * card's post list (7369 opened, 7370 closed); variant 2 (the arrow, or the progress text of a
 * locked card) reports the category with 7436 when a post locks it, and otherwise opens or closes
 * the card as well.
 */
public final class CategoryClickAction {

    public final ProductCategoryAdapter adapter;
    public final PostCategory category;
    public final int position;

    public CategoryClickAction(ProductCategoryAdapter adapter, PostCategory category, int position) {
        this.adapter = adapter;
        this.category = category;
        this.position = position;
    }

    public void onClick(int variant) {
        // The lock check runs before the toggle, so tapping a locked card's variant 2 part never
        // changes which card is open.
        if (variant == 2 && category.getLockedByPost() != null) {
            adapter.listener.onResult(category, 7436);
            return;
        }
        // Here the field is cleared directly rather than through setSelectedPosition, so the
        // redraw is requested on the next line.
        if (adapter.selectedPosition == position) {
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
            adapter.listener.onResult(category, 7370);
        } else {
            // Example: with card 3 open, tapping card 5 selects 5 and reports 7369; tapping 5
            // again sets -1 and reports 7370.
            adapter.setSelectedPosition(position);
            adapter.listener.onResult(category, 7369);
        }
    }
}
