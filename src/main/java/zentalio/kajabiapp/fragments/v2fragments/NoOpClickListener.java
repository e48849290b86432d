/*
 * Shared singleton click listener that accepts clicks and does nothing with them.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
