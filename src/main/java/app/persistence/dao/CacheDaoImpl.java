/*
 * An empty CacheDao whose instances, built from a RoomDatabase, carry no data and offer nothing
 * beyond the interface.
 */
package app.persistence.dao;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements CacheDao but declares no other members. The constructor keeps no field of the
 * database passed in.
 */
public final class CacheDaoImpl implements CacheDao {

    public CacheDaoImpl(androidx.room.RoomDatabase database) {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
