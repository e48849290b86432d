/*
 * Routes PostFragment callbacks to the fragment's comment editor, downloads, player settings and
 * full-screen dialog by reading and writing the fragment's fields directly. The kind given to the
 * constructor picks one branch of onResult for the instance's life, and within a branch the event
 * number picks the action. The full-screen branch creates a second instance of kind 4, which falls
 * into the default branch, so when the dialog calls it back the screen rotates to portrait.
 * Accepted caption language, quality and speed choices are written to the fragment's preferences
 * as well as its fields.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import com.kj119039.app.R;

import app.adapters.CommentsAdapter;
import app.dialog.VideoOptionsSheet;
import download.DownloadListeners;
import zentalio.kajabiapp.customutils.ViewHolder;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.misc.CommentVisibility;
import zentalio.kajabiapp.datamodels.miscenums.VideoSpeedOptions;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Handles comment, video option and full-screen events for a {@link PostFragment};
 * {@link #kind} selects which group of events this instance handles.
 */
public final class PostEventListener implements ResultCallback {

    /**
     * 0 handles comment and download events, 1 caption, quality and speed choices, 2 full-screen
     * toggling, 3 opening the editor for a new top-level comment; any other value rotates the
     * screen to portrait.
     */
    public final int kind;

    public final PostFragment fragment;

    @Override
    public final void onResult(final Object object, final int event) {
        switch (kind) {
            case 0: {
                // An unset visibility becomes Visible here, so the Locked and Hidden checks below
                // let replies and edits through.
                if (fragment.commentVisibility == null) {
                    fragment.commentVisibility = CommentVisibility.Visible;
                }
                switch (event) {
                    case 7356:
                        // download an attached file
                        if (object != null) {
                            // A null payload skips the download; any non-null payload must be a
                            // Post.DownloadObject.
                            Post.DownloadObject reply = (Post.DownloadObject) object;
                            AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_downloaded_file", fragment.currentPost, null);
                            String message = fragment.context.getString(R.string.downloading) + " " + reply.getName();
                            // The user is toasted with the file name before the host starts the
                            // download with the default listeners.
                            fragment.communityHost.toastPassthrough(message);
                            ToastUtils.logIfThrowable("Downloading file");
                            fragment.communityHost.downloadFile(reply.getAssetUrl(), reply.getName(), DownloadListeners.DEFAULT);
                        }
                        break;
                    case 7359:
                        Comment comment = (Comment) object;
                        break;
                    case 7360:
                        // reply to a comment
                        if (fragment.commentVisibility != CommentVisibility.Locked && fragment.commentVisibility != CommentVisibility.Hidden) {
                            if (fragment.floatingEditor != null) {
                                fragment.floatingEditor.setFloatingETHintText(R.string.add_a_reply);
                            }
                            CommentsAdapter.CommentIds ids = (CommentsAdapter.CommentIds) object;
                            // A null payload keeps whatever reply target was stored before, while
                            // the editor still opens.
                            if (ids != null) {
                                fragment.pendingReply = ids;
                            }
                            fragment.isBackgrounded = true;
                            fragment.setFloatingInputVisible(true);
                        }
                        break;
                    case 7361:
                        // Saving is handed to the fragment with the payload cast to CommentIds; a
                        // null payload is passed through unchanged.
                        fragment.saveReply((CommentsAdapter.CommentIds) object);
                        break;
                    case 7437:
                        Comment editComment = (Comment) object;
                        break;
                    case 7438:
                        // edit a comment
                        Comment deletedFlaggedComment = (Comment) object;
                        if (deletedFlaggedComment != null) {
                            if (fragment.commentVisibility != CommentVisibility.Locked && fragment.commentVisibility != CommentVisibility.Hidden) {
                                fragment.isBackgrounded = true;
                                // Edit mode starts only when the editor exists and is not already
                                // open, so text being typed is not replaced by the comment's body.
                                if (fragment.floatingEditor != null && !fragment.floatingEditor.isFloatingETVisible()) {
                                    fragment.mode = CommentFragmentBase.CommentMode.Edit;
                                    // Clearing pendingReply keeps the edited text from being saved
                                    // as a reply.
                                    fragment.pendingReply = null;
                                    fragment.editingComment = deletedFlaggedComment;
                                    fragment.floatingEditor.setFloatingETText(deletedFlaggedComment.getBody());
                                    fragment.setFloatingInputVisible(true);
                                }
                            }
                        }
                        break;
                    case 7439:
                        Comment selectedComment = (Comment) object;
                        break;
                    default:
                        break;
                }
                break;
            }
            case 1: {
                VideoOptionsSheet.PlaybackOption playbackOption = (VideoOptionsSheet.PlaybackOption) object;
                // A null option ignores the event entirely; newId is only read by the speed
                // branch.
                if (playbackOption != null) {
                    int newId = playbackOption.id;
                    switch (event) {
                        case 909: {
                            // captions language or video quality chosen
                            if (fragment.showingCaptions) {
                                String looksLikeIsoCode = (String) playbackOption.payload;
                                if (looksLikeIsoCode != null) {
                                    try {
                                        // An empty code is not stored, but the audio service is
                                        // still told to switch captions; any exception, including
                                        // one from a missing audio service, is swallowed.
                                        if (!StringUtils.isNullOrEmpty(looksLikeIsoCode)) {
                                            fragment.preferences.putString("playback_lang", looksLikeIsoCode);
                                            fragment.playbackLanguage = looksLikeIsoCode;
                                        }
                                        //let our audioservice know that the captions have changed
                                        fragment.communityHost.getBackgroundAudioService().updateVideoPosition();
                                        // The extra parameter for the language falls back to an
                                        // empty string when the map has no entry for it.
                                        fragment.communityHost.getBackgroundAudioService().userChoseCaptionsText(playbackOption.title, (String) playbackOption.payload, fragment.extraParams.get(looksLikeIsoCode) != null ? fragment.extraParams.get(looksLikeIsoCode) : "", fragment.mediaType, fragment.currentPost, fragment.product, fragment.getSavedProgress());
                                    } catch (final Exception e) {
                                    }
                                }
                            } else {
                                int unboxedTarget = playbackOption.index;
                                // Indexes below 1 are ignored; the break leaves the event switch
                                // without touching preferences.
                                if (unboxedTarget < 1) {
                                    //do nothing
                                    break;
                                } else {
                                    // Example: index 2 looks up qualityNames entry 2; if that URL
                                    // is non-empty, 2 is saved as playback_qlty and the player
                                    // reloads that URL at the saved progress.
                                    String playbackUrl = fragment.qualityNames.get(unboxedTarget);

                                    if (!StringUtils.isNullOrEmpty(playbackUrl)) {
                                        int writtenValue = (unboxedTarget < 0) ? 1 : unboxedTarget;
                                        fragment.preferences.putInt("playback_qlty", writtenValue);
                                        //now we will know the user's last selection
                                        fragment.playbackQuality = writtenValue;
                                        // Without an audio service the choice is only saved to
                                        // preferences and the field.
                                        if(fragment.communityHost.getBackgroundAudioService() != null) {
                                            //let our audioservice know that the url has changed
                                            fragment.communityHost.getBackgroundAudioService().initializeMedia(playbackUrl, fragment.mediaType, fragment.currentPost, fragment.product, fragment.getSavedProgress());
                                        }
                                    }

                                }
                            }
                            break;
                        }
                        case 910: {
                            // playback speed chosen
                            if (!fragment.showingCaptions) {
                                //first, we need to find out which option the user chose
                                for (final VideoSpeedOptions option : VideoSpeedOptions.values()) {
                                    // The id is matched against every speed option; the break
                                    // after a match stops the loop, and an id with no match
                                    // changes nothing.
                                    if (option.id == newId) {
                                        //then, we need to convert the user's choice into a value we can store
                                        long speedInt = (newId < 0) ? VideoSpeedOptions.One_Dot_Zero.id : newId;
                                        //next, we need to update our shared preferences
                                        fragment.preferences.putInt("playback_spd", (int) speedInt);
                                        //now we will know the user's last selection
                                        fragment.playbackSpeed = VideoSpeedOptions.getSpeedFromId((int) speedInt);
                                        fragment.setPlaybackSpeed(option.playbackSpeed);
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            case 2: {
                // Without a full-screen dialog host every full-screen event is ignored.
                if (fragment.fullScreenDialogHost != null) {
                    switch (event) {
                        case 7322:
                            // toggle full screen for the given view
                            final boolean dialogShowing = fragment.fullScreenDialogHost.isFullScreenDynamicDialogShowing();
                            // An open dialog is closed first; it is reopened only when the payload
                            // is a ViewHolder with a view, so a toggle without a view just closes
                            // it.
                            if (dialogShowing) {
                                fragment.fullScreenDialogHost.showFullScreenDynamicDialog(false, false, false, null, null, null);
                            }
                            if (object != null) {
                                ViewHolder holder = (ViewHolder) object;
                                if (holder.view != null) {
                                    // The dialog gets a kind 4 listener, which lands in the
                                    // default branch and rotates to portrait when called; the
                                    // dialog opens in Landscape only when the activity's requested
                                    // orientation equals Landscape's rotationDirection, otherwise
                                    // in Portrait.
                                    fragment.fullScreenDialogHost.showFullScreenDynamicDialog(true, true, false, new PostEventListener(fragment, 4), holder.view, (fragment.requireActivity().getRequestedOrientation() == Constants.ScreenOrientation.Landscape.rotationDirection) ? Constants.ScreenOrientation.Landscape : Constants.ScreenOrientation.Portrait);
                                }
                            }
                            break;
                        case 7324:
                            // dismiss full screen
                            fragment.fullScreenDialogHost.showFullScreenDynamicDialog(false, false, false, null, null, null);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 3:
                // Opens the editor for a top-level comment: the hint is reset and pendingReply
                // cleared so a reply target left from an earlier tap is dropped.
                if (fragment.floatingEditor != null) {
                    fragment.floatingEditor.setFloatingETHintText(R.string.add_a_comment);
                }
                fragment.pendingReply = null;
                fragment.isBackgrounded = true;
                fragment.setFloatingInputVisible(true);
                break;
            default:
                // Reached by the kind 4 listener created for the full-screen dialog, as well as by
                // any other unhandled kind.
                fragment.communityHost.rotateScreen(Constants.ScreenOrientation.Portrait);
                break;
        }
    }

    public PostEventListener(final PostFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
