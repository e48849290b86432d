package app.adapters;

import android.view.View;

import actions.CategoryClickAction;

/**
 * Sends a tap on a part of a course-category card to its CategoryClickAction with the part's
 * variant.
 */
public final class CardTapListener implements View.OnClickListener {

    public final CategoryClickAction action;
    public final int variant;

    public CardTapListener(CategoryClickAction action, int variant) {
        this.action = action;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        action.onClick(variant);
    }
}
