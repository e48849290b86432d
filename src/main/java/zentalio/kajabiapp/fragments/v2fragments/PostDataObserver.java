/*
 * Reacts to LiveData emissions for a PostFragment; the kind given to the constructor picks one of
 * three handlers inside onChanged. Kind 0 takes the Resource from a comment save and merges the
 * returned comment into the fragment's comment adapter. It goes in as a reply to its parent, as a
 * new top-level entry or as an in-place update, and the code falls back to a full comment reload
 * when it cannot place it. Kind 1 takes a post-load Resource and either shows the load error or
 * passes the post to loadPost. Any other kind takes a captions list, stores it with a
 * language-to-text map on the fragment, shows or hides the captions icon, and re-applies the
 * chosen captions to the background audio service.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.adapters.CommentsAdapter;
import analytics.ErrorReporter;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.misc.CaptionsSRTObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.resource.Resource;
import app.util.GeneralUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Each instance serves one fragment and one handler for its whole life, since both fields are
 * final and set only in the constructor.
 */
public final class PostDataObserver implements Observer {
    public final PostFragment fragment;
    /**
     * 0 selects comment handling, 1 selects post loading, and any other value selects captions
     * handling.
     */
    public final int kind;

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PostFragment fragment = this.fragment;
                Resource resource = (Resource) value;
                // Throws NullPointerException when the observer was built with a null fragment,
                // before the resource is even looked at.
                Objects.requireNonNull(fragment);
                // A null emission is ignored, and the progress bar is left as it is.
                if (resource != null) {
                    Resource.Status status = resource.status;
                    if (status == Resource.Status.LOADING) {
                        // Loading shows the host's progress bar tagged with the PostFragment type
                        // and waits for a later emission.
                        fragment.fullScreenDialogHost.showProgressBar(true, FragmentType.PostFragment);
                        return;
                    }
                    // Any status other than loading, error or success reaches the final return and
                    // changes nothing.
                    if (status == Resource.Status.ERROR || status == Resource.Status.SUCCESS) {
                        fragment.fullScreenDialogHost.showProgressBar(false);
                        Comment comment = null;
                        // On error the comment stays null, so control skips the merge logic and
                        // goes straight to the forced reload below.
                        if (resource.status != Resource.Status.ERROR) {
                            comment = (Comment) resource.data;
                        }
                        if (comment != null) {
                            Set<Long> set;
                            CommentsAdapter adapter = fragment.commentHandler;
                            // Builds the set of adapter ids that is logged below: an empty set
                            // when the map is null or empty, otherwise the map's own key set.
                            Map map = adapter.positionsById;
                            if (map == null) {
                                set = new HashSet<>();
                            } else if (GeneralUtils.isSetEmpty(map.keySet())) {
                                set = new HashSet<>();
                            } else {
                                set = adapter.positionsById.keySet();
                            }
                            if (set != null) {
                                // Logs every id currently known to the adapter between a header
                                // line and a footer line.
                                ToastUtils.logIfThrowable("Printing out entire Set:\n");
                                Iterator<Long> it = set.iterator();
                                while (it.hasNext()) {
                                    ToastUtils.logIfThrowable(it.next());
                                }
                                ToastUtils.logIfThrowable("\nEnd printing out Set:");
                            }
                            // While isBackgrounded is false the handler stops after logging: the
                            // list is not touched, no reload happens and the flag stays false.
                            if (!fragment.isBackgrounded) {
                                return;
                            }
                            CommentsAdapter postCommentsAdapter = fragment.commentHandler;
                            // With a null adapter there is nowhere to merge, so control drops to
                            // the forced reload.
                            if (postCommentsAdapter != null) {
                                // An index of -1 means the comment is not yet in the list;
                                // otherwise it is updated in place further down.
                                if (postCommentsAdapter.indexOfId(comment.getId()) == -1) {
                                    // The reply path is taken only when the comment names a parent
                                    // and that parent is present in the adapter.
                                    if (comment.getParent_id() != null && fragment.commentHandler.indexOfId(comment.getParent_id().longValue()) != -1) {
                                        CommentsAdapter parentAdapter = fragment.commentHandler;
                                        Comment reply = comment;
                                        int indexOfId = parentAdapter.indexOfId(reply.getParent_id());
                                        // isValidIndex guards the get; if no parent comment is
                                        // found, the code falls through and inserts the reply as a
                                        // top-level comment.
                                        Comment parentComment = GeneralUtils.isValidIndex(parentAdapter.comments, indexOfId) ? parentAdapter.comments.get(indexOfId) : null;
                                        if (parentComment != null) {
                                            // The reply goes to the front of the parent's replies,
                                            // and a new list is created when the parent has none.
                                            List replies = parentComment.getReplies() == null ? new ArrayList() : parentComment.getReplies();
                                            replies.add(0, reply);
                                            parentComment.setReplies(replies);
                                            CommentsAdapter updateAdapter = fragment.commentHandler;
                                            // The parent's index is looked up again so the adapter
                                            // redraws the parent with its new reply.
                                            updateAdapter.updateComment(updateAdapter.indexOfId(reply.getParent_id()), parentComment);
                                            fragment.refreshCommentCount();
                                            // Clearing the flag means later emissions only get as
                                            // far as the logging until something sets the flag
                                            // again.
                                            fragment.isBackgrounded = false;
                                            return;
                                        }
                                    }
                                    CommentsAdapter insertAdapter = fragment.commentHandler;
                                    Comment insertedComment = comment;
                                    // An empty comment list is replaced by a fresh ArrayList
                                    // before the new comment is put at the front.
                                    if (GeneralUtils.isListEmpty(insertAdapter.comments)) {
                                        insertAdapter.comments = new ArrayList();
                                    }
                                    // Any exception from the insert is swallowed, so the count
                                    // refresh and the flag reset below still run.
                                    try {
                                        insertAdapter.comments.add(0, insertedComment);
                                        insertAdapter.moveItem(0, insertedComment);
                                        insertAdapter.notifyDataSetChanged();
                                    } catch (Exception ignored) {
                                    }
                                    fragment.refreshCommentCount();
                                    fragment.isBackgrounded = false;
                                    return;
                                }
                                Comment updatedComment = comment;
                                int existingIndex = postCommentsAdapter.indexOfId(updatedComment.getId());
                                // Reached only when indexOfId did not return -1; a non-negative
                                // index is redrawn in place with the returned comment.
                                if (existingIndex >= 0) {
                                    postCommentsAdapter.updateComment(existingIndex, updatedComment);
                                    fragment.refreshCommentCount();
                                    fragment.isBackgrounded = false;
                                    return;
                                }
                            }
                        }
                        // Reached on error, on null data, with a null adapter, or when no
                        // placement returned early: the page index is reset to 1 and the first
                        // page is reloaded.
                        fragment.commentPageIndex = 1;
                        fragment.loadComments(true, 1);
                        fragment.isBackgrounded = false;
                        ErrorReporter.log(ErrorReporter.LogLevel.INFO, "Received comment back in post fragment, but was unsure where it goes in the list. Forcing comments reload", null, null);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                PostFragment fragment = this.fragment;
                Resource resource = (Resource) value;
                Objects.requireNonNull(fragment);
                if (resource != null) {
                    Resource.Status status = resource.status;
                    if (status == Resource.Status.LOADING) {
                        fragment.fullScreenDialogHost.showProgressBar(true, FragmentType.PostFragment);
                        return;
                    }
                    if (status == Resource.Status.ERROR || status == Resource.Status.SUCCESS) {
                        fragment.fullScreenDialogHost.showProgressBar(false);
                        // A negative sequence is ignored once the progress bar has been hidden.
                        if (resource.sequence >= 0) {
                            Resource.Status resultStatus = resource.status;
                            if (resultStatus == Resource.Status.ERROR) {
                                fragment.showLoadError();
                                return;
                            } else if (resultStatus == Resource.Status.SUCCESS) {
                                Object data = resource.data;
                                // A success with no data is treated the same as an error.
                                if (data == null) {
                                    fragment.showLoadError();
                                    return;
                                } else {
                                    fragment.loadPost((Post) data);
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                PostFragment fragment = this.fragment;
                Resource resource = (Resource) value;
                Objects.requireNonNull(fragment);
                if (resource != null) {
                    Resource.Status status = resource.status;
                    // Only SUCCESS goes further; loading and error emissions are ignored, and this
                    // handler never shows the progress bar.
                    if (status != Resource.Status.LOADING && status != Resource.Status.ERROR && status == Resource.Status.SUCCESS) {
                        List list = (List) resource.data;
                        // With no captions, the audio service is told none are available, an empty
                        // list is stored, and the icon is hidden (8 is View.GONE).
                        if (GeneralUtils.isListEmpty(list)) {
                            if (fragment.communityHost.getBackgroundAudioService() != null) {
                                fragment.communityHost.getBackgroundAudioService().setCaptionsAvailable(Boolean.FALSE);
                            }
                            fragment.captions = new ArrayList();
                            fragment.captionsIcon.setVisibility(8);
                            return;
                        }
                        // The received list itself is stored as the fragment's captions.
                        fragment.captions = list;
                        if (fragment.communityHost.getBackgroundAudioService() != null) {
                            fragment.communityHost.getBackgroundAudioService().setCaptionsAvailable(Boolean.TRUE);
                        }
                        Post post = fragment.currentPost;
                        String[] emptyStrings = ZentalioUtilities.EMPTY_STRING_ARRAY;
                        // language code -> caption text
                        HashMap<String, String> hashMap;
                        // The list is known to be non-empty here, so the map is filled only when a
                        // current post exists; otherwise it stays empty.
                        if (post != null && !GeneralUtils.isListEmpty(list)) {
                            hashMap = new HashMap<>();
                            // Null entries, and entries with an empty code or empty text, are
                            // skipped; a later entry with the same code overwrites an earlier one,
                            // so (en,"A") then (en,"B") leaves en→"B".
                            for (CaptionsSRTObject captionsSRTObject : (List<CaptionsSRTObject>) list) {
                                if (captionsSRTObject != null) {
                                    String languageCode = captionsSRTObject.getLanguageCode();
                                    String text = captionsSRTObject.getText();
                                    if (!StringUtils.isNullOrEmpty(languageCode) && !StringUtils.isNullOrEmpty(text)) {
                                        hashMap.put(languageCode, text);
                                    }
                                }
                            }
                        } else {
                            hashMap = new HashMap<>();
                        }
                        fragment.extraParams = hashMap;
                        // The icon is made visible (0 is View.VISIBLE) only when at least one
                        // usable entry exists; with an empty map the icon keeps its previous
                        // visibility.
                        if (!GeneralUtils.isMapEmpty(hashMap)) {
                            fragment.captionsIcon.setVisibility(0);
                            // Captions are re-applied only when a player and a media source exist,
                            // a language has been chosen, and that language is not the localized
                            // "none" string, compared ignoring case.
                            if (fragment.communityHost.getBackgroundAudioService() != null && fragment.communityHost.getBackgroundAudioService() != null && fragment.communityHost.getBackgroundAudioService().getCurrentPlayer() != null && fragment.communityHost.getBackgroundAudioService().getMediaSource() != null && fragment.playbackLanguage != null && !GeneralUtils.isMapEmpty(fragment.extraParams) && !GeneralUtils.isListEmpty(fragment.captions) && !fragment.playbackLanguage.equalsIgnoreCase(fragment.getString(R.string.none))) {
                                Iterator captionIterator = list.iterator();
                                String languageName = null;
                                while (true) {
                                    if (!captionIterator.hasNext()) {
                                        break;
                                    }
                                    CaptionsSRTObject captionsSRTObject = (CaptionsSRTObject) captionIterator.next();
                                    // The display name comes from the first entry whose code
                                    // matches the playback language ignoring case.
                                    if (captionsSRTObject != null && captionsSRTObject.getLanguageCode() != null && captionsSRTObject.getLanguageCode().equalsIgnoreCase(fragment.playbackLanguage)) {
                                        languageName = captionsSRTObject.getLanguageName();
                                        break;
                                    }
                                }
                                if (StringUtils.isNullOrEmpty(languageName)) {
                                    // Falls back to the generic captions label when no entry
                                    // supplied a name.
                                    languageName = fragment.getString(R.string.captions);
                                }
                                String captionsTitle = languageName;
                                // This map lookup uses the exact key, so it can return null even
                                // when the case-insensitive name search matched; null becomes
                                // empty text.
                                String captionsText = fragment.extraParams.get(fragment.playbackLanguage);
                                if (captionsText == null) {
                                    captionsText = "";
                                }
                                // The video position is updated before the saved progress is
                                // passed to userChoseCaptionsText.
                                fragment.communityHost.getBackgroundAudioService().updateVideoPosition();
                                fragment.communityHost.getBackgroundAudioService().userChoseCaptionsText(captionsTitle, fragment.playbackLanguage, captionsText, fragment.mediaType, fragment.currentPost, fragment.product, fragment.getSavedProgress());
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * kind is not range-checked; any value other than 0 or 1 selects the captions handler.
     */
    public PostDataObserver(PostFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
