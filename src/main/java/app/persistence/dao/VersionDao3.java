package app.persistence.dao;

/**
 * Room DAO with no queries left; VersionDao3Impl implements it.
 */
public interface VersionDao3 {
}
