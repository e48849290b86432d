package app.persistence.dao;

/**
 * Room DAO with no queries left; DaoStateFlags implements it.
 */
public interface CacheDao {
}
