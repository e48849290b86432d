/*
 * Shows community search results as rows with an avatar, author name, relative date and plain-text
 * body, where each result is a post or a comment. onBindViewHolder picks the source fields by
 * getTypePostOrComment and strips HTML from the body. When a query is set, it marks each
 * case-insensitive match in yellow. Tapping a row sends the item to the listener with code 7377.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.List;

import app.listeners.ClickListener;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.customui.ZentalioEdgeColoredRoundedView;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.CommunityParentObject;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.utilities.ImageLoader;

public class CommunitySearchAdapter extends BasePostAdapter {

  /**
   * The text marked in bodies. Each bind overwrites it from query whenever query is non-null, so
   * setting query back to null keeps the last highlight.
   */
  public String highlightQuery = null;
  /**
   * The search screen's name for highlightQuery; the body is highlighted with it when set.
   */
  public String query;
  /**
   * Mixed results. Each entry is cast to CommunityPost or CommunityComment by its type code, so
   * the code must match the object's class.
   */
  public List<CommunityParentObject> items;

  public CommunitySearchAdapter(Context context, ResultCallback listener) {
    super(context, listener);
  }

  @Override public int getItemCount() {
    return GeneralUtils.isListEmpty(items) ? 0 : items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!GeneralUtils.isValidIndex(items, position)) {
      return;
    }
    SearchViewHolder viewHolder = (SearchViewHolder) holder;
    CommunityParentObject item = items.get(position);
    if (item == null) {
      return;
    }

    // Type 0, and any type other than 1 or 2 below, returns before binding and leaves the recycled
    // holder's old content in place.
    if (item.getTypePostOrComment() == 0) {
      return;
    }

    String stringAccessDate;
    String imageUrl = null;
    String body;
    String name = null;

    // Posts and comments give the same values from different classes: avatar and name come from
    // the author when there is one, and the date is prefixed with postedText.
    if (item.getTypePostOrComment() == 1) {
      CommunityPost post = (CommunityPost) item;
      ForStaticClasses.Member author = post.getAuthor();
      if (author != null) {
        imageUrl = author.getAvatarUrl();
      }
      if (author != null) {
        name = author.getName();
      }
      stringAccessDate = String.format(locale, "%s %s", postedText, ZentalioUtilities.
          formatRelativeTime(post.getPostedAt()));
      body = post.getBody();
    } else if (item.getTypePostOrComment() == 2) {
      CommunityComment comment = (CommunityComment) item;
      ForStaticClasses.Member author = comment.getAuthor();
      if (author != null) {
        imageUrl = author.getAvatarUrl();
      }
      if (author != null) {
        name = author.getName();
      }
      stringAccessDate = String.format(locale, "%s %s", postedText, ZentalioUtilities.
          formatRelativeTime(comment.getPostedAt()));
      body = comment.getBody();
    } else {
      return;
    }
    // The body is shown as plain text here, so HTML tags are stripped before display and matching.
    body = ZentalioUtilities.stripHtmlTags(body);

    ImageLoader.loadImage(imageUrl, viewHolder.avatarImage, R.mipmap.null_image_user);


    // A missing author gives a blank name rather than null.
    viewHolder.name1Text.setText(name == null ? "" : name);

    if (StringUtils.isNullOrEmpty("")) {
      viewHolder.name2Text.setText("");
      viewHolder.name2Text.setVisibility(View.GONE);
    } else {
      viewHolder.name2Text.setText("");
      viewHolder.name2Text.setVisibility(View.VISIBLE);
    }

    viewHolder.dateText.setText(stringAccessDate);

    if (query != null) {
      highlightQuery = query;
    }
    if (StringUtils.isNullOrEmpty(highlightQuery)) {
      viewHolder.bodyText.setText(body);
    } else {
      TextView bodyView = viewHolder.bodyText;
      String query = highlightQuery;
      // Matching runs on lower-cased copies while spans go on the original text, so match indexes
      // rely on lowercasing keeping the length unchanged.
      SpannableString highlighted = new SpannableString(body);
      if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(query)) {
        String lowerBody = body.toLowerCase();
        String lowerQuery = query.toLowerCase();
        try {
          BackgroundColorSpan[] spans = highlighted.getSpans(0, highlighted.length(),
              BackgroundColorSpan.class);
          for (BackgroundColorSpan span : spans) {
            highlighted.removeSpan(span);
          }
          // Highlight every case-insensitive match of the query in the body
          for (int index = lowerBody.indexOf(lowerQuery); index != -1;
              index = lowerBody.indexOf(lowerQuery, index + query.length())) {
            // Each search resumes after the previous match, so matches never overlap. For example,
            // the body Hello hello with query lo marks characters 3 to 5 and 9 to 11.
            highlighted.setSpan(new BackgroundColorSpan(Color.YELLOW), index,
                query.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        } catch (Exception e) {}
      }
      bodyView.setText(highlighted);
    }

    // Only rows bound while a listener exists get a tap handler.
    if (listener != null) {
      viewHolder.rootView.setOnClickListener(v -> listener.onResult(item, 7377));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.community_search_adapter, parent, false);
    return new SearchViewHolder(view);
  }

  public class SearchViewHolder extends RecyclerView.ViewHolder {

    public AppCompatTextView name2Text;
    public AppCompatTextView name1Text;
    public AppCompatTextView dateText;
    public AppCompatTextView bodyText;
    public RelativeLayout rootView;
    public AppCompatImageView avatarImage;

    public SearchViewHolder(View view) {
      super(view);

      name2Text = (AppCompatTextView) view.findViewById(
          R.id.community_search_adapter_name_tv2);

      name1Text = (AppCompatTextView) view.findViewById(
          R.id.community_search_adapter_name_tv1);

      dateText = (AppCompatTextView) view.findViewById(
          R.id.community_search_adapter_date_posted_tv);

      bodyText = (AppCompatTextView) view.findViewById(
          R.id.community_search_adapter_body_tv);

      FrameLayout mediaLayout =
          (FrameLayout) view.findViewById(R.id.community_search_adapter_media_layout);

      RelativeLayout bodyLayout =
          (RelativeLayout) view.findViewById(R.id.community_search_adapter_body_layout);

      ZentalioEdgeColoredRoundedView topicView =
          (ZentalioEdgeColoredRoundedView) view.findViewById(R.id.community_search_adapter_topic_view);

      RelativeLayout imageTopicAndDateLayout =
          (RelativeLayout) view.findViewById(R.id.community_search_adapter_image_topic_and_date_layout);

      avatarImage = (AppCompatImageView) view.findViewById(
          R.id.community_search_adapter_iv);

      RelativeLayout imageNameLayout =
          (RelativeLayout) view.findViewById(R.id.community_search_adapter_image_name_layout);

      RelativeLayout mainLayout =
          (RelativeLayout) view.findViewById(R.id.community_search_adapter_main_layout);

      rootView = (RelativeLayout) view.findViewById(R.id.rootview_community_search_adapter);
    }
  }
}
