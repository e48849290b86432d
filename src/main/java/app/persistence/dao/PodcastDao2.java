package app.persistence.dao;

/**
 * Room DAO with no queries left; UnusedDaoImpl implements it.
 */
public interface PodcastDao2 {
}
