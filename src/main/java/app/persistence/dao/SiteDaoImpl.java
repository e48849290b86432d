/*
 * Stores, changes and reads Site rows in the SQLite table sites through a Room database. Writes go
 * through two insertion adapters, one replacing and one ignoring on conflict, and through shared
 * UPDATE and DELETE statements. All of these are built once in the constructor and run in their
 * own transaction per call. Reads bind a pooled RoomSQLiteQuery, run it with DBUtil.query and copy
 * each row into a new Site column by column. Cursor and query are released in finally. The two
 * observe methods put the same mapping in a Callable that Room's invalidation tracker re-runs
 * whenever sites changes. Row state lives in three 0/1 flags, isSelected, isUnselected and
 * isAvailable; the update methods set them and most queries filter on them. The settings map
 * travels as one string through Converters.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.util.CursorUtil;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.persistence.Converters;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements SiteDao over a single RoomDatabase. Every write method begins and ends its own
 * transaction around exactly one statement, so a caller that needs several writes to commit
 * together must wrap them in an outer transaction. Room nests these, and the inner calls then
 * commit only with the outer one. Read methods open no transaction of their own.
 */
public final class SiteDaoImpl implements SiteDao {
    /**
     * The database every method runs against. It supplies transactions, the guard against blocking
     * calls during a suspending transaction, raw queries through DBUtil, and the invalidation
     * tracker behind the LiveData methods.
     */
    public final androidx.room.RoomDatabase db;

    /**
     * Used by insertOrReplaceSite and insertOrReplaceSites. On a key or unique conflict the stored
     * row is overwritten wholesale by the passed Site, not merged with it.
     */
    public final EntityInsertionAdapter<Site> insertOrReplaceStatement;

    /**
     * Shared UPDATE used only by updateDetails. It has nine placeholders, and id is the last.
     */
    public final SharedSQLiteStatement updateDetailsStatement;

    /**
     * Shared UPDATE used only by updateSettings. It has four placeholders, with settings first and
     * id last.
     */
    public final SharedSQLiteStatement updateSettingsStatement;

    /**
     * Marks one row as selected by setting isSelected to 1 and isUnselected to 0. It leaves
     * isAvailable as it was.
     */
    public final SharedSQLiteStatement setSelectedStatement;

    /**
     * The mirror of setSelectedStatement: isSelected becomes 0 and isUnselected becomes 1, with
     * isAvailable untouched.
     */
    public final SharedSQLiteStatement setUnselectedStatement;

    /**
     * Clears all three flags of one row, so the row drops out of every flag-filtered query.
     */
    public final SharedSQLiteStatement setUnavailableStatement;

    /**
     * Sets isAvailable to 1 but also clears both selection flags, so the row is available without
     * being selected or unselected.
     */
    public final SharedSQLiteStatement setAvailableStatement;

    /**
     * Empties the sites table with no condition.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Deletes the row whose id equals the single bound value.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Deletes every row whose memberEmail equals the bound value, which can be any number of rows.
     */
    public final SharedSQLiteStatement deleteByEmailStatement;

    /**
     * Used only by insertOrIgnoreSites. A conflicting row is skipped and the stored row keeps all
     * its columns.
     */
    public final EntityInsertionAdapter<Site> insertIgnoreStatement;

    /**
     * Builds every adapter and statement up front. Each createQuery() only returns SQL text. A
     * SharedSQLiteStatement compiles that text when first acquired and hands the same compiled
     * statement out again after release(). A concurrent caller that acquires while it is in use
     * gets a fresh one. Because of this, every acquire() in the methods below is paired with a
     * release() in finally.
     */
    public SiteDaoImpl(final androidx.room.RoomDatabase __db) {
        this.db = __db;
        // The column list here and the bind indexes below must stay in step with the Site fields
        // read back in the query methods. A column added to the table needs a placeholder, a bind
        // call and a setter call in each mapper.
        this.insertOrReplaceStatement = new EntityInsertionAdapter<Site>(__db) {
            @Override
            public String createQuery() {
                // REPLACE resolves a key or unique conflict by deleting the existing row and
                // inserting this one. Every column, dateCreated and the three flags included, then
                // takes the new object's values. Placeholder order must stay in step with the bind
                // indexes in bind().
                return "INSERT OR REPLACE INTO `sites` (`id`,`title`,`memberEmail`,`settings`,`imageUrl`,`siteUrl`,`bearerToken`,`cookie`,`isSelected`,`isUnselected`,`isAvailable`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Site value) {
                // Bind indexes are 1-based and follow the column list in createQuery(): id is 1 and
                // dateUpdated is 13. Each nullable field binds SQL NULL rather than a default
                // value.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getMemberEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getMemberEmail());
                }
                // settings is held in a single string column. Whatever Converters.stringMapToJson
                // returns is written, and a null result becomes NULL. Readers turn it back with
                // Converters.jsonToStringMap.
                final String _tmp = Converters.stringMapToJson(value.getSettings());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                if (value.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getImageUrl());
                }
                if (value.getSiteUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSiteUrl());
                }
                if (value.getBearerToken() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getBearerToken());
                }
                if (value.getCookie() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getCookie());
                }
                // Booleans are stored as integers 1 and 0. The query methods read any non-zero
                // value back as true, so a stored 1 reads as true and 0 as false.
                statement.bindLong(9, value.isSelected() ? 1 : 0);
                statement.bindLong(10, value.isUnselected() ? 1 : 0);
                statement.bindLong(11, value.isAvailable() ? 1 : 0);
                // dateCreated and dateUpdated come from primitive getters and are always bound as
                // numbers, never as NULL.
                statement.bindLong(12, value.getDateCreated());
                statement.bindLong(13, value.getDateUpdated());
            }
        };
        // IGNORE makes a conflicting row a no-op instead of an error. The batch therefore
        // continues past duplicates, and SQLite reports -1 as the row id of each skipped row.
        this.insertIgnoreStatement = new EntityInsertionAdapter<Site>(__db) {
            @Override
            public String createQuery() {
                // Same column list and placeholder count as the replace statement. Only the
                // conflict clause differs.
                return "INSERT OR IGNORE INTO `sites` (`id`,`title`,`memberEmail`,`settings`,`imageUrl`,`siteUrl`,`bearerToken`,`cookie`,`isSelected`,`isUnselected`,`isAvailable`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Site value) {
                // Must match the replace statement's bind() index for index, since both statements
                // share one column list.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getMemberEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getMemberEmail());
                }
                final String _tmp = Converters.stringMapToJson(value.getSettings());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                if (value.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getImageUrl());
                }
                if (value.getSiteUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSiteUrl());
                }
                if (value.getBearerToken() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getBearerToken());
                }
                if (value.getCookie() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getCookie());
                }
                statement.bindLong(9, value.isSelected() ? 1 : 0);
                statement.bindLong(10, value.isUnselected() ? 1 : 0);
                statement.bindLong(11, value.isAvailable() ? 1 : 0);
                statement.bindLong(12, value.getDateCreated());
                statement.bindLong(13, value.getDateUpdated());
            }
        };
        // Rewrites the descriptive columns of one row. It never touches isSelected, isUnselected,
        // isAvailable or dateCreated, so selection state survives a details refresh.
        this.updateDetailsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is memberEmail, title, settings, imageUrl, siteUrl,
                // bearerToken, cookie, dateUpdated, id. updateDetails binds indexes 1 to 9 in
                // exactly that order, even though memberEmail comes before title, unlike in the
                // insert column list.
                return "UPDATE sites SET memberEmail = ?, title = ?, settings = ?, imageUrl = ?, siteUrl = ?, bearerToken = ?, cookie = ?, dateUpdated = ? WHERE id = ?";
            }
        };
        // Narrower update that changes only settings, imageUrl and dateUpdated. Every other column
        // keeps its stored value.
        this.updateSettingsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE sites SET settings = ?, imageUrl = ?, dateUpdated = ? WHERE id = ?";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // Only dateUpdated and id are bound. The flag values are constants in the SQL.
        this.setSelectedStatement  = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only the row with the bound id changes. Other rows keep isSelected = 1 if they
                // had it, so several rows can be selected at the same time.
                return "UPDATE sites SET isSelected = 1, isUnselected = 0, dateUpdated = ? WHERE id = ?";
            }
        };
        // Bound values are dateUpdated at index 1 and id at index 2, as in setSelectedStatement.
        this.setUnselectedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE sites SET isSelected = 0, isUnselected = 1, dateUpdated = ? WHERE id = ?";
            }
        };
        // Example: a row with flags isSelected 1, isUnselected 0, isAvailable 1 ends as 0, 0, 0.
        // It no longer appears in getSelectedSite, getSelectedSites, getUnselectedSites or
        // getAvailableSites. getSitesByMemberEmail still returns it.
        this.setUnavailableStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE sites SET isSelected = 0, isUnselected = 0,  isAvailable = 0, dateUpdated = ? WHERE id = ?";
            }
        };
        // Example: a row at 0, 0, 0 ends as 0, 0, 1. getAvailableSites then lists it, but
        // getSelectedSites and getUnselectedSites do not until setSelected or setUnselected runs
        // on it.
        this.setAvailableStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE sites SET isSelected = 0, isUnselected = 0,  isAvailable = 1, dateUpdated = ? WHERE id = ?";
            }
        };
        // No parameters, so deleteAll acquires and releases the statement without binding
        // anything.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sites";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sites WHERE id = ?";
            }
        };
        // SQL equality never matches NULL. A null email bound here therefore deletes no rows, even
        // rows whose memberEmail is NULL.
        this.deleteByEmailStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sites WHERE memberEmail = ?";
            }
        };
    }

    @Override
    public long insertOrReplaceSite(final Site site) {
        // Room's guard, which throws if this blocking call is made while a suspending transaction
        // is active on the database. Every public method here begins with the same check before
        // touching the database.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        // setTransactionSuccessful() is reached only when the insert returns without throwing.
        // endTransaction() sits in finally, so it
        // runs on the failure path too.
        try {
            // The adapter acquires its compiled statement, calls bind() with this site, runs the
            // insert and releases the statement before returning the id.
            final long _result = this.insertOrReplaceStatement.insertAndReturnId(site);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public long[] insertOrReplaceSites(final Site... sites) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // All rows pass through one call between beginTransaction() and setTransactionSuccessful().
            // If any row throws, setTransactionSuccessful() is
            // skipped for the whole batch, not just for that row.
            final long[] _result = this.insertOrReplaceStatement.insertAndReturnIdsArray(sites);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public long[] insertOrIgnoreSites(final Site... sites) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            final long[] _result = this.insertIgnoreStatement.insertAndReturnIdsArray(sites);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int updateDetails(final long id, final String memberEmail, final String title,
            final Map<String, String> settings, final String imageUrl, final String siteUrl,
            final String bearerToken, final String cookie, final long dateUpdated) {
        this.db.assertNotSuspendingTransaction();
        // The acquired statement is shared through updateDetailsStatement and must go back through
        // release(). Holding it elsewhere would force other callers onto freshly compiled copies.
        final SupportSQLiteStatement _stmt = this.updateDetailsStatement.acquire();
        // Each nullable argument is bound as SQL NULL when null. Passing null therefore clears
        // that column rather than leaving the stored value in place.
        if (memberEmail == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, memberEmail);
        }
        if (title == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, title);
        }
        // Serialised with the same converter the insert adapters use, so the query methods can
        // turn it back with Converters.jsonToStringMap.
        final String _tmp = Converters.stringMapToJson(settings);
        if (_tmp == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, _tmp);
        }
        if (imageUrl == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, imageUrl);
        }
        if (siteUrl == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, siteUrl);
        }
        if (bearerToken == null) {
            _stmt.bindNull(6);
        } else {
            _stmt.bindString(6, bearerToken);
        }
        if (cookie == null) {
            _stmt.bindNull(7);
        } else {
            _stmt.bindString(7, cookie);
        }
        // dateUpdated and id take the last two slots, 8 and 9, because the SQL lists dateUpdated
        // last in SET and id in WHERE.
        _stmt.bindLong(8, dateUpdated);
        _stmt.bindLong(9, id);
        // Binding happens before the transaction starts, so the transaction covers only the
        // execution of the UPDATE itself.
        this.db.beginTransaction();
        // The finally block runs endTransaction() and hands _stmt back through release() whether
        // or not execution throws. setTransactionSuccessful() comes after the call, so it is skipped on failure.
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.updateDetailsStatement.release(_stmt);
        }
    }

    @Override
    public int updateSettings(final long id, final Map<String, String> settings, final String imageUrl,
            final long dateUpdated) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateSettingsStatement.acquire();
        // Same serialisation as updateDetails and the insert adapters, so all writers store
        // settings in one format.
        final String _tmp = Converters.stringMapToJson(settings);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        if (imageUrl == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, imageUrl);
        }
        // Index 3 is dateUpdated and index 4 is id, matching the SQL order.
        _stmt.bindLong(3, dateUpdated);
        _stmt.bindLong(4, id);
        // As in the other update methods, endTransaction() and release() run in finally whether or
        // not the UPDATE throws.
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.updateSettingsStatement.release(_stmt);
        }
    }

    @Override
    public int setSelected(final long id, final long dateUpdated) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.setSelectedStatement.acquire();
        // Index 1 is dateUpdated and index 2 is id, the order of the placeholders in the SQL.
        _stmt.bindLong(1, dateUpdated);
        _stmt.bindLong(2, id);
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.setSelectedStatement.release(_stmt);
        }
    }

    @Override
    public int setUnselected(final long id, final long dateUpdated) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.setUnselectedStatement.acquire();
        // Same binding order as setSelected: dateUpdated first, then id.
        _stmt.bindLong(1, dateUpdated);
        _stmt.bindLong(2, id);
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.setUnselectedStatement.release(_stmt);
        }
    }

    @Override
    public int setUnavailable(final long id, final long dateUpdated) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.setUnavailableStatement.acquire();
        // The index-1 value goes into dateUpdated, and the index-2 value selects the row by id.
        _stmt.bindLong(1, dateUpdated);
        _stmt.bindLong(2, id);
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.setUnavailableStatement.release(_stmt);
        }
    }

    @Override
    public int setAvailable(final long id, final long dateUpdated) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.setAvailableStatement.acquire();
        // Same two bindings as the other flag updates: timestamp first, id second.
        _stmt.bindLong(1, dateUpdated);
        _stmt.bindLong(2, id);
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.setAvailableStatement.release(_stmt);
        }
    }

    @Override
    public int deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // Nothing is bound between acquire and execution because the DELETE has no placeholders.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public int deleteById(final long id) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        _stmt.bindLong(1, id);
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public int deleteByMemberEmail(final String memberEmail) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByEmailStatement.acquire();
        // With null bound, the WHERE clause compares against NULL and matches nothing, so the
        // method returns 0.
        if (memberEmail == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, memberEmail);
        }
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.deleteByEmailStatement.release(_stmt);
        }
    }

    @Override
    public Site getSelectedSite() {
        final String _sql = "SELECT * FROM sites WHERE isSelected = 1 AND isUnselected = 0 AND isAvailable = 1 limit 1";
        // Takes a pooled query object sized for zero arguments. It is released in finally so the
        // pool can hand it out again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        // Runs the query directly on the database. The false and null arguments mean the cursor is
        // not copied and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read. A column
            // missing from the result throws here instead of producing a half-filled Site.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
            final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
            final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final Site _result;
            // An empty result leaves moveToFirst() false, which makes the method return null
            // instead of a Site with defaults.
            if (_cursor.moveToFirst()) {
                _result = new Site();
                final Long _tmpId;
                // id is read through isNull so a NULL id becomes a null Long rather than 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                // The string columns are passed straight to the setters, so a NULL column gives
                // the Site a null field.
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                // A NULL settings column is passed to Converters.jsonToStringMap as null; what the
                // Site receives then depends on that converter.
                _result.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                _result.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                _result.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                _result.setCookie(_cursor.getString(_cursorIndexOfCookie));
                final boolean _tmpIsSelected;
                // Any non-zero stored value reads as true, so 1 reads as true and 0 as false.
                _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _result.setSelected(_tmpIsSelected);
                final boolean _tmpIsUnselected;
                _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                _result.setUnselected(_tmpIsUnselected);
                final boolean _tmpIsAvailable;
                _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                _result.setAvailable(_tmpIsAvailable);
                // The two timestamps are read as longs into primitive setters.
                _result.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                _result.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the query keeps the pooled query from being
            // reused while its cursor is still open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Site getSiteById(final long id) {
        final String _sql = "SELECT * FROM sites WHERE id = ? limit 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The id is bound into the pooled query before the query runs. The query takes exactly one
        // argument.
        _statement.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
            final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
            final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final Site _result;
            // The mapping matches getSelectedSite column for column. A change to the Site columns
            // has to be made in every such block in this class.
            if (_cursor.moveToFirst()) {
                _result = new Site();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                _result.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                _result.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                _result.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                _result.setCookie(_cursor.getString(_cursorIndexOfCookie));
                final boolean _tmpIsSelected;
                _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _result.setSelected(_tmpIsSelected);
                final boolean _tmpIsUnselected;
                _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                _result.setUnselected(_tmpIsUnselected);
                final boolean _tmpIsAvailable;
                _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                _result.setAvailable(_tmpIsAvailable);
                _result.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                _result.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
            } else {
                _result = null;
            }
            // The result is a new Site each call, filled only from this row.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<Site> observeSiteById(final long id) {
        final String _sql = "SELECT * FROM sites WHERE id = ? limit 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        // The table array names what to watch. Any write to sites, not only to this id, triggers a
        // re-query. false means the callable is not wrapped in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"sites"}, false, new Callable<Site>() {
            @Override
            public Site call() throws Exception {
                // Inside the anonymous Callable, the DAO's database is reached through
                // SiteDaoImpl.this.
                final Cursor _cursor = DBUtil.query(SiteDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                    final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
                    final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
                    final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
                    final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
                    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
                    final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
                    final Site _result;
                    // The row-to-Site mapping is the same as in getSiteById, so both methods yield
                    // equal Site contents for the same row.
                    if (_cursor.moveToFirst()) {
                        _result = new Site();
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _result.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                        _result.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                        _result.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                        _result.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                        _result.setCookie(_cursor.getString(_cursorIndexOfCookie));
                        final boolean _tmpIsSelected;
                        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                        _result.setSelected(_tmpIsSelected);
                        final boolean _tmpIsUnselected;
                        _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                        _result.setUnselected(_tmpIsUnselected);
                        final boolean _tmpIsAvailable;
                        _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                        _result.setAvailable(_tmpIsAvailable);
                        _result.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                        _result.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The query object stays bound for the next
                    // invalidation and is released in finalize() below.
                    _cursor.close();
                }
            }

            // The query is released only once the observing callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<Site>> observeAllSites() {
        final String _sql = "SELECT * FROM sites ORDER BY siteUrl ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"sites"}, false, new Callable<List<Site>>() {
            @Override
            public List<Site> call() throws Exception {
                // Each run opens a fresh cursor over the same pooled query, so every emission
                // reflects the table as it is at that moment.
                final Cursor _cursor = DBUtil.query(SiteDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                    final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
                    final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
                    final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
                    final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
                    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
                    final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
                    // The list is pre-sized from getCount(), which counts the matching rows before
                    // the loop reads them.
                    final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext() lands on
                    // row 0. The loop ends when it returns false, which on an empty result is the
                    // first call.
                    while(_cursor.moveToNext()) {
                        final Site _item;
                        _item = new Site();
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _item.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                        _item.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                        _item.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                        _item.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                        _item.setCookie(_cursor.getString(_cursorIndexOfCookie));
                        final boolean _tmpIsSelected;
                        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                        _item.setSelected(_tmpIsSelected);
                        final boolean _tmpIsUnselected;
                        _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                        _item.setUnselected(_tmpIsUnselected);
                        final boolean _tmpIsAvailable;
                        _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                        _item.setAvailable(_tmpIsAvailable);
                        _item.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                        _item.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
                        // Each row becomes its own Site, and the list keeps the cursor order given
                        // by ORDER BY siteUrl.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every run. The statement is left for finalize()
                    // to release.
                    _cursor.close();
                }
            }

            // The query is released only once the observing callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<Site> getSelectedSites() {
        final String _sql = "SELECT * FROM sites WHERE isSelected = 1 AND isUnselected = 0 AND isAvailable = 1 ORDER BY siteUrl ASC ";
        // Pooled query with zero arguments, released in finally after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
            final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
            final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            // Pre-sized from the row count. Rows are appended in siteUrl order.
            final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Site _item;
                _item = new Site();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                _item.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                _item.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                _item.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                _item.setCookie(_cursor.getString(_cursorIndexOfCookie));
                final boolean _tmpIsSelected;
                _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _item.setSelected(_tmpIsSelected);
                final boolean _tmpIsUnselected;
                _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                _item.setUnselected(_tmpIsUnselected);
                final boolean _tmpIsAvailable;
                _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                _item.setAvailable(_tmpIsAvailable);
                _item.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                _item.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Site> getUnselectedSites() {
        final String _sql = "SELECT * FROM sites WHERE isUnselected = 1 AND isSelected = 0 AND isAvailable = 1 ORDER BY siteUrl ASC ";
        // No parameters, so nothing is bound before DBUtil.query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
            final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
            final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            // Rows are added one per cursor step in siteUrl order.
            final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Site _item;
                _item = new Site();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                _item.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                _item.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                _item.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                _item.setCookie(_cursor.getString(_cursorIndexOfCookie));
                final boolean _tmpIsSelected;
                _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _item.setSelected(_tmpIsSelected);
                final boolean _tmpIsUnselected;
                _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                _item.setUnselected(_tmpIsUnselected);
                final boolean _tmpIsAvailable;
                _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                _item.setAvailable(_tmpIsAvailable);
                _item.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                _item.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Site> getSelectedSitesByMemberEmail(final String memberEmail) {
        final String _sql = "SELECT * FROM sites WHERE memberEmail = ? AND isSelected = 1 ORDER BY siteUrl ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null email binds NULL, and the equality test then matches no row, so the result is an
        // empty list.
        if (memberEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, memberEmail);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
            final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
            final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            // Pre-sized from the match count for this email. Each matching row is mapped to a new
            // Site below.
            final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Site _item;
                _item = new Site();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                _item.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                _item.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                _item.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                _item.setCookie(_cursor.getString(_cursorIndexOfCookie));
                final boolean _tmpIsSelected;
                _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _item.setSelected(_tmpIsSelected);
                final boolean _tmpIsUnselected;
                _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                _item.setUnselected(_tmpIsUnselected);
                final boolean _tmpIsAvailable;
                _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                _item.setAvailable(_tmpIsAvailable);
                _item.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                _item.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Site> getAvailableSitesByMemberEmail(final String memberEmail) {
        final String _sql = "SELECT * FROM sites WHERE memberEmail = ? AND isAvailable = 1 ORDER BY siteUrl ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // As in the other email queries, null matches nothing and yields an empty list.
        if (memberEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, memberEmail);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
            final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
            final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            // One Site per matching row, collected in siteUrl order.
            final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Site _item;
                _item = new Site();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                _item.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                _item.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                _item.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                _item.setCookie(_cursor.getString(_cursorIndexOfCookie));
                final boolean _tmpIsSelected;
                _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _item.setSelected(_tmpIsSelected);
                final boolean _tmpIsUnselected;
                _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                _item.setUnselected(_tmpIsUnselected);
                final boolean _tmpIsAvailable;
                _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                _item.setAvailable(_tmpIsAvailable);
                _item.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                _item.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Site> getSitesByMemberEmail(final String memberEmail) {
        final String _sql = "SELECT * FROM sites WHERE memberEmail = ? ORDER BY siteUrl ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null email gives an empty list, because equality with NULL is never true in SQL.
        if (memberEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, memberEmail);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
            final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
            final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            // The list is built with capacity for every matching row.
            final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Site _item;
                _item = new Site();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                _item.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                _item.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                _item.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                _item.setCookie(_cursor.getString(_cursorIndexOfCookie));
                final boolean _tmpIsSelected;
                _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _item.setSelected(_tmpIsSelected);
                final boolean _tmpIsUnselected;
                _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                _item.setUnselected(_tmpIsUnselected);
                final boolean _tmpIsAvailable;
                _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                _item.setAvailable(_tmpIsAvailable);
                _item.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                _item.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countSelectedSites() {
        final String _sql = "SELECT COUNT(id) FROM sites WHERE isUnselected = 0 AND isSelected = 1 AND isAvailable = 1";
        // Pooled query with zero arguments, released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query returns one row even on an empty table, with the count as 0. The
            // else branch covers a cursor that has no row at all.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column in the result, the COUNT value.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countAvailableSites() {
        final String _sql = "SELECT COUNT(id) FROM sites WHERE isAvailable = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // The single COUNT column is read as an int.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Site> getAvailableSites() {
        final String _sql = "SELECT * FROM sites WHERE isAvailable = 1  ORDER BY siteUrl ASC ";
        // The query has no bound arguments. The extra space before ORDER BY has no effect on the
        // SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMemberEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "memberEmail");
            final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerToken");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsUnselected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnselected");
            final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            // Sized to the number of available rows. The loop below fills it in cursor order.
            final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Site _item;
                _item = new Site();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setMemberEmail(_cursor.getString(_cursorIndexOfMemberEmail));
                _item.setSettings(Converters.jsonToStringMap(_cursor.getString(_cursorIndexOfSettings)));
                _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                _item.setSiteUrl(_cursor.getString(_cursorIndexOfSiteUrl));
                _item.setBearerToken(_cursor.getString(_cursorIndexOfBearerToken));
                _item.setCookie(_cursor.getString(_cursorIndexOfCookie));
                final boolean _tmpIsSelected;
                _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _item.setSelected(_tmpIsSelected);
                final boolean _tmpIsUnselected;
                _tmpIsUnselected = _cursor.getInt(_cursorIndexOfIsUnselected) != 0;
                _item.setUnselected(_tmpIsUnselected);
                final boolean _tmpIsAvailable;
                _tmpIsAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                _item.setAvailable(_tmpIsAvailable);
                _item.setDateCreated(_cursor.getLong(_cursorIndexOfDateCreated));
                _item.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first and the pooled query released after it, whether mapping
            // finished or threw.
            _cursor.close();
            _statement.release();
        }
    }
}
