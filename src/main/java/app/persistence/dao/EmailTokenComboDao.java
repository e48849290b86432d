package app.persistence.dao;

/**
 * Room DAO with no queries left; EmptyDaoImpl implements it.
 */
public interface EmailTokenComboDao {
}
