/*
 * Holds no state, so one shared instance is enough; the private constructor keeps CATEGORY_POSTS
 * the only one.
 */
package ui;

import app.util.ResultCallback;

/**
 * The listener the course outline passes to switchContentView when it shows the category posts;
 * it takes no action on the result.
 */
public final class ContentMode implements ResultCallback
{
    public static final ContentMode CATEGORY_POSTS = new ContentMode();

    private ContentMode()
    {
    }

    @Override
    public void onResult(Object theResult, int requestCode)
    {
    }
}
