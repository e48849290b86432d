package app.persistence.dao;

/**
 * Room DAO with no queries left; PodcastDao2Impl implements it.
 */
public interface PodcastDao2 {
}
