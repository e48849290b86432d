package app.persistence.dao;

import androidx.room.RoomDatabase;

/**
 * The database argument is ignored; this class adds no members of its own.
 */
public final class PostCategoryDaoImpl implements VersionDao3
{
    public PostCategoryDaoImpl(RoomDatabase __db) {}
}
