package app.persistence.dao;

/**
 * Room DAO with no queries left; EmailTokenComboDaoImpl implements it.
 */
public interface EmailTokenComboDao {
}
