/*
 * Lists a post's downloadable files as rows showing a name, and sends the tapped DownloadObject to
 * the listener with code 7356.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.List;

import app.listeners.ClickListener;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.datamodels.dbmodels.Post;

public class DownloadsAdapter extends BasePostAdapter {

  /**
   * The rows come from this list. A null or empty list shows no rows, and a null entry leaves its
   * row unbound.
   */
  public List<Post.DownloadObject> items;

  public DownloadsAdapter(Context context, ResultCallback listener) {
    super(context, listener);
  }

  @Override public int getItemCount() {
    return GeneralUtils.isListEmpty(items) ? 0 : items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!GeneralUtils.isValidIndex(items, position)) {
      return;
    }
    DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
    Post.DownloadObject download = items.get(position);
    if (download == null) {
      return;
    }

    // The label falls back from the display name to the name and then to the literal File, so a
    // download with both empty still shows a label.
    String name = download.getDisplayName();
    if (StringUtils.isNullOrEmpty(name)) {
      name = download.getName();
    }
    if (StringUtils.isNullOrEmpty(name)) {
      name = "File";
    }

    viewHolder.nameText.setText(name);

    if (listener != null) {
      viewHolder.rootView.setOnClickListener(v -> listener.onResult(download, 7356));
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.adapter_downloads, parent, false);
    return new DownloadViewHolder(view);
  }

  /**
   * Keeps only the root and name views as fields; the download icon is looked up but left as the
   * layout draws it.
   */
  public class DownloadViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootView;
    public AppCompatTextView nameText;

    public DownloadViewHolder(View view) {
      super(view);

      ImageView icon = (ImageView) view.findViewById(R.id.adapter_downloads_download_iv);

      rootView = (RelativeLayout) view.findViewById(R.id.rootview_adapter_downloads);

      nameText = (AppCompatTextView) view.findViewById(R.id.adapter_downloads_download_tv);
    }
  }
}
