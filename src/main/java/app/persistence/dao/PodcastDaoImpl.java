/*
 * Saves Podcast records in the podcasts table and reads them back one row at a time. The
 * constructor builds one insertion adapter whose bind() writes sixteen values in the order set by
 * its INSERT column list, and insert() runs that adapter inside a transaction. getPodcast() finds
 * a row by productId and returns LiveData that runs the query again whenever Room marks the
 * podcasts table as changed. getPodcastNow() finds a row by id and blocks the calling thread until
 * it has the result. Both readers find columns by name, turn stored 0/1 integers back into
 * Booleans and pass the two JSON text columns through Converters.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.persistence.Converters;

/**
 * Maps Podcast objects to rows of the `podcasts` table. The bind positions in bind() and the column
 * names read back must stay in step with the column list in the INSERT.
 */
final public class PodcastDaoImpl implements PodcastDao
{
    /**
     * Database that every statement and query in this class runs against. insert() uses it for its
     * transaction, and both readers open their cursors through it.
     */
    public final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insert() call, so all inserts share the
     * statement text returned by createQuery().
     */
    public final EntityInsertionAdapter<Podcast> __insertionAdapterOfPodcast;

    /**
     * Only sets up the adapter. No query or statement runs while the DAO is being constructed.
     */
    public PodcastDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPodcast = new EntityInsertionAdapter<Podcast>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that conflicts on a unique key replace the old
                // row, so insert() also works as an update. The order of this column list fixes
                // placeholder positions 1 to 16 used in bind().
                return "INSERT OR REPLACE INTO `podcasts` (`id`,`productId`,`siteId`,`author`,`brandSettings`,`categories`,`description`,`disableEpisodeDownloads`,`episodesCount`,`explicit`,`showType`,`thumbnailUrl`,`title`,`feedUrl`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Podcast podcast) {
                // id is the only column bound with no null branch. The readers also take it with
                // getLong and no isNull check, so the two sides agree that id is always a number.
                statement.bindLong(1, podcast.getId());

                // productId is the key getPodcast() searches on. A Podcast saved with a null
                // productId gets NULL here, and it can never match that query, because NULL = ? is
                // never true in SQL.
                if(podcast.getProductId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, podcast.getProductId().longValue());
                }

                if(podcast.getSiteId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, podcast.getSiteId().longValue());
                }

                if(podcast.getAuthor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, podcast.getAuthor());
                }

                // A null result from the converter is stored as NULL. On read the stored string
                // goes back through jsonToObjectMap, so the two converters must round-trip.
                String brandSettingsJson = Converters.objectMapToJson(podcast.getBrandSettings());
                // bindNull comes before bindString in this branch. Without it, a null JSON result
                // would reach bindString, which cannot bind a null.
                if(brandSettingsJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, brandSettingsJson);
                }

                // Same rule as brandSettings: the stored text must be readable by
                // jsonToStringList.
                String categoriesJson = Converters.stringListToJson(podcast.getCategories());
                if(categoriesJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, categoriesJson);
                }

                if(podcast.getDescription() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, podcast.getDescription());
                }

                // Booleans are stored as integers: TRUE becomes 1, FALSE becomes 0, and null stays
                // NULL. Keeping the NULL lets the readers bring back all three states rather than
                // turning a missing value into false.
                Integer boolVal = podcast.getDisableEpisodeDownloads() == null ? null : podcast.getDisableEpisodeDownloads() ? 1 : 0;
                if(boolVal == null) {
                    statement.bindNull(8);
                } else {
                    // intValue() of 1 or 0 is widened to long for bindLong, so the stored value is
                    // exactly 1 or 0.
                    statement.bindLong(8, boolVal.intValue());
                }

                if(podcast.getEpisodesCount() == null)
                {
                    statement.bindNull(9);
                }
                else
                {
                    // The Integer is widened to long for binding, and the readers take it back
                    // with getInt. Example: 42 is stored as 42 and read back as 42.
                    statement.bindLong(9, podcast.getEpisodesCount().intValue());
                }

                // boolVal is reused for explicit under the same 1/0/NULL rule. The reassignment
                // drops the value used for position 8, which has already been bound by this point.
                boolVal = podcast.getExplicit() == null ? null : podcast.getExplicit() ? 1 : 0;
                if(boolVal == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, boolVal.intValue());
                }

                // showType is stored as plain text, with no conversion to or from any other type
                // on either side.
                if(podcast.getShowType() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, podcast.getShowType());
                }

                if(podcast.getThumbnailUrl() == null)
                {
                    statement.bindNull(12);
                }
                else
                {
                    statement.bindString(12, podcast.getThumbnailUrl());
                }

                if(podcast.getTitle() == null)
                {
                    statement.bindNull(13);
                }
                else
                {
                    statement.bindString(13, podcast.getTitle());
                }

                if(podcast.getFeedUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, podcast.getFeedUrl());
                }

                // The date checks test for non-null first, the reverse order of the checks above,
                // but they follow the same rule: a value is auto-unboxed into bindLong and a null
                // becomes NULL.
                if(podcast.getDateCreated() != null)
                {
                    statement.bindLong(15, podcast.getDateCreated());
                }
                else
                {
                    statement.bindNull(15);
                }

                // dateUpdated is bound at 16, the last placeholder. Any column added to the INSERT
                // after it needs a new position here.
                if(podcast.getDateUpdated() != null)
                {
                    statement.bindLong(16, podcast.getDateUpdated());
                }
                else
                {
                    statement.bindNull(16);
                }
            }
        };
        // Flags are allocated but never kept
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insert(Podcast podcast) {
        // The order matters. setTransactionSuccessful() is reached only if insert() returns without
        // throwing, and endTransaction() runs in
        // every case through the finally block.
        this.__db.assertNotSuspendingTransaction();
        // The transaction opens only after the suspend check has passed, so a refused call never
        // leaves an open transaction.
        this.__db.beginTransaction();
        try {
            // The adapter compiles or reuses its statement, calls bind() for this Podcast and runs
            // the INSERT OR REPLACE.
            this.__insertionAdapterOfPodcast.insert(podcast);
            this.__db.setTransactionSuccessful();
        } finally {
            // If bind() or a converter throws, setTransactionSuccessful() is skipped, and
            // endTransaction() then rolls the insert back, so a half-bound row is never committed.
            this.__db.endTransaction();
        }
    }

    /**
     * Searches by productId, unlike getPodcastNow(), which searches by id. With LIMIT 1, when
     * several rows share a productId only one is emitted, and SQLite decides which.
     */
    @Override
    public LiveData<Podcast> getPodcast(long podcastProductId)
    {
        // The query object is acquired and bound once, then reused by every run of call(). It is
        // released only in finalize() below, so call() must not release it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM podcasts WHERE productId = ? limit 1", 1);
        _statement.bindLong(1, podcastProductId);
        // Observing the podcasts table means that any write Room tracks on it, including insert()
        // here, makes active observers run call() again. The false argument runs each query
        // outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"podcasts"}, false, new Callable<Podcast>() {
            @Override
            public Podcast call() throws Exception {
                // The cursor is opened with no cancellation signal. The finally block closes it on
                // every path, including when a column lookup throws.
                Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so the mapping does not depend on the table's
                    // column order. A renamed or missing column makes getColumnIndexOrThrow throw,
                    // and then call() fails.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                    int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
                    int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    int _cursorIndexOfBrandSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "brandSettings");
                    int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfDisableEpisodeDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "disableEpisodeDownloads");
                    int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodesCount");
                    int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
                    int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
                    int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
                    int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
                    int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
                    Podcast _result;
                    // For an empty result moveToFirst() returns false, so the LiveData emits null
                    // rather than an empty Podcast.
                    if (_cursor.moveToFirst()) {
                        _result = new Podcast();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final Long _tmpProductId;
                        // isNull is checked first because getLong on a NULL column does not return
                        // null. Without the check, a missing productId would come back as a
                        // number.
                        if (_cursor.isNull(_cursorIndexOfProductId)) {
                            _tmpProductId = null;
                        } else {
                            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                        }
                        _result.setProductId(_tmpProductId);
                        final Long _tmpSiteId;
                        if (_cursor.isNull(_cursorIndexOfSiteId)) {
                            _tmpSiteId = null;
                        } else {
                            _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                        }
                        _result.setSiteId(_tmpSiteId);
                        final String _tmpAuthor;
                        // getString returns null for a NULL column, so the plain string columns
                        // need no isNull check.
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        _result.setAuthor(_tmpAuthor);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfBrandSettings);
                        // brandSettings and categories are rebuilt by Converters rather than
                        // copied. What comes back therefore depends on how those converters treat
                        // the stored text, including a stored NULL.
                        _result.setBrandSettings(Converters.jsonToObjectMap(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
                        _result.setCategories(Converters.jsonToStringList(_tmp_1));

                        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));

                        // Any non-zero integer reads as true, 0 reads as false and NULL reads as
                        // null. Example: a stored 1 gives TRUE, and a stored 0 gives FALSE.
                        final Integer _tmpVal = _cursor.isNull(_cursorIndexOfDisableEpisodeDownloads) ? null : _cursor.getInt(_cursorIndexOfDisableEpisodeDownloads);
                        _result.setDisableEpisodeDownloads(_tmpVal == null ? null : _tmpVal != 0);

                        // A NULL count stays null. Any other value is read as an int, matching the
                        // intValue() written in bind().
                        _result.setEpisodesCount(_cursor.isNull(_cursorIndexOfEpisodesCount) ? null : _cursor.getInt(_cursorIndexOfEpisodesCount));
                        // explicit uses the same non-zero-is-true rule as disableEpisodeDownloads,
                        // written inline without a temporary.
                        _result.setExplicit(_cursor.isNull(_cursorIndexOfExplicit) ? null : _cursor.getInt(_cursorIndexOfExplicit) != 0);

                        final String _tmpShowType;
                        _tmpShowType = _cursor.getString(_cursorIndexOfShowType);
                        _result.setShowType(_tmpShowType);

                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        _result.setThumbnailUrl(_tmpThumbnailUrl);

                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _result.setTitle(_tmpTitle);

                        final String _tmpFeedUrl;
                        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                        _result.setFeedUrl(_tmpFeedUrl);

                        // The dates come back as nullable Long, mirroring the bindLong or bindNull
                        // choice at positions 15 and 16.
                        final Long _tmpDateCreated;
                        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
                            _tmpDateCreated = null;
                        } else {
                            _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                        }
                        _result.setDateCreated(_tmpDateCreated);
                        final Long _tmpDateUpdated;
                        if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
                            _tmpDateUpdated = null;
                        } else {
                            _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                        }
                        _result.setDateUpdated(_tmpDateUpdated);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The query object stays acquired for the next
                    // run.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // finalize() runs only when this Callable is garbage collected. That is the only
                // point where the observed query is handed back, and until then it stays bound to
                // podcastProductId.
                _statement.release();
            }
        });
    }

    /**
     * Blocking lookup by id that runs on the caller's thread. Unlike getPodcast(), it acquires,
     * uses and releases its query within this one call, and it returns null when no row has that
     * id.
     */
    @Override
    public Podcast getPodcastNow(long podcastId)
    {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM podcasts WHERE id = ? limit 1", 1);
        _statement.bindLong(1, podcastId);
        // Checked before the query runs. This method opens no transaction of its own.
        __db.assertNotSuspendingTransaction();

        Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try
        {
            // This is the same by-name column mapping as in getPodcast(). When a column is added
            // or renamed, both mapping blocks must change together.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            int _cursorIndexOfBrandSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "brandSettings");
            int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfDisableEpisodeDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "disableEpisodeDownloads");
            int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodesCount");
            int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
            int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
            int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            Podcast _result;
            // moveToFirst() returns false when no row has this id, which leads to the null return
            // below.
            if(_cursor.moveToFirst())
            {
                _result = new Podcast();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final Long _tmpProductId;
                if(_cursor.isNull(_cursorIndexOfProductId))
                {
                    _tmpProductId = null;
                }
                else
                {
                    _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                }
                _result.setProductId(_tmpProductId);

                final Long _tmpSiteId;
                if(_cursor.isNull(_cursorIndexOfSiteId))
                {
                    _tmpSiteId = null;
                }
                else
                {
                    _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                }
                _result.setSiteId(_tmpSiteId);

                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _result.setAuthor(_tmpAuthor);

                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfBrandSettings);
                _result.setBrandSettings(Converters.jsonToObjectMap(_tmp));

                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
                _result.setCategories(Converters.jsonToStringList(_tmp_1));

                _result.setDescription(_cursor.getString(_cursorIndexOfDescription));

                // This is the same three-way Boolean rule as in getPodcast(): NULL gives null, 0
                // gives false and any other value gives true.
                final Integer _tmpVal = _cursor.isNull(_cursorIndexOfDisableEpisodeDownloads) ? null : _cursor.getInt(_cursorIndexOfDisableEpisodeDownloads);
                _result.setDisableEpisodeDownloads(_tmpVal == null ? null : _tmpVal != 0);

                _result.setEpisodesCount(_cursor.isNull(_cursorIndexOfEpisodesCount) ? null : _cursor.getInt(_cursorIndexOfEpisodesCount));
                _result.setExplicit(_cursor.isNull(_cursorIndexOfExplicit) ? null : _cursor.getInt(_cursorIndexOfExplicit) != 0);

                final String _tmpShowType;
                _tmpShowType = _cursor.getString(_cursorIndexOfShowType);
                _result.setShowType(_tmpShowType);

                final String _tmpThumbnailUrl;
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                _result.setThumbnailUrl(_tmpThumbnailUrl);

                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);

                final String _tmpFeedUrl;
                _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                _result.setFeedUrl(_tmpFeedUrl);

                final Long _tmpDateCreated;
                if(_cursor.isNull(_cursorIndexOfDateCreated))
                {
                    _tmpDateCreated = null;
                }
                else
                {
                    _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                }
                _result.setDateCreated(_tmpDateCreated);

                final Long _tmpDateUpdated;
                if(_cursor.isNull(_cursorIndexOfDateUpdated))
                {
                    _tmpDateUpdated = null;
                }
                else
                {
                    _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                }
                _result.setDateUpdated(_tmpDateUpdated);
            }
            else
            {
                _result = null;
            }
            return _result;
        }
        finally
        {
            // The cursor is closed before the query is released. Both steps run even when a column
            // lookup or a converter throws.
            _cursor.close();
            _statement.release();
        }
    }
}
