/*
 * Click listener for PostsAdapter rows that passes the bound Post to the adapter's listener with a
 * code chosen by type: 0 sends 7353, and any other value sends 7354.
 */
package app.adapters;

import android.view.View;

import zentalio.kajabiapp.datamodels.dbmodels.Post;

public final class PostClickListener implements View.OnClickListener
{
    public final int type;
    public final Post post;
    public final PostsAdapter adapter;


    @Override
    public final void onClick(View view)
    {
        switch (this.type)
        {
            case 0 :
            {
                PostsAdapter postsAdapter = this.adapter;
                Post post = this.post;

                // Clicks are forwarded only while the adapter's ready flag is false; when it is
                // true, the click is dropped.
                if (!postsAdapter.ready)
                {
                    // Without a listener the click is dropped quietly instead of throwing.
                    if (postsAdapter.listener != null)
                        postsAdapter.listener.onResult(post, 7353);
                }
                return;
            }
            default :
            {
                PostsAdapter postsAdapter = this.adapter;
                Post post = this.post;

                if (!postsAdapter.ready)
                {
                    if (postsAdapter.listener != null)
                        postsAdapter.listener.onResult(post, 7354);
                }
                return;
            }
        }
    }


    /**
     * PostsAdapter passes 0 for regular post rows and 1 for title header rows.
     */
    public PostClickListener(PostsAdapter postsAdapter, Post post, int n)
    {
        this.type = n;
        this.adapter = postsAdapter;
        this.post = post;
    }

}
