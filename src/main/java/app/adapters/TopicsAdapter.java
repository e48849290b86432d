/*
 * Binds Topic objects into colored rounded cards, each showing a title, an HTML description and a
 * post count label that uses a singular or plural noun. The card's left edge takes the color
 * parsed from the topic's color string, or the adapter's accent color when the string is empty,
 * fails to parse or yields -100. Tapping a card sends that topic to the listener with request code
 * 7380.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickListener;
import app.util.ColorUtils;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

import com.kj119039.app.R;

import java.util.List;

import zentalio.kajabiapp.customui.ZentalioEdgeColoredRoundedView;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;

public class TopicsAdapter extends BasePostAdapter {

  /**
   * A null or empty list yields zero cards.
   */
  public List<Topic> topics;

  @SuppressWarnings({"Duplicates", "ConstantConditions"})
  public TopicsAdapter(Context context, ResultCallback listener, int colorResIdAccent) {
    super(context, colorResIdAccent, listener);
  }

  @SuppressWarnings("Duplicates")
  @Override
  public int getItemCount() {
    return GeneralUtils.isListEmpty(topics) ? 0 : topics.size();
  }

  @SuppressWarnings("Duplicates")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (!GeneralUtils.isValidIndex(topics, position)) {
      return;
    }

    TopicViewHolder vh = (TopicViewHolder) holder;
    Topic topic = topics.get(position);
    if (topic == null) {
      return;
    }

    String titleText = topic.getTitle();
    String subTitleText = topic.getDescription();

    // Negative counts are clamped to 0. For example, -3 is shown as "0" followed by the plural
    // string, and only exactly 1 uses the singular noun.
    int numberOfPosts = Math.max(topic.getPostsCount(), 0);
    String postsCountText = String.format(locale, "%d %s", numberOfPosts,
        context.getString(numberOfPosts == 1 ? R.string.post_noun : R.string.posts));

    vh.card.setTitleText(titleText);
    vh.card.setDescriptionTextWithHTML(subTitleText);
    vh.card.setNumberOfPostsText(postsCountText);

    // An empty title or description is hidden with GONE, so it takes no space on the card.
    vh.card.getTitleTV().setVisibility(StringUtils.isNullOrEmpty(titleText) ? View.GONE : View.VISIBLE);
    vh.card.getDescriptionTV().setVisibility(StringUtils.isNullOrEmpty(subTitleText) ? View.GONE : View.VISIBLE);
    // Because the count was clamped to at least 0, this check always produces VISIBLE.
    vh.card.getNumPostsTV().setVisibility((numberOfPosts < 0) ? View.GONE : View.VISIBLE);

    String colorFromServer = topic.getColor();
    // The accent color is the starting value. It is replaced only when the topic has a color
    // string and parsing it does not throw.
    int probableColor = accentColor;

    if (!StringUtils.isNullOrEmpty(colorFromServer)) {
      try {
        probableColor = ColorUtils.parseColorOrDefault(colorFromServer);
      } catch (Exception ignored) {
      }
    }

    try {
      // A parsed value of -100 is sent to the accent color instead, and so is any exception thrown
      // by setLeftColor.
      if (probableColor == -100) {
        vh.card.setLeftColor(accentColor);
      } else {
        vh.card.setLeftColor(probableColor);
      }
    } catch (Exception e) {
      vh.card.setLeftColor(accentColor);
    }

    // The lambda captures this bind's topic. The listener is not null-checked here, so a card tap
    // needs a non-null listener.
    vh.card.setClickListener(v -> listener.onResult(topic, 7380));
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.adapter_topics_item, parent, false);
    return new TopicViewHolder(view);
  }

  public class TopicViewHolder extends RecyclerView.ViewHolder {

    public ZentalioEdgeColoredRoundedView card;

    public TopicViewHolder(View itemView) {
      super(itemView);

      this.card = (ZentalioEdgeColoredRoundedView) itemView.findViewById(R.id.rootview1);
    }
  }

}
