package app.persistence.dao;

/**
 * Room DAO with no queries left; CacheDaoImpl implements it.
 */
public interface CacheDao {
}
