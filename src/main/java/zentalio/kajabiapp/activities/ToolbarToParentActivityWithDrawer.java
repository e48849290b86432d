package zentalio.kajabiapp.activities;

/**
 * Base of the screens whose toolbar sits over a navigation drawer. Its toolbar listeners are
 * ToolbarClickListener2 (back and right icon) and ToolbarLongClickListener kind 2.
 */
public abstract class ToolbarToParentActivityWithDrawer extends ToolbarToParentActivity {

    /**
     * The toolbar state the listeners read when they run.
     */
    public static final int DEFAULT_STATE = 0;
}
