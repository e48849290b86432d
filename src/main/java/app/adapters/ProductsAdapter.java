/*
 * Adapter that shows Product items in one layout, with the image sized from the inherited
 * imageSize. layoutType decides binding: 0 fills the image, title and accessibility text and
 * reports clicks as onResult(product, 0), while 1 leaves rows unbound. onCreateViewHolder clamps a
 * negative layoutType to 0, so such adapters then bind like type 0.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickListener;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import zentalio.kajabiapp.utilities.ImageLoader;

import com.kj119039.app.R;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.Product;

public class ProductsAdapter extends BasePostAdapter
{

    public List<Product> products;
    public int layoutType;

    /**
     * Passes listener before maxNumPerRow, the reverse of PostsAdapter's call, so a different
     * BasePostAdapter constructor runs.
     */
    public ProductsAdapter( Context context, int layoutType, float maxNumPerRow, ResultCallback listener )
    {

        super( context, listener, maxNumPerRow );

        this.layoutType = layoutType;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder
    {

        public RelativeLayout rootLayout;
        public AppCompatTextView titleText;
        public ImageView imageView;

        public ProductViewHolder( View itemView, int dim )
        {

            super( itemView );

            imageView = itemView.findViewById( R.id.products_adapter_iv );
            rootLayout = itemView.findViewById( R.id.rootview_products_adapter_layout );
            titleText = itemView.findViewById( R.id.products_adapter_tv );

            ViewGroup.LayoutParams temp = imageView.getLayoutParams();

            // Only sizes above 100 override the XML; for example, dim 300 gives width 270 and
            // height 150. Smaller sizes keep the layout's own dimensions, and the cast requires
            // FrameLayout params on the image.
            if( dim > 100 )
            {
                FrameLayout.LayoutParams params = ( FrameLayout.LayoutParams ) temp;
                // Image width is 90% of the given size
                int newWidth = ( int ) ( dim * .90 );
                params.width = newWidth;
                // Height is half the given size
                params.height = dim / 2;

                imageView.setLayoutParams( params );
            }
        }
    }

    @Override
    public int getItemCount()
    {

        return GeneralUtils.isListEmpty( products ) ? 0 : products.size();
    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
    {

        // Layout types other than 0 and 1 also bind nothing, since neither branch matches them.
        if( layoutType == 1 )
        {
            return;
        }
        else if( layoutType == 0 )
        {
            if( !GeneralUtils.isValidIndex( products, position ) ) return;

            // onCreateViewHolder only ever builds ProductViewHolder, so this cast matches every
            // holder this adapter creates.
            ProductViewHolder definitiveHolder = ( ProductViewHolder ) holder;

            Product product = products.get( position );
            if( product == null ) return;

            // Icon
            String imageUrl = product.getImageUrl();
            int placeHolderRes = R.mipmap.null_medium;
            ImageLoader.loadImage( imageUrl, definitiveHolder.imageView, placeHolderRes, 32, 5, true );

            // Title
            definitiveHolder.titleText.setText( product.getTitle() );

            // ContentDesc For Accessibility
            definitiveHolder.rootLayout.setContentDescription( product.getTitle() );

            // Click
            definitiveHolder.rootLayout.setOnClickListener(  v -> listener.onResult( product, 0 ) );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {

        // Changes the field itself, so the clamp also changes what onBindViewHolder does
        // afterwards.
        if( layoutType < 0 )
        {
            layoutType = 0; // Out of range default.
        }

        View view = inflater.inflate( R.layout.products_adapter_layout,
                parent, false );

        return new ProductViewHolder( view, imageSize );
    }

}
