package recyclerhelpers;

/**
 * Marks an adapter whose rows ItemTouchCallback may drag and swipe.
 */
public interface ItemTouchAdapter {
}
