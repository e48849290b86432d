/*
 * Holds a video's url, a start time and a playback state, plus a parser that turns a state name
 * into a VideoState. The fields are plain mutable values with no cross-checks. The url defaults to
 * null, the start time to 0 and the state to null until set. Note that parse never returns null
 * but an unset field does.
 */
package zentalio.kajabiapp.datamodels;

import app.util.StringUtils;

/**
 * Holds the url, start time and state of a streamed video
 */

@SuppressWarnings("unused")
public class VideoStreamingObject {


    private String videoUrl = null;
    private long videoStartTime = 0;
    /**
     * No initializer, so getVideoState returns null, not Unknown, until a setter call.
     */
    private VideoState videoState;

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public void setVideoState(final VideoState videoState) {
        this.videoState = videoState;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    /**
     * The constants cover foreground, background and audio-only background playback, each either
     * playing or paused, plus Unknown as the fallback.
     */
    public enum VideoState {
        Playing,
        Paused,
        PlayingBackground,
        PausedBackground,
        AudioOnlyPlayingBackground,
        AudioOnlyPausedBackground,
        Unknown;

        /**
         * Trims and lowercases the input, then needs an exact match against each constant's name
         * in lowercase. Spacing inside the text is not forgiven: " PausedBackground " becomes
         * "pausedbackground" and returns PausedBackground, but "paused background" falls through
         * to Unknown. Null or "" returns Unknown early. A new constant needs its own case here, or
         * it parses as Unknown.
         */
        public static VideoState parse(String target) {
            VideoState ret = Unknown;
            if (StringUtils.isNullOrEmpty(target)) {
                return ret;
            }
            target = target.trim().toLowerCase();
            switch (target) {
                case "playing":
                    ret = Playing;
                    break;
                case "paused":
                    ret = Paused;
                    break;
                case "playingbackground":
                    ret = PlayingBackground;
                    break;
                case "pausedbackground":
                    ret = PausedBackground;
                    break;
                case "audioonlyplayingbackground":
                    ret = AudioOnlyPlayingBackground;
                    break;
                case "audioonlypausedbackground":
                    ret = AudioOnlyPausedBackground;
                    break;
                case "unknown":
                    // already set above
                    break;
            }
            return ret;
        }

    }
}
