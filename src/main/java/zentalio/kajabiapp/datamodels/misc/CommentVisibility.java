/*
 * Lists the three states a post's comments can be in, with no data or logic attached.
 */
package zentalio.kajabiapp.datamodels.misc;

/**
 * Whether a post's comments are shown, hidden by the post, or locked.
 */
public enum CommentVisibility
{
    Visible,
    Hidden,
    Locked
}
