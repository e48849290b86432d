package app.persistence.dao;

/**
 * Room DAO with no queries left; PostCategoryDaoImpl implements it.
 */
public interface VersionDao3 {
}
