/*
 * Gives the empty VersionDao3 interface a concrete class built from a RoomDatabase.
 */
package app.persistence.dao;

import androidx.room.RoomDatabase;

/**
 * The database argument is ignored; this class adds no members of its own.
 */
public final class VersionDao3Impl implements VersionDao3
{
    public VersionDao3Impl(RoomDatabase __db) {}
}
