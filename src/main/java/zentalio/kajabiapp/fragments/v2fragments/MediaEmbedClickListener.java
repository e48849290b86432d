/*
 * Click handler that opens a media embed through the fragment's openMediaEmbed.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.view.View;

import zentalio.kajabiapp.datamodels.ForStaticClasses;

public final class MediaEmbedClickListener implements View.OnClickListener {
    public final int variant;
    public final AbstractCommunityDrillDownFragment adapter;
    public final ForStaticClasses.MediaEmbed mediaEmbed;

    /**
     * The listener holds one embed and one fragment for its whole lifetime.
     */
    public MediaEmbedClickListener(AbstractCommunityDrillDownFragment abstractCommunityDrillDownFragment, ForStaticClasses.MediaEmbed mediaEmbed, int variant) {
        this.variant = variant;
        this.adapter = abstractCommunityDrillDownFragment;
        this.mediaEmbed = mediaEmbed;
    }

    @Override
    public final void onClick(View view) {
        // The 0 case and the default both call openMediaEmbed with the same embed, so the variant
        // does not change what a click does.
        switch (variant) {
            case 0: {
                CommunityFeedFragment communityFeedFragment = this.adapter;
                ForStaticClasses.MediaEmbed mediaEmbed = this.mediaEmbed;
                communityFeedFragment.openMediaEmbed(mediaEmbed);
                return;
            }
            default: {
                CommunityFeedFragment communityFeedFragment = this.adapter;
                ForStaticClasses.MediaEmbed mediaEmbed = this.mediaEmbed;
                communityFeedFragment.openMediaEmbed(mediaEmbed);
                return;
            }
        }
    }
}
