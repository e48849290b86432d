/*
 * A compound input: a rounded EditText with mention suggestions, a side button, and a preview for
 * an attached image or link. Each edit is seen by this class, which forwards it to an outside
 * textWatcher and hides the add-multimedia button at 30 characters, and by a MentionTextWatcher on
 * the MentionManager. insertMention rewrites a typed "@query" and records it in the span tracker.
 * Picked or captured images and dialog links go to the preview and to imageInsertCallback with a
 * request code. Mention names must be loaded before appendMention can find them, and imageSet and
 * multimediaVisible steer the expand button.
 */
package zentalio.kajabiapp.customui;

import app.adapters.ActionClickListener;
import app.adapters.MentionAdapter;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widgets.EditTextClickListener;
import widgets.InputResultCallback;
import app.widgets.InsertLinkDialog;
import widgets.ItemClickCallback;

import recycler.RecyclerItemClickListener;

import com.daimajia.androidanimations.library.Techniques;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import mention.MentionClickListener;
import mention.MentionInputListener;
import mention.MentionInsertListener;
import mention.MentionManager;
import mention.MentionSpanTracker;
import mention.MentionTextWatcher;
import mention.Mentionable;
import mention.MentionItem;

import strings.StringChecks;

import androidx.core.content.ContextCompat;

import lists.MentionList;

import java.util.ArrayList;
import java.util.List;

import analytics.ErrorReporter;

import app.listeners.EditorActionListener;
import app.listeners.ViewClickHandler;

import app.util.AnimationUtils;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.customutils.UrlPatterns;
import zentalio.kajabiapp.datamodels.mentions.Mention;
import zentalio.kajabiapp.datamodels.mentions.UserMention;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.networking.v2.responses.MentionablesResponse;

public class EditTextInputViewWithRoundedEdges extends LinearLayout implements EditTextWithContentMimeTypes.KeyboardInputCallback, TextWatcher, MentionInsertListener, MentionInputListener {

    /**
     * Set by onImagePicked and onImageCaptured when an image is handed to the callback. Only
     * resetInput sets it back to false, and clearImage leaves it as it is.
     */
    public boolean isUploadingImage;
    /**
     * True while the preview shows an image or the link icon. It dims the multimedia icons and
     * stops the expand button from opening another link dialog.
     */
    public boolean imageSet;
    public FirebaseAnalytics firebaseAnalytics;
    public Context context;
    public EditTextWithContentMimeTypes editText;
    public AppCompatTextView fauxEditText;
    public GradientDrawable editBackground;
    public AppCompatImageView sideButton;
    //true while the side button slides out, so a show asked for meanwhile slides it back in
    public boolean sideButtonHiding;
    public GradientDrawable mentionsBackground;
    //image view represents the image if an image has been set
    public AppCompatImageView imagePreview;
    //Picasso holds its target only weakly: kept here until the preview's image arrives
    public Target previewTarget;
    //image overlay represents the image background if an image has been set
    public AppCompatImageView imageOverlay;
    //close button used to close the image from view
    public AppCompatImageView closeButton;
    public LayoutInflater layoutInflater;
    public RecyclerView mentionsRecyclerView;
    /**
     * Stays false until a non-empty mentionables list is loaded, and nothing in this class sets it
     * back. While it is false, setMentionsVisibility keeps the suggestion list hidden.
     */
    public boolean mentionsEnabled;
    public MentionAdapter mentionAdapter;
    public MentionList mentionList;
    //relative layout which wraps the left side of the input
    public RelativeLayout leftLayout;
    public FrameLayout imagesLayout;
    public ConstraintLayout imagesConstraintLayout;
    public RelativeLayout mainLayout;
    public AppCompatImageView expandButton;
    public ClipboardManager clipboardManager;
    public Drawable linkIcon;
    public Drawable expandIcon;
    public Drawable photoIcon;
    /**
     * The most recently opened link dialog. onLinkInserted dismisses it and pasteFromClipboard
     * writes into it.
     */
    public InsertLinkDialog linkDialog;

    public AppCompatImageView addMultimediaButton;

    //property to determine if the add multimedia button is currently visible
    public boolean multimediaVisible;

    public Uri imageUri;

    public FragmentActivity activity;

    /**
     * Receives every image and link result. The image paths call it without a null check, so it
     * must be set before an image is picked or captured.
     */
    public ResultCallback imageInsertCallback;

    /**
     * Outside listener that gets each text change forwarded from this view's own TextWatcher
     * methods; while null, nothing is forwarded.
     */
    public TextWatcher textWatcher;

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    public static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    public EditTextInputViewWithRoundedEdges(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        mentionsEnabled = false;
        imageSet = false;
        ContextCompat.getColor(this.context, R.color.zentalioBlue);
        int inactiveOutlineColor = ContextCompat.getColor(this.context, R.color.zentalioLightGrey3);

        editBackground = ZentalioUtilities.createRoundedDrawable(ContextCompat.getColor(this.context, R.color.white), 40.0f, inactiveOutlineColor, 5);
        mentionsBackground = ZentalioUtilities.createRoundedDrawable(ContextCompat.getColor(this.context, R.color.White), 10.0f, ContextCompat.getColor(this.context, R.color.zentalioLightGrey4), 5);

        layoutInflater = LayoutInflater.from(this.context);
        this.setDrawingCacheEnabled(true);

        mentionAdapter = new MentionAdapter(this.context);

        // Inflated with attachToRoot true, so root is this view and every findViewById below
        // searches the inflated layout.
        View root = layoutInflater.inflate(R.layout.edit_text_input_view_rounded_edges, this, true);
        linkIcon = ContextCompat.getDrawable(this.context, R.mipmap.link);
        expandIcon = ContextCompat.getDrawable(this.context, R.mipmap.expand);
        photoIcon = ContextCompat.getDrawable(this.context, R.mipmap.photo);

        editText = root.findViewById(R.id.edit_text_input_view_et);
        fauxEditText = root.findViewById(R.id.edit_text_input_view_tv);
        sideButton = root.findViewById(R.id.edit_text_input_view_iv);
        mentionsRecyclerView = root.findViewById(R.id.edit_text_input_view_mentions_recyclerview);
        addMultimediaButton = root.findViewById(R.id.edit_text_input_view_add_multimedia);
        expandButton = root.findViewById(R.id.edit_text_input_view_expand_cell);
        RelativeLayout rootLayout = root.findViewById(R.id.rootview_edit_text_input_view_rounded_edges);
        RelativeLayout mentionLayout = root.findViewById(R.id.edit_text_input_view_mentions_recyclerview_layout);
        imagesLayout = root.findViewById(R.id.edit_text_input_view_images_layout);
        leftLayout = root.findViewById(R.id.edit_text_input_view_left_layout);
        mainLayout = root.findViewById(R.id.edit_text_input_view_main_layout);
        imagesConstraintLayout = root.findViewById(R.id.edit_text_input_View_images_layout_c);
        closeButton = root.findViewById(R.id.edit_text_input_View_close_x_iv_close);
        imagePreview = root.findViewById(R.id.edit_text_input_View_close_x_iv);
        imageOverlay = root.findViewById(R.id.edit_text_input_View_close_x_iv_overlay);

        mentionsRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        mentionsRecyclerView.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL));

        mentionsRecyclerView.setVisibility(GONE);
        mentionsRecyclerView.setBackground(mentionsBackground);
        mentionsRecyclerView.setAdapter(mentionAdapter);
        mentionsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.context, new ItemClickCallback(this, 0)));

        //----------------------------------------------------------------------------------------------------------------------------
        // Set the click listeners
        //----------------------------------------------------------------------------------------------------------------------------

        closeButton.setOnClickListener(new EditTextClickListener(this, 0));

        editText.setKeyBoardInputCallbackListener(this);

        editText.setOnEditorActionListener(new EditorActionListener(this));

        fauxEditText.setVisibility(View.GONE);
        // Registering this class as a watcher drives both the forwarding to textWatcher and the
        // 30-character multimedia toggle. setFauxEditTextMode removes it again.
        editText.addTextChangedListener(this);
        editText.setVisibility(View.VISIBLE);
        mainLayout.setBackground(editBackground);

        expandButton.setOnClickListener(new EditTextClickListener(this, 1));

        addMultimediaButton.setOnClickListener(new ViewClickHandler(this));

        //invoke required mentions methods
        mentionList = new MentionList(1);

        Context mentionContext = this.context;
        EditText mentionEditText = editText;
        if (mentionContext == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        if (mentionEditText == null) {
            throw new IllegalArgumentException("EditText must not be null.");
        }

        // The MentionManager works on the same EditText. Setting both mentionView and inputView to
        // this lets insertMention cast mentionView back to this class to hide the suggestion list.
        mentionManager = new MentionManager(mentionContext, mentionEditText, null);
        mentionManager.mentionView = this;
        mentionManager.inputView = this;

        //set the maximum text length
        mentionManager.textHelper.maxLength = 30;

        //turn on the mention character selection
        MentionSpanTracker spanTracker = mentionManager.spanTracker;
        spanTracker.characterSelectionEnabled = true;
        //set the color explicitly
        spanTracker.spanColor = Color.BLACK;

        //add the text watcher - required for mentions
        mentionEditText.addTextChangedListener(new MentionTextWatcher(mentionManager));

        //add the controller - also required for mention interaction
        mentionEditText.setOnClickListener(new MentionClickListener(mentionManager));

        //starting drawable
        setAddMultimediaVisibility(true);

        // If the clipboard service cannot be fetched, clipboardManager stays null and
        // pasteFromClipboard returns without doing anything.
        try {
            this.clipboardManager = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Exception e) {
            //failed to initialize clipboard manager
        }

    }

    /**
     * Both fields get the same instance. onExpandButtonClicked logs through firebaseAnalytics and
     * skips logging while it is null.
     */
    public void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
        this.analytics = firebaseAnalytics;
    }

    public boolean getIsCurrentlyUploadingImage() {
        return isUploadingImage;
    }

    public String getText() {
        // Returns null instead of throwing if the text cannot be read.
        try {
            return editText.getText().toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void setETHint(String text) {
        // The faux text view gets the same hint, so the display mode set by setFauxEditTextMode
        // looks like the live field.
        editText.setHint(text);
        fauxEditText.setHint(text);
    }

    public void setETInputType(int type) {
        editText.setInputType(type);
    }

    public void setButtonClickListener(OnClickListener listener) {
        sideButton.setOnClickListener(listener);
    }

    /*
     * show or hide the add multimedia options
     */
    private void setAddMultimediaVisibility(boolean show) {
        // multimediaVisible is the flag onExpandButtonClicked reads. While it is true, the expand
        // button shows the link icon and opens the link dialog; while it is false, the button
        // shows the expand icon and a tap only reveals the options again.
        multimediaVisible = show;
        if (show) {
            addMultimediaButton.setVisibility(VISIBLE);
            expandButton.setImageDrawable(linkIcon);
        } else {
            addMultimediaButton.setVisibility(GONE);
            expandButton.setImageDrawable(expandIcon);
        }
    }

    /*
     * set the URI into the image view to be presented to the user
     */
    private void setImageIntoIV(android.net.Uri uri) {

        //set the image into the preview
        if (uri == null) {
            clearImage();
        } else {

            // imageSet is raised before the bitmap loads, so the icons dim at once. A failed, null
            // or oversized load calls clearImage, which lowers it again and hides the preview.
            imageSet = true;

            imagePreview.setVisibility(VISIBLE);
            imageOverlay.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
            imagesLayout.setVisibility(VISIBLE);
            imagesConstraintLayout.setVisibility(VISIBLE);

            try {
                // Picasso normally delivers the bitmap later, so the lines after this try usually
                // run before onBitmapLoaded.
                Picasso.get()
                        .load(uri)
                        .into(previewTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                // getByteCount measures decoded pixels, not the file size. For
                                // example, a 6000×5000 ARGB_8888 bitmap takes 4 bytes per pixel,
                                // 120,000,000 bytes, which is above the 104857600 (100 × 1024 ×
                                // 1024) limit, so it is cleared.
                                if (bitmap != null) {
                                    //images larger than 100 MB are not shown
                                    if (bitmap.getByteCount() > 104857600) {
                                        clearImage();
                                    } else {
                                        try {
                                            imagePreview.setImageBitmap(bitmap);
                                        } catch (Exception e) {
                                            clearImage();
                                        }
                                    }
                                } else {
                                    clearImage();
                                }
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                clearImage();
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                //not used
                            }

                        });
            } catch (Exception e) {
                //image could not be loaded
            }

            // bringToFront moves a view to the top of its parent. The close button is raised after
            // the overlay, so it draws above it when both share a parent.
            imageOverlay.bringToFront();
            closeButton.bringToFront();
            //make sure we change the svg image colors
            updateIconAlpha();
            setAddMultimediaVisibility(multimediaVisible);
        }
    }

    /*
     * set the image to show based on the drawable id
     */
    private void setImageIntoIV(Integer drawableId) {

        //set the image into the preview
        if (drawableId == null) {
            clearImage();
        } else {

            // Used for the link icon. The resource is set synchronously, so unlike the Uri
            // overload no later load can fail and clear it.
            imageSet = true;

            imagePreview.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
            imageOverlay.setVisibility(VISIBLE);
            imagesLayout.setVisibility(VISIBLE);
            imagesConstraintLayout.setVisibility(VISIBLE);

            imagePreview.setImageResource(drawableId);
            imageOverlay.bringToFront();
            closeButton.bringToFront();

            //make sure we change the colors of the svg images
            updateIconAlpha();
            setAddMultimediaVisibility(multimediaVisible);
        }
    }

    /*
     * clear the image and set back to "normal"
     */
    public final void clearImage() {

        // Undoes both setImageIntoIV overloads: it hides all five preview views and restores full
        // icon alpha. isUploadingImage is left as is, and resetInput clears both.
        imageSet = false;

        // Dropping the drawable as well as hiding the view removes the view's reference to the
        // shown bitmap.
        imagePreview.setImageDrawable(null);
        imagePreview.setVisibility(GONE);
        imageOverlay.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        imagesLayout.setVisibility(GONE);
        imagesConstraintLayout.setVisibility(GONE);

        updateIconAlpha();
        setAddMultimediaVisibility(multimediaVisible);
    }

    public EditText getEditText() {
        return editText;
    }

    public AppCompatTextView getFauxEditText() {
        return fauxEditText;
    }

    public void setActivityForTedBottomPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setImageInsertCallbackListener(ResultCallback callback) {
        // One callback fills all three fields. The image and link paths read imageInsertCallback.
        this.photoListener = callback;
        this.uploadHandler = callback;
        this.imageInsertCallback = callback;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setLeftSideButtonEnabled(boolean isEnabled) {
        // GONE rather than INVISIBLE, so the hidden left side takes no space.
        leftLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public boolean appendMention(String mentionName) {

        // Returns false without touching the text for an empty name or one not in mentionList. On
        // success, "@" plus the trimmed name is appended, insertMention turns it into a mention,
        // and the result is true.
        if (StringUtils.isNullOrEmpty(mentionName)) {
            return false;
        }

        //check to see if this mention is even valid
        UserMention mentionAppend = mentionList.findMention(mentionName);
        if (mentionAppend == null) {
            return false; //this mention isn't valid - exit!
        }

        //append the @ symbol and trim any spaces on the end of the incoming mention, they shouldn't be there
        editText.append("@" + mentionName.trim());

        //the adapter HAS to contain the item we are searching for, otherwise the mention won't be set correctly
        mentionAdapter.clear();
        mentionAdapter.setQuery(mentionName);
        mentionAdapter.items.add(mentionAppend);
        mentionAdapter.notifyDataSetChanged();

        // insertMention replaces the text from the last "@" before the cursor up to the cursor
        // with the mention's full name and a space.
        insertMention(mentionAppend);

        return true;
    }

    public boolean appendMentionsFromText(String text) {

        // Rebuilds the whole field from text. It is cleared, split with
        // Constants.angleBracketPattern, and each piece is appended in order; pieces starting with
        // "@" are also turned into mentions. Returns false only for null or empty text.
        if (StringUtils.isNullOrEmpty(text)) {
            return false;
        }

        String[] elements = Constants.angleBracketPattern.split(text);

        List<UserMention> userMentions = new ArrayList<>();
        editText.setText("");

        for (String element : elements) {

            mentionAdapter.clear();

            if (element.startsWith("@")) {
                //check if this is a mention, if so, clean up and insert appropriately
                String mentionName = element.replace("@", "");
                //add the mention we found to the user mention array
                UserMention mention = mentionList.findMention(mentionName.trim());
                if (mention != null) {
                    userMentions.add(mention);
                }

                //before appending, make sure we are are a mention adapter which contains this mention
                //otherwise, the mention won't appended since one of the checks against the mention will fail
                //and we are adding this mention ourselves
                editText.append(element);

                // A name not in mentionList leaves mention null, and insertMention ignores null,
                // so the piece stays as typed. An exception here is swallowed and the piece also
                // stays plain text.
                try {
                    mentionAdapter.setQuery(element);
                    mentionAdapter.items.add(mention);
                    mentionAdapter.notifyDataSetChanged();
                    insertMention(mention);
                } catch (Exception e) {
                    //mention clean up failed
                }

            } else {
                editText.append(element);
            }
        }

        return true;
    }

    public void setMentionablesList(List<String> mentionables) {

        // A list that isListEmpty reports empty returns early and keeps mentionsEnabled and the
        // previous names. Otherwise the list is replaced, not merged, and null or empty strings
        // are skipped.
        if (GeneralUtils.isListEmpty(mentionables)) {
            return;
        }

        // Set even if every entry is then skipped, so mentions can be enabled over an empty list.
        mentionsEnabled = true;

        mentionList.mentions = new ArrayList<>();

        for (String mentionable : mentionables) {

            if (!StringUtils.isNullOrEmpty(mentionable)) {
                ((List) mentionList.mentions).add(new UserMention(mentionable));
            }
        }
    }

    public void setMentionablesListFull(List<MentionablesResponse> mentionables) {

        // Works like setMentionablesList, but each response's key becomes the mention name and its
        // value is stored with setgIdForHtml. Null responses and empty keys are skipped.
        if (GeneralUtils.isListEmpty(mentionables)) {
            return;
        }

        mentionsEnabled = true;

        mentionList.mentions = new ArrayList<>();

        for (MentionablesResponse mentionable : mentionables) {

            if (mentionable != null) {

                String mentionKey = mentionable.getKey();
                if (!StringUtils.isNullOrEmpty(mentionKey)) {

                    UserMention userMention = new UserMention(mentionKey);
                    userMention.setgIdForHtml(mentionable.getValue());
                    ((List) mentionList.mentions).add(userMention);
                }
            }
        }
    }

    public void setETTextWithMentions(String source) {
        //not implemented yet
    }

    /*
     * get current mentions
     */
    public List<MentionItem> getMentionsInET() {
        try {
            // Returns a new list, so callers can change it without altering the tracker's own.
            // Returns null if the manager or tracker cannot be read.
            return new ArrayList<>(mentionManager.spanTracker.mentions);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles the link dialog's result and acts only on request code 7442, with the tag cast to
     * String. With a callback set, any earlier image is cleared, the link icon becomes the
     * preview, and the URL goes on with request code 7444. The dialog is dismissed for every
     * request code.
     */
    public static void onLinkInserted(EditTextInputViewWithRoundedEdges editTextInputViewWithRoundedEdges, Object tag, int requestCode) {
        //link has been inserted, pass it on to the caller
        if (requestCode == 7442) {

            //the url comes in as the tag
            String url = (String) tag;
            if (editTextInputViewWithRoundedEdges.imageInsertCallback != null) {
                editTextInputViewWithRoundedEdges.clearImage();
                editTextInputViewWithRoundedEdges.setImageIntoIV(R.mipmap.link);
                editTextInputViewWithRoundedEdges.imageInsertCallback.onResult(url, 7444);
            }
        }

        //done, close the dialog
        try {
            // A null linkDialog ends in the catch, like any other dismiss failure.
            editTextInputViewWithRoundedEdges.linkDialog.dismiss();
        } catch (Exception e) {
            //dialog could not be dismissed
        }
    }

    /**
     * Built in the constructor. Its spanTracker's mentions list is what insertMention adds to,
     * getMentionsInET copies and clearText empties.
     */
    public MentionManager mentionManager;

    public void onFocusChange(final boolean hasFocus) {
        // Only focus loss acts, by hiding the suggestion list; gaining focus leaves the list as it
        // is.
        if (!hasFocus) {
            setMentionsVisibility(false);
        }
    }

    public void insertMention(UserMention mention) {
        if (mention != null) {
            Mention mentionObj = new Mention();
            mentionObj.setMentionName(mention.getFullName());
            MentionManager manager = mentionManager;
            MentionSpanTracker spanTracker = manager.spanTracker;
            if (StringChecks.isEmpty(mentionObj.getMentionName())) {
                throw new IllegalArgumentException("The mentions name must be set before inserting into the EditText view.");
            }
            mentionObj.setMentionLength(mentionObj.getMentionName().length());

            //replace the typed "@query" with the full mention name
            int selectionEnd = spanTracker.editText.getSelectionEnd();
            // Only text before the cursor is searched, so the nearest "@" to its left starts the
            // query. With no "@" there, the text and tracker stay unchanged, though the list is
            // still hidden.
            int atIndex = spanTracker.editText.getText().toString().substring(0, selectionEnd).lastIndexOf("@");
            if (atIndex != -1) {
                // Example: text "Hi @ab" with the cursor at 6 and name "abcd" gives atIndex 3.
                // "@ab" (3 to 6) is deleted and "abcd " inserted to give "Hi abcd ", and
                // newSelection = 4 + 3 + 1 = 8 puts the cursor after the added space.
                int newSelection = mentionObj.getMentionName().length() + atIndex + 1;
                spanTracker.editText.getText().delete(atIndex, selectionEnd);
                spanTracker.editText.getText().insert(atIndex, mentionObj.getMentionName() + " ");
                //switch the input type back and forth to reset the keyboard state
                int inputType = spanTracker.editText.getInputType();
                spanTracker.editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                spanTracker.editText.setInputType(inputType);
                spanTracker.editText.setSelection(newSelection);
                // The offset is where the name now starts, so refresh can place the span over
                // it.
                mentionObj.setMentionOffset(atIndex);
                spanTracker.mentions.add(mentionObj);
                spanTracker.refresh();
            }

            ((EditTextInputViewWithRoundedEdges) manager.mentionView).onFocusChange(false);
        }
    }

    public static void onImagePicked(EditTextInputViewWithRoundedEdges editTextInputViewWithRoundedEdges, Uri tag) {
        // A null Uri is ignored. Otherwise the upload state is raised, the preview starts loading,
        // and the callback gets the Uri with request code 7397. The callback is used without a
        // null check, so setImageInsertCallbackListener must come first.
        if (tag != null) {
            editTextInputViewWithRoundedEdges.isUploadingImage = true;
            editTextInputViewWithRoundedEdges.setImageIntoIV(tag);
            editTextInputViewWithRoundedEdges.imageInsertCallback.onResult(tag, 7397);
        }
    }

    /*
     * image has been captured locally, show it in the image view and pass it on to the caller
     */
    public static void onImageCaptured(EditTextInputViewWithRoundedEdges editTextInputViewWithRoundedEdges, android.net.Uri tag) {
        // Takes the same steps as onImagePicked with the same request code 7397, so the callback
        // cannot tell a capture from a pick by the code.
        if (tag != null) {
            editTextInputViewWithRoundedEdges.isUploadingImage = true;
            editTextInputViewWithRoundedEdges.setImageIntoIV(tag);
            editTextInputViewWithRoundedEdges.imageInsertCallback.onResult(tag, 7397);
        }
    }

    /*
     * update the icon alpha for the multimedia icons if an image has been set
     */
    public final void updateIconAlpha() {
        // 255 * 0.3f is 76.5, cast down to 76, about 30% opacity; clearing the image restores 255.
        if (imageSet) {
            linkIcon.setAlpha((int) (255 * 0.3f));
            expandIcon.setAlpha((int) (255 * 0.3f));
            photoIcon.setAlpha((int) (255 * 0.3f));
        } else {
            linkIcon.setAlpha(255);
            expandIcon.setAlpha(255);
            photoIcon.setAlpha(255);
        }
    }

    /**
     * While the multimedia options are hidden, a tap only shows them again. While they are shown,
     * a tap opens a new link dialog unless an image is already set, in which case it does nothing.
     */
    public static void onExpandButtonClicked(EditTextInputViewWithRoundedEdges editTextInputViewWithRoundedEdges, View view) {

        if (editTextInputViewWithRoundedEdges.multimediaVisible) {
            if (!editTextInputViewWithRoundedEdges.imageSet) {
                //track this event only if the dialog is about to open
                if (editTextInputViewWithRoundedEdges.firebaseAnalytics != null) {
                    AnalyticsEvents.logEvent(editTextInputViewWithRoundedEdges.firebaseAnalytics, "user_tapped_uploadFileURL");
                }
                // Any dialog still showing is closed before the new one replaces it in linkDialog,
                // so only one is open at a time.
                if (editTextInputViewWithRoundedEdges.linkDialog != null && editTextInputViewWithRoundedEdges.linkDialog.isShowing()) {
                    try {
                        editTextInputViewWithRoundedEdges.linkDialog.dismiss();
                    } catch (Exception e) {
                        //dialog could not be dismissed
                    }
                }
                InsertLinkDialog dialog = new InsertLinkDialog(editTextInputViewWithRoundedEdges.context, new InputResultCallback(editTextInputViewWithRoundedEdges, 2));
                editTextInputViewWithRoundedEdges.linkDialog = dialog;
                try {
                    dialog.show();
                    // Called after show because pasteFromClipboard writes only into a showing
                    // dialog. A failure from either call is swallowed.
                    editTextInputViewWithRoundedEdges.pasteFromClipboard();
                } catch (Exception e) {
                    //dialog could not be shown
                }
            }
        } else {
            editTextInputViewWithRoundedEdges.setAddMultimediaVisibility(true);
        }
    }

    public final void pasteFromClipboard() {

        // Copies a web URL from the clipboard into the open link dialog, and returns quietly
        // without a clipboard manager or a dialog. Only the first clip item is used, and text that
        // is empty or fails UrlPatterns.isWebUrl is ignored.
        if (clipboardManager == null) {
            return;
        }

        if (linkDialog == null) {
            return;
        }

        try {
            ClipData clipData = clipboardManager.getPrimaryClip();

            if (clipData != null && clipData.getItemCount() > 0) {
                final ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    // For an item with no text getText returns null, so toString throws and the
                    // catch logs it at INFO level.
                    String temp = item.getText().toString();
                    if (!StringUtils.isNullOrEmpty(temp) && UrlPatterns.isWebUrl(temp)) {
                        if (linkDialog.isShowing()) {
                            linkDialog.insertText(temp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            //failed to copy
            ErrorReporter.log(ErrorReporter.LogLevel.INFO, "error when trying to copy clipboard manager text for RoundedEdgeET Custom View", e, null);
        }
    }

    public final void setMentionsVisibility(boolean show) {

        // While mentions are disabled, the list is hidden whatever show asks.
        if(!mentionsEnabled) {
            mentionsRecyclerView.setVisibility(GONE);
            return;
        }

        if (show) {
            mentionsRecyclerView.setVisibility(VISIBLE);
        } else {
            mentionsRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * Turns the field into a display. The EditText is hidden and no longer feeds this class's
     * watcher, so textWatcher forwarding and the multimedia toggle stop, while the faux text view
     * takes the taps. The MentionTextWatcher stays attached to the hidden EditText.
     */
    public void setFauxEditTextMode(ResultCallback callback) {
        //the layout will appear to be an edittext, but will be non interactive
        editText.removeTextChangedListener(this);
        editText.setVisibility(View.GONE);
        fauxEditText.setVisibility(View.VISIBLE);
        fauxEditText.setOnClickListener(new ActionClickListener(callback, 3));
    }

    /*
     * Animate the side button in or out
     */
    public void animateSideButton(boolean show) {
        if (show) {
            // Shows the button when it is hidden or while a hide is still sliding out. Clearing
            // sideButtonHiding here makes that hide's end callback leave the button visible.
            if (sideButton.getVisibility() != View.VISIBLE || sideButtonHiding) {
                sideButtonHiding = false;
                sideButton.setVisibility(View.VISIBLE);
                AnimationUtils.startAnimationWithListener(sideButton, 400, Techniques.SlideInRight, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        sideButton.setVisibility(View.VISIBLE);
                    }
                });

            }
        } else {
            // A second hide while one is running, or a hide on a button already GONE, does
            // nothing.
            if (sideButton.getVisibility() != View.GONE && !sideButtonHiding) {
                sideButtonHiding = true;
                // Stays visible while sliding out and is set GONE only once the animation ends,
                // unless a show came in meanwhile.
                AnimationUtils.startAnimationWithListener(sideButton, 400, Techniques.SlideOutRight, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Example: a hide starts and sets the flag true, then a show arrives
                        // mid-slide and sets it false. When this end callback runs the flag is
                        // false, so the button is not set GONE.
                        if (sideButtonHiding) {
                            sideButtonHiding = false;
                            sideButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Forwarded only when both the text and an outside watcher are present.
        if (s != null && textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            if (textWatcher != null) {
                textWatcher.onTextChanged(s, start, before, count);
            }

            // Blank text, spaces included, keeps the current multimedia state, so emptying the
            // field does not change the buttons.
            if (StringUtils.isNullOrEmpty(s.toString().trim())) {
                return;
            }

            // Example: 29 characters keep the add-multimedia button, while 30 or more hide it and
            // switch the expand button to the expand icon. A later tap on that button shows the
            // options again.
            if (s.length() < 30) {
                setAddMultimediaVisibility(true);
            } else {
                setAddMultimediaVisibility(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    /**
     * The photo button's names: the analytics set by setFirebaseAnalytics, and the image insert
     * callback (photoListener gates the picker, uploadHandler receives keyboard content).
     */
    public FirebaseAnalytics analytics;
    public ResultCallback photoListener;
    public ResultCallback uploadHandler;

    /**
     * A disabled input ignores taps on the photo button.
     */
    public boolean disabled;

    /**
     * Where the camera writes the photo; built on the first tap of the photo button.
     */
    public Uri photoUri;

    /**
     * The same array object as CAMERA_PERMISSIONS, not a copy, so both names always hold the same
     * entries.
     */
    public static final String[] REQUIRED_PERMISSIONS = CAMERA_PERMISSIONS;

    /**
     * The same array object as MEDIA_PERMISSIONS, not a copy.
     */
    public static final String[] STORAGE_PERMISSIONS_API_31 = MEDIA_PERMISSIONS;

    /**
     * The picker's result: a picked Uri goes to onImagePicked.
     */
    public static void handleResult(EditTextInputViewWithRoundedEdges editTextInputViewWithRoundedEdges, Object result, int requestCode) {
        // requestCode is not read. Only a Uri result goes on, and anything else, null included, is
        // dropped.
        if (result instanceof Uri) {
            onImagePicked(editTextInputViewWithRoundedEdges, (Uri) result);
        }
    }

    /**
     * Empties the field and forgets its mentions.
     */
    public void clearText() {
        // setText("") runs the text watchers, and because the text is blank onTextChanged leaves
        // the multimedia state unchanged. The tracker's mentions are emptied afterwards so none
        // outlive the text.
        editText.setText("");
        mentionManager.spanTracker.mentions.clear();
    }

    /**
     * After a failed upload: drops the image and leaves the uploading state.
     */
    public void resetInput() {
        // clearImage does not touch isUploadingImage, so both steps are needed to undo what
        // onImagePicked set.
        isUploadingImage = false;
        clearImage();
    }
}
