package app.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.StringUtils;
import app.tasks.ImageLoadTask;

import com.kj119039.app.R;

/*
 Layout for media loading error
 */
public class MediaEmbedErrorView extends RelativeLayout {

    public AppCompatTextView topText, bottomText;
    public AppCompatImageView bottomImage;
    public final static int NONE = 0;

    public MediaEmbedErrorView(Context context) {
        super(context);
        // attachToRoot is true, so v is this view and the lookups search its inflated children.
        View v = LayoutInflater.from(context).inflate(R.layout.media_embed_view_error, this, true);

        RelativeLayout rootView = (RelativeLayout) v.findViewById(R.id.media_embed_view_error_rootview);
        RelativeLayout mainLayout = (RelativeLayout) v.findViewById(R.id.media_embed_view_error_main_layout);
        topText = (AppCompatTextView) v.findViewById(R.id.media_embed_view_error_tv1);
        bottomText = (AppCompatTextView) v.findViewById(R.id.media_embed_view_error_tv2);
        bottomImage = (AppCompatImageView) v.findViewById(R.id.media_embed_view_error_iv);

    }

    /**
     * Get the image view
     * @return the image view
     */
    public AppCompatImageView getIV(){
        return this.bottomImage;
    }

    /**
     * Set the bottom image view
     * @param url url link
     */
    public void setBottomIV(String url){
        // A null or empty url leaves the current image unchanged.
        if(!StringUtils.isNullOrEmpty(url)) {
            // Loading is posted to the image view, so it runs later on the UI thread.
            this.bottomImage.post(new ImageLoadTask(this, url));
        }
    }

    /**
     * Set the bottom text view
     * @param text text
     */
    public void setBottomTV(String text){
        // Null is written as empty text, clearing anything shown before.
        this.bottomText.setText((text == null) ? "" : text);
    }

    /**
     * Set the top text view
     * @param text text
     */
    public void setTopTV(String text){
        // Null is written as empty text, clearing anything shown before.
        this.topText.setText((text == null) ? "" : text);
    }
}
