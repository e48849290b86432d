/*
 * Captures the same chapter list type as PodcastEpisodeChapterListTypeToken, so Gson can read or
 * write such lists with it.
 */
package zentalio.kajabiapp.persistence;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.PodcastEpisode;

class PodcastEpisodeChapterListTypeToken2 extends TypeToken<List<PodcastEpisode.PodcastEpisodeChapter>> {
    // Constructor
    public PodcastEpisodeChapterListTypeToken2() {

    }
}
