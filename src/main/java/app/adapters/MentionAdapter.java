/*
 * Lists user mentions by full name and highlights the first case-insensitive match of the current
 * query inside each name. setQuery stores a lowercased query. onBindViewHolder then sets the name
 * as spannable text, searches a lowercased copy of it and attaches the shared background span at
 * the match. Rows come from the items list kept by the StableIdListAdapter parent.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.Locale;

import app.util.StringUtils;
import zentalio.kajabiapp.datamodels.mentions.UserMention;

import static androidx.core.content.ContextCompat.getColor;
import static strings.StringChecks.isNotEmpty;

public class MentionAdapter extends StableIdListAdapter<UserMention, RecyclerView.ViewHolder> {
    public Context context;
    public final BackgroundColorSpan highlightSpan;
    /**
     * Stays null until setQuery receives non-empty text, and binding skips highlighting while it
     * is empty.
     */
    public String query;
    public int highlightColor;


    public MentionAdapter(@NonNull Context context) {
        this.context = context;
        int defaultColor = getColor(context, R.color.zentalioBlue);
        this.highlightColor = defaultColor;
        this.highlightColor = Color.YELLOW;
        ForegroundColorSpan fcSpan = new ForegroundColorSpan(this.highlightColor);
        // A single background span instance is created here and reused for every bound row.
        this.highlightSpan = new BackgroundColorSpan(this.highlightColor);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_mention_holder_layout,
                parent, false);
        return new MentionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder haystack, int position) {
        MentionViewHolder holder = (MentionViewHolder) haystack;
        UserMention currentMention = this.items.get(position);
        if (currentMention == null) {
            return;
        }
        String fullname = currentMention.getFullName();
        if (StringUtils.isNullOrEmpty(fullname))
            return;
        holder.textView.setText(fullname, TextView.BufferType.SPANNABLE);
        // Reading the text back returns the Spannable that the TextView built for
        // BufferType.SPANNABLE, and the highlight span is attached to that object.
        CharSequence text = holder.textView.getText();

        String textQuery;
        int needleIndex;
        if (isNotEmpty(this.query)) {
            textQuery = text.toString();
            // The index found in the lowercased copy is applied to the original text: the query
            // "an" in "Dana" matches at 1, and the span covers characters 1 to 2.
            needleIndex = textQuery.toLowerCase(Locale.US).indexOf(this.query);
            if (needleIndex != -1) {
                try {
                    ((Spannable) text).setSpan(highlightSpan, needleIndex, needleIndex + this.query.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ignore) {
                }
            }
        }
    }

    //stores the lowercased query
    //that is highlighted in the names
    public void setQuery(String query) {
        // A null or empty query is ignored, so the previous query stays in effect.
        if (isNotEmpty(query)) {
            query = query.toLowerCase(Locale.US);
            this.query = query;
        }
    }

    public static class MentionViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView textView;

        /**
         * Looks up the name text view inside the inflated mention row.
         */
        public MentionViewHolder(@NonNull View itemView) {
            super(itemView);
            CoordinatorLayout rootView = itemView.findViewById(R.id.rootview_mentionable_comment_view);
            this.textView = (AppCompatTextView) itemView.findViewById(R.id.mentionable_comment_view_tv);
        }
    }
}
