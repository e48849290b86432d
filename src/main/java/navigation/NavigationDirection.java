package navigation;

import app.util.ResultCallback;

/**
 * The listener the course outline passes to switchContentView when it leaves the outline; it
 * takes no action on the result.
 */
public final class NavigationDirection implements ResultCallback
{
    public static final NavigationDirection INSTANCE = new NavigationDirection();

    private NavigationDirection()
    {
    }

    @Override
    public void onResult(Object theResult, int requestCode)
    {
    }
}
