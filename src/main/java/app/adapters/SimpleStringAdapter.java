/*
 * Lists video playback options as rows, each with a title, a black-tinted check mark shown only
 * for the selected option, and a bottom view hidden on the last row. Rows come from the base
 * class's items list. Each row's tap goes to a ClickListener built with this adapter and the
 * option.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import app.dialog.VideoOptionsSheet;
import app.listeners.ClickListener;
import app.util.ResultCallback;
import androidx.core.content.ContextCompat;
import zentalio.kajabiapp.utilities.ImageLoader;

public class SimpleStringAdapter extends StableIdListAdapter<VideoOptionsSheet.PlaybackOption, RecyclerView.ViewHolder> {
    public Context context;
    public ResultCallback callback;
    /**
     * One check drawable, built in the constructor and reused by every row.
     */
    public Drawable checkIcon;

    public SimpleStringAdapter(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        // If tinting throws, the untinted check resource is loaded instead, so the icon keeps its
        // own colour.
        try {
            this.checkIcon = ImageLoader.getTintedDrawable(context, R.mipmap.check, Color.BLACK);
        } catch (Exception ex) {
            this.checkIcon = ContextCompat.getDrawable(this.context, R.mipmap.check);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(context).inflate(R.layout.simple_string_recyclerview_cell_with_check, viewGroup, false);
        return new SimpleStringViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SimpleStringViewHolder holder = (SimpleStringViewHolder) viewHolder;
        if (holder == null) {
            return;
        }
        // position must be a valid index of items. A null option or null title returns early and
        // leaves the row as it was last bound.
        VideoOptionsSheet.PlaybackOption playbackOption = items.get(position);
        if (playbackOption == null || playbackOption.title == null) {
            return;
        }
        // Any exception during binding is swallowed, so a row can end up only partly updated.
        try {
            holder.icon.setImageDrawable(this.checkIcon);
            // INVISIBLE rather than GONE keeps the icon's space reserved on unselected rows.
            holder.icon.setVisibility(playbackOption.selected ? View.VISIBLE : View.INVISIBLE);
            holder.textView.setText(playbackOption.title);
            holder.rootLayout.setOnClickListener(new ClickListener(this, playbackOption));
            // Only the row at index size minus 1 hides its bottom view. With 3 options, position 2
            // gets INVISIBLE while 0 and 1 get VISIBLE. Both states are set because holders are
            // recycled between positions.
            boolean shouldVisibleLastItem = position == items.size() - 1;
            if (shouldVisibleLastItem) {
                holder.bottomView.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A static holder, so it keeps no reference to the adapter; it stores the four views that
     * binding uses.
     */
    public static class SimpleStringViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView icon;
        public AppCompatTextView textView;
        public View bottomView;

        public SimpleStringViewHolder(View v) {
            super(v);
            this.rootLayout = v.findViewById(R.id.simple_string_recyclerview_rootview);
            RelativeLayout mainRL = v.findViewById(R.id.simple_string_recyclerview_main_layout);
            this.icon = v.findViewById(R.id.simple_string_recyclerview_main_layout_iv);
            this.textView = v.findViewById(R.id.simple_string_recyclerview_main_layout_tv);
            this.bottomView = v.findViewById(R.id.simple_string_recyclerview_bottom_view);
        }
    }
}
