/*
 * An EmailTokenComboDao with an empty constructor and no methods, so every instance behaves the
 * same.
 */
package app.persistence.dao;

import androidx.room.RoomDatabase;

/**
 * Holds no state, and the database argument is not kept.
 */
@SuppressWarnings("unchecked")
public final class EmailTokenComboDaoImpl implements EmailTokenComboDao {
    public EmailTokenComboDaoImpl(final RoomDatabase __db) {
    }
}
