/*
 * Abstract RecyclerView adapter base that holds what post lists share: resolved colors, localized
 * labels, accent-tinted icons, optional image sizes, an optional ExoPlayer bundle and a
 * bidirectional map from item id to adapter position. Every constructor resolves colors first,
 * then sets sizing, then calls loadStrings (which also creates the id map through ensureMap) and
 * loadIcons, which tints with accentColor. The item methods setItems, addItems, moveItem,
 * removeItem and updateItem keep positionsById in step with list edits made by subclasses, and
 * indexOfId reads it back. getPostIcon picks a row icon from a Post's publish state and type.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.kj119039.app.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ui.callbacks.Identifiable;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import com.google.android.exoplayer2.ui.PlayerView;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.misc.PortableExoPlayerObj;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.utilities.ImageLoader;

import static androidx.core.content.ContextCompat.getColor;

public abstract class BasePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    public Context context;
    /**
     * Resolved once from the black color resource; PostAdapter uses it for the title text of rows
     * that are not dripped or locked.
     */
    public final int blackColor;

    public LayoutInflater inflater;
    /**
     * Maps each item id to one position and each position to one id, so a plain put that targets a
     * position held by another id throws IllegalArgumentException, which every mutator catches.
     * Created lazily by ensureMap and swapped for a new instance, not cleared, when a rebuild is
     * needed.
     */
    public BiMap<Long, Integer> positionsById;
    /**
     * Tint for the icons built in loadIcons; change it through setAccentColor so the icons are
     * rebuilt with the new color.
     */
    public int accentColor;
    public Locale locale;
    public boolean ready;
    //sizing

    public int imageSize;
    public int imagePadding;
    public int imageRadius;

    //textview strings
    public String repliesText;
    public String replyText;
    public String likesText;
    public String commentsText;
    public String commentText;
    public String resultsText;
    public String resultText;
    public String likeText;
    public String postedText;
    public String deletedText;
    public String followText;
    public String followingText;
    public ResultCallback listener;
    /**
     * Light grey circle drawable built in loadStrings from lightGreyColor.
     */
    public GradientDrawable gradientBackground;
    /**
     * PostAdapter uses this grey for the titles of dripped or locked posts.
     */
    public final int iconGreyColor;
    public final int lightGreyColor;

    //icons
    public Drawable droppedIcon;
    public Drawable lockedIcon;
    public Drawable completedIcon;
    public Drawable videoIcon;
    public Drawable assessmentIcon;
    public Drawable starSelectedIcon;
    
    public Drawable heartUnselectedIcon;
    public Drawable heartSelectedIcon;

    public Drawable checkIcon;


    /**
     * Stays null until initPlayer is called.
     */
    public PortableExoPlayerObj playerObj;

    //default constructor - no sizing
    public BasePostAdapter(@NonNull Context context, @NonNull ResultCallback listener) {
        // Colors are resolved before loadStrings runs because loadStrings builds the circle
        // background from lightGreyColor, and before loadIcons because icons are tinted with
        // accentColor.
        this.context = context;
        this.listener = listener;

        this.lightGreyColor = getColor(this.context, R.color.zentalioLightGrey3);
        this.iconGreyColor = getColor(context, R.color.zentalioIconsGrey);
        int whiteColor = getColor(context, R.color.white);

        this.blackColor = getColor(context, R.color.black);
        int defaultAlpha = 127;
        this.accentColor = getColor(context, R.color.zentalioBlue);
        ColorUtils.setAlphaComponent(this.accentColor, defaultAlpha);

        //set defaults for image sizing
        this.imageSize = -1;
        // A value of -1 marks each image dimension as unset.
        this.imagePadding = -1;
        this.imageRadius = -1;

        loadStrings();
        loadIcons();
    }

    /**
     * Derives imageSize from an available width, leaving imagePadding unassigned, so it keeps the
     * int default of 0.
     */
    public BasePostAdapter(@NonNull Context context, @NonNull ResultCallback listener, float width) {
        this.context = context;
        this.listener = listener;
        this.lightGreyColor = getColor(this.context, R.color.zentalioLightGrey3);
        this.iconGreyColor = getColor(context, R.color.zentalioIconsGrey);
        int whiteColor = getColor(this.context, R.color.white);

        this.blackColor = getColor(this.context, R.color.black);
        int defaultAlpha = 127;
        this.accentColor = getColor(context, R.color.zentalioBlue);
        ColorUtils.setAlphaComponent(this.accentColor, defaultAlpha);

        if (width <= 0.0f) {
            this.imageSize = -1;
        } else {
            // A positive width yields just under half of it, e.g. width 400 gives (400 * 0.95) / 2
            // = 190; zero or a negative width leaves imageSize at -1.
            this.imageSize = (int) ((width * 0.95f) / 2.0f);
        }
        this.imageRadius = -1;

        loadStrings();
        loadIcons();
    }

    //constructor w/o sizing
    public BasePostAdapter(@NonNull Context context, @ColorInt int accentColor,
                           @NonNull ResultCallback listener) {
        this.context = context;
        this.listener = listener;

        this.lightGreyColor = getColor(this.context, R.color.zentalioLightGrey3);
        this.iconGreyColor = getColor(context, R.color.zentalioIconsGrey);
        int whiteColor = getColor(this.context, R.color.white);
        this.blackColor = getColor(this.context, R.color.black);

        int defaultAlpha = 127;
        //-100 means the default accent color
        this.accentColor = (accentColor == -100) ? getColor(this.context, R.color.zentalioBlue) : accentColor;
        ColorUtils.setAlphaComponent(this.accentColor, defaultAlpha);

        this.imageSize = -1;
        this.imageRadius = -1;

        loadStrings();
        loadIcons();
    }

    //full constructor
    public BasePostAdapter(@NonNull Context context, @ColorInt int accentColor,
                           @NonNull ResultCallback listener,
                           float imageSize, float imagePadding, float imageRadius) {
        this.context = context;
        this.listener = listener;

        this.lightGreyColor = getColor(this.context, R.color.zentalioLightGrey3);
        this.iconGreyColor = getColor(context, R.color.zentalioIconsGrey);
        int whiteColor = getColor(this.context, R.color.white);
        this.blackColor = getColor(this.context, R.color.black);
        int defaultAlpha = 127;
        //-100 means the default accent color
        this.accentColor = (accentColor == -100) ? getColor(this.context, R.color.zentalioBlue) : accentColor;
        ColorUtils.setAlphaComponent(this.accentColor, defaultAlpha);

        // The casts truncate toward zero, e.g. 12.7 becomes 12.
        this.imageSize = (int) imageSize;
        this.imagePadding = (int) imagePadding;
        this.imageRadius = (int) imageRadius;

        loadStrings();
        loadIcons();
    }


    /**
     * The dripped and locked icons are loaded untinted; all the others are tinted with the current
     * accentColor, so this has to run again whenever the accent changes, which setAccentColor
     * does.
     */
    public final void loadIcons() {
        //state icons
        this.droppedIcon = ContextCompat.getDrawable(this.context, R.mipmap.dripped_icon);
        this.lockedIcon = ContextCompat.getDrawable(this.context, R.mipmap.locked_icon);
        this.starSelectedIcon = ImageLoader.getTintedDrawable(this.context, R.mipmap.star_nav_selected, this.accentColor);
        this.heartSelectedIcon = ImageLoader.getTintedDrawable(this.context, R.mipmap.heart_selected, this.accentColor);
        this.heartUnselectedIcon = ImageLoader.getTintedDrawable(this.context, R.mipmap.heart_unselected, this.accentColor);
        this.checkIcon = ImageLoader.getTintedDrawable(this.context, R.mipmap.check, this.accentColor);
        this.assessmentIcon = ImageLoader.getTintedDrawable(this.context, R.mipmap.post_assessment_gray, this.accentColor);
        this.videoIcon = ImageLoader.getTintedDrawable(this.context, R.mipmap.post_video_gray, this.accentColor);
        this.completedIcon = ImageLoader.getTintedDrawable(this.context, R.mipmap.selected, this.accentColor);
    }

    //set up strings
    public final void loadStrings() {
        // Captures the default locale and an inflater for the context, builds the circle
        // background, fetches the localized labels, then makes sure the id map exists.
        this.locale = Locale.getDefault();
        this.inflater = LayoutInflater.from(this.context);
        this.gradientBackground = ZentalioUtilities.createCircleDrawable(lightGreyColor);
        this.context.getResources().getDimension(R.dimen.square_image_sizing);

        this.repliesText = this.context.getString(R.string.replies);
        this.replyText = this.context.getString(R.string.reply);
        this.repliesText = this.context.getString(R.string.replies);
        this.replyText = this.context.getString(R.string.reply);

        this.likesText = this.context.getString(R.string.likes);
        this.context.getString(R.string.liked);
        this.likeText = this.context.getString(R.string.like);
        this.commentsText = this.context.getString(R.string.comments);
        this.commentText = this.context.getString(R.string.comment);

        this.resultText = this.context.getString(R.string.result);
        this.resultsText = this.context.getString(R.string.results);

        this.postedText = this.context.getString(R.string.posted);
        this.followingText = this.context.getString(R.string.following);
        this.followText = this.context.getString(R.string.follow);
        this.deletedText = this.context.getString(R.string.deleted);

        // Passing false creates the map only if it is absent, so a map that already exists is
        // kept.
        ensureMap(false);
    }

    //creates the player
    public void initPlayer() {
        // Each call builds a new bundle of data source factory, player and PlayerView and replaces
        // the previous playerObj.
        this.playerObj = new PortableExoPlayerObj();
        this.playerObj.dataSourceFactory = new DefaultDataSourceFactory(this.context,
                Util.getUserAgent(this.context, "ExampleApp"));
        this.playerObj.simpleExoPlayer = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this.context).build();
        this.playerObj.playerView = new PlayerView(this.context);
    }



    //this takes two things
    //the desired position of the item
    //and the item with the correct id
    //this inserts the id at that position
    //and shifts the following ones
    public <T extends Identifiable> void moveItem(int position, @NonNull T item) {
        //make sure the map exists
        ensureMap(false);
        // A position equal to the map size is allowed and appends; any larger position leaves the
        // map unchanged.
        if (position > positionsById.size()) {
            return;
        }
        //get the current mapping
        Map<Integer, Long> currentMap = positionsById.inverse();
        //start a new map
        ensureMap(true);
        //rebuild with one extra slot for the inserted item
        int lastPosition = currentMap.isEmpty() ? -1 : Collections.max(currentMap.keySet());
        // currentMap is the inverse view of the map that ensureMap(true) has just replaced, so it
        // still reads the old positions while the loop fills the new map. The loop runs one slot
        // past the old last position to make room: {10→0, 20→1, 30→2} with item 40 at position 1
        // becomes {10→0, 40→1, 20→2, 30→3}.
        for (int i = 0; i < lastPosition + 2; i++) {
            Long idToAdd = null;
            if (position == i) {
                idToAdd = item.getLongId();
            } else if (i > position) {
                idToAdd = currentMap.get(i - 1);
            } else {
                idToAdd = currentMap.get(i);
            }
            // If the item's id was already mapped, its old entry is skipped, so it stays at
            // `position`. Only a position held by another id throws.
            if (idToAdd != null && (i == position || idToAdd != item.getLongId())) {
                // A clash drops only this one id; the rebuild continues with the remaining
                // positions.
                try {
                    positionsById.put(idToAdd, i);
                } catch (IllegalArgumentException exception) {
                    //position already mapped to another id
                }
            }
        }
    }

    //adds items
    //set the items in the list to the necessary indexes
    public <T extends Identifiable> void addItems(@NonNull List<T> items) {
        //empty check
        if (GeneralUtils.isListEmpty(items))
            return;
        ensureMap(false);
        //get the desired start position
        int position = (positionsById.size() == 0) ? 0 : Collections.max(positionsById.values()) + 1;
        // New items start after the highest mapped position, not after the map size, so gaps are
        // kept: positions {0, 1, 5} make the next item start at 6. Null items and ids of zero or
        // less are skipped without using up a position.
        for (int i = 0; i < items.size(); i++) {
            T current = items.get(i);
            if (current == null) continue;
            long id = current.getLongId();
            if (id <= 0L) continue;
            try {
                // An id that is already mapped is moved to the new position, and its old position
                // is left without an id.
                positionsById.put(id, position);
                position++;
            } catch (IllegalArgumentException exception) {
                //position already mapped to another id
            }
        }
    }

    //set items wipes the list and sets to
    //the desired range
    public <T extends Identifiable> void setItems(@Nullable List<T> items) {
        // A null or empty list empties the existing map and returns without rebuilding it.
        if (GeneralUtils.isListEmpty(items)) {
            positionsById.clear();
            return;
        }
        // A new map is created, so ids missing from items are dropped. Positions follow list
        // indexes, so skipped entries leave gaps, e.g. [A, null, B] maps A→0 and B→2.
        ensureMap(true);
        for (int i = 0; i < items.size(); i++) {
            T current = items.get(i);
            if (current == null) continue;
            long id = current.getLongId();
            if (id <= 0L) continue;
            try {
                // A repeated id ends up at its last index, because put on an existing key replaces
                // that key's position.
                positionsById.put(id, i);
            } catch (IllegalArgumentException exception) {
                //position already mapped to another id
            }
        }
    }

    //removes a selected item
    public <T extends Identifiable> void removeItem(int position) {
        // Nothing changes unless some id is mapped at position.
        ensureMap(false);
        if (positionsById.size() <= 0)
            return;
        if (!positionsById.containsValue(position))
            return;
        Map<Integer, Long> remapped = positionsById.inverse();
        Long currentId = remapped.get(position);
        if (currentId == null) return;
        // remapped is the inverse view of the old map, so it still reads the old entries after the
        // field is replaced. Ids above position shift down by one and the id at position is
        // dropped: {10→0, 20→1, 30→2} with position 1 removed gives {10→0, 30→1}. Key order does
        // not matter because every target position is distinct.
        ensureMap(true);
        for (int i : remapped.keySet()) {
            Long thisId = remapped.get(i);
            if (thisId == null) continue;
            try {
                if (i > position) {
                    positionsById.put(thisId, i - 1);
                } else if (i != position) {
                    positionsById.put(thisId, i);
                }
            } catch (IllegalArgumentException exception) {
                //position already mapped to another id
            }
        }
    }

    /**
     * Binds position to the item's id with forcePut. This evicts whatever id held that position
     * and also drops the item's previous position if it had one. The call does nothing when the
     * item is null, the map is empty or the position is unmapped, and only negative ids are
     * rejected.
     */
    public <T extends Identifiable> void updateItem(int position, @Nullable T item) {
        if (item == null)
            return;
        ensureMap(false);
        if (positionsById.size() <= 0)
            return;
        if (!positionsById.containsValue(position))
            return;
        long itemId = item.getLongId();
        if (itemId < 0) return;
        try {
            positionsById.forcePut(itemId, position);
        } catch (Exception ignored) { }
    }

    /**
     * Returns the mapped position for the id, or -1 when the map is empty or does not contain it.
     */
    public int indexOfId(long selectedId) {
        ensureMap(false);
        int index = -1;
        if (positionsById.size() == 0 || !positionsById.containsKey(selectedId)) {
            return index;
        }
        try {
            index = positionsById.get(selectedId) != null ? positionsById.get(selectedId) : -1;
        } catch (Exception error) {

        }
        return index;
    }

    /**
     * Resolves -100 to the default blue and stores the color. It then rebuilds the tinted icons
     * and notifies a full data change, so rows that are already bound pick up the new tint.
     */
    public void setAccentColor(@ColorInt int accentColor) {
        int defaultAlpha = 127;
        //-100 means the default accent color
        accentColor = (accentColor == -100) ? getColor(context, R.color.zentalioBlue) : accentColor;
        this.accentColor = accentColor;
        ColorUtils.setAlphaComponent(accentColor, defaultAlpha);
        loadIcons();
        notifyDataSetChanged();
    }

    /**
     * With clear set to true this always installs a new map instead of clearing the old one, so an
     * inverse view taken earlier keeps reading the old entries; moveItem and removeItem depend on
     * that.
     */
    public final void ensureMap(boolean clear) {
        if (this.positionsById == null || clear) {
            this.positionsById = HashBiMap.create(16);
        }
    }

    //LOGIC FOR WHICH ICON SHOULD BE SHOWN
    public Drawable getPostIcon(@NonNull Post post) {
        //header has no icon
        if (post.isTitleHeader())
            return null;
        //get the publish state
        PublishedState postState = post.getState();
        // When the post has no state object, the raw published-state value is parsed; if that also
        // gives null, the post is treated as published.
        if (postState == null) {
            postState = PublishedState.parseState(post.getPublishedState());
        }
        if (postState == null) {
            postState = PublishedState.published;
        }
        // Dripped and locked states are checked before the post's type, so a locked quiz still
        // shows the lock icon.
        if (postState == PublishedState.dripped)
            return droppedIcon;
        if (postState == PublishedState.locked)
            return lockedIcon;
        if (post.isAssessment())
            return assessmentIcon;
        //check the post type
        String secondaryPostState = post.getPostType();
        // A post type of exactly "assessment" or "quiz" (case-sensitive) also gets the assessment
        // icon. Anything else falls through to the completion flag: completed posts get the
        // completed icon and all others get the video icon.
        if (!StringUtils.isNullOrEmpty(secondaryPostState) && (secondaryPostState.equals("assessment")
                || secondaryPostState.equals("quiz")))
            return assessmentIcon;
        return (post.isCompleted()) ? completedIcon : videoIcon;
    }
}
