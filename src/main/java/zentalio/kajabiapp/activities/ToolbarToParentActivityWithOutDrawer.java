package zentalio.kajabiapp.activities;

/**
 * Base of the screens with a toolbar and no navigation drawer. Its back long press goes through
 * ToolbarLongClickListener's default kind.
 */
public abstract class ToolbarToParentActivityWithOutDrawer extends ToolbarToParentActivity {
}
