/*
 * A PodcastDao2 with no methods of its own, so any instance can stand in for any other because
 * construction leaves nothing stored in the object.
 */
package app.persistence.dao;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The database argument is not stored, so instances hold no state.
 */
final public class PodcastDao2Impl implements PodcastDao2
{
    public PodcastDao2Impl(RoomDatabase __db) {
        // Flags are allocated but never kept
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
