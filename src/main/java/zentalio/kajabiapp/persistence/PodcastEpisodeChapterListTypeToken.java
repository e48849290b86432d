/*
 * Subclassing TypeToken keeps the List<PodcastEpisode.PodcastEpisodeChapter> type argument at
 * runtime, so Gson can read or write chapter lists with it.
 */
package zentalio.kajabiapp.persistence;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.PodcastEpisode;

class PodcastEpisodeChapterListTypeToken extends TypeToken<List<PodcastEpisode.PodcastEpisodeChapter>> {
    // Constructor
    public PodcastEpisodeChapterListTypeToken() {

    }
}
