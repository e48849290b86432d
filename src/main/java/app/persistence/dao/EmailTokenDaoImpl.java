package app.persistence.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import f.o_2;
import zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo;
import r1.a_2;
import r1.c_2;
import t1.b_2;
import w1.f_2;

/**
 * Every write runs between database.c() and database.g(), with database.l() as the last step
 * inside the try. Reads stay outside that bracket.
 */
public final class EmailTokenDaoImpl implements EmailTokenDao {

    public final androidx.room.e_2 database;

    public final a_2<EmailTokenCombo> insertionAdapter;

    /**
     * These statements are created once. Each call takes one with a() and hands it back with c()
     * in its finally block.
     */
    public final r1.e_2 deleteAllStatement;

    public final r1.e_2 deleteByEmailStatement;

    public final r1.e_2 updateTokenStatement;

    public EmailTokenDaoImpl(androidx.room.e_2 database) {
        this.database = database;
        this.insertionAdapter = new a_2<EmailTokenCombo>(database) {
            @Override
            public String b() {
                // nullif turns an id of 0 into NULL, so a new combo with id 0 is inserted without
                // an explicit key. For example, id 7 is bound as 7 and id 0 is bound as NULL.
                return "INSERT OR REPLACE INTO `emailtokencombos` (`id`,`bearerToken`,`email`,`dateAdded`,`dateUpdated`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, EmailTokenCombo value) {
                // The order of the placeholders must match the column list above. Position 1 is
                // the id, which passes through nullif.
                stmt.h.bindLong(1,value.getId());
                // A missing token or email is stored as SQL NULL, not as an empty string.
                if (value.getBearerToken() == null) {
                    stmt.h.bindNull(2);
                } else {
                    stmt.h.bindString(2,value.getBearerToken());
                }
                if (value.getEmail() == null) {
                    stmt.h.bindNull(3);
                } else {
                    stmt.h.bindString(3,value.getEmail());
                }
                stmt.h.bindLong(4,value.getDateAdded());
                stmt.h.bindLong(5,value.getDateUpdated());
            }
        };
        new AtomicBoolean(false);
        deleteAllStatement = new r1.e_2(database) {
            @Override
            public String b() {
                String query = "DELETE FROM emailtokencombos";
                return query;
            }
        };
        new AtomicBoolean(false);
        deleteByEmailStatement = new r1.e_2(database) {
            @Override
            public String b() {
                String query = "DELETE FROM emailtokencombos WHERE email = ?";
                return query;
            }
        };

        updateTokenStatement = new r1.e_2(database) {
            @Override
            public String b() {
                String query = "UPDATE emailtokencombos SET bearerToken = ?, dateUpdated = ? WHERE email = ?";
                return query;
            }
        };
    }

    @Override
    public long[] insertAll(final EmailTokenCombo... emailTokenCombo) {
        this.database.b();
        this.database.c();
        long[] result;
        try {
            // OR REPLACE means an entry that collides on a unique key overwrites the stored row
            // instead of throwing.
            result = this.insertionAdapter.g(emailTokenCombo);
            // This line is reached only if the insert did not throw, while g() in finally runs on
            // both paths.
            this.database.l();
        } finally {
            this.database.g();
        }
        return result;
    }

    @Override
    public List<String> getAllEmails() {
        final String _sql = "SELECT email FROM emailtokencombos";
        final c_2 statement = c_2.b(_sql, 0);
        this.database.b();
        final Cursor cursor = b_2.b(this.database, statement, false, null);
        try {
            // The count is only the initial capacity. There is one entry per row, with duplicates
            // kept and no defined order.
            final List<String> result = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String _item;
                _item = cursor.getString(0);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            statement.l();
        }
    }

    @Override
    public int deleteAll() {
        this.database.b();
        final f_2 stmt = this.deleteAllStatement.a();
        this.database.c();
        int result;
        try {
            result = stmt.b();
            this.database.l();
        } finally {
            this.database.g();
            // The statement is handed back after g() even when execution threw, so the next call
            // can take it again.
            this.deleteAllStatement.c(stmt);
        }
        return result;
    }

    @Override
    public EmailTokenCombo getByEmail(String email) {
        // Without ORDER BY, duplicate emails give an arbitrary one of the matching rows.
        final String _sql = "SELECT * FROM emailtokencombos WHERE email = ? limit 1";
        final c_2 statement = c_2.b(_sql, 1);
        // Binding NULL makes the clause `email = NULL`, which is never true in SQL, so a null
        // email always yields null.
        if (email == null) {
            statement.d(1);
        } else {
            statement.g(1, email);
        }
        this.database.b();
        final Cursor cursor = b_2.b(this.database, statement, false, null);
        try {
            final int _cursorIndexOfId = o_2.c(cursor, "id");
            final int _cursorIndexOfBearerToken = o_2.c(cursor, "bearerToken");
            final int _cursorIndexOfEmail = o_2.c(cursor, "email");
            final int _cursorIndexOfDateAdded = o_2.c(cursor, "dateAdded");
            final int _cursorIndexOfDateUpdated = o_2.c(cursor, "dateUpdated");
            final EmailTokenCombo _result;
            if (cursor.moveToFirst()) {
                _result = new EmailTokenCombo();
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpBearerToken;
                _tmpBearerToken = cursor.getString(_cursorIndexOfBearerToken);
                _result.setBearerToken(_tmpBearerToken);
                final String _tmpEmail;
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                _result.setEmail(_tmpEmail);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateUpdated;
                _tmpDateUpdated = cursor.getLong(_cursorIndexOfDateUpdated);
                _result.setDateUpdated(_tmpDateUpdated);
            } else {
                // Null signals that no row matched, so callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before statement.l(). Both run in finally, so they also run
            // when reading a column throws.
            cursor.close();
            statement.l();
        }
    }

    @Override
    public int deleteByEmail(String email) {
        this.database.b();
        final f_2 stmt = this.deleteByEmailStatement.a();
        if (email == null) {
            stmt.h.bindNull(1);
        } else {
            stmt.h.bindString(1,email);
        }
        this.database.c();
        int result;
        try {
            result = stmt.b();
            this.database.l();
        } finally {
            this.database.g();
            this.deleteByEmailStatement.c(stmt);
        }
        return result;
    }

    @Override
    public EmailTokenCombo getFirst() {
        // "First" has no ordering. It is not guaranteed to be the oldest or newest combo.
        final String _sql = "SELECT * FROM emailtokencombos limit 1";
        final c_2 statement = c_2.b(_sql, 0);
        this.database.b();
        final Cursor cursor = b_2.b(this.database, statement, false, null);
        try {
            final int _cursorIndexOfId = o_2.c(cursor, "id");
            final int _cursorIndexOfBearerToken = o_2.c(cursor, "bearerToken");
            final int _cursorIndexOfEmail = o_2.c(cursor, "email");
            final int _cursorIndexOfDateAdded = o_2.c(cursor, "dateAdded");
            final int _cursorIndexOfDateUpdated = o_2.c(cursor, "dateUpdated");
            final EmailTokenCombo _result;
            if (cursor.moveToFirst()) {
                _result = new EmailTokenCombo();
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpBearerToken;
                _tmpBearerToken = cursor.getString(_cursorIndexOfBearerToken);
                _result.setBearerToken(_tmpBearerToken);
                final String _tmpEmail;
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                _result.setEmail(_tmpEmail);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateUpdated;
                _tmpDateUpdated = cursor.getLong(_cursorIndexOfDateUpdated);
                _result.setDateUpdated(_tmpDateUpdated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            statement.l();
        }
    }

    @Override
    public int count() {
        // COUNT(id) skips rows whose id is NULL, which can differ from COUNT(*).
        final String _sql = "SELECT COUNT(id) FROM emailtokencombos";
        final c_2 statement = c_2.b(_sql, 0);
        this.database.b();
        final Cursor cursor = b_2.b(this.database, statement, false, null);
        try {
            final int _result;
            // An aggregate query returns one row, so the fallback to 0 is only reached if the
            // cursor is empty.
            if (cursor.moveToFirst()) {
                _result = cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            cursor.close();
            statement.l();
        }
    }

    @Override
    public List<String> getAllBearerTokens() {
        // There is one token per stored row, including null tokens and duplicates shared by
        // several emails.
        final String _sql = "SELECT bearerToken FROM emailtokencombos";
        final c_2 statement = c_2.b(_sql, 0);
        this.database.b();
        final Cursor cursor = b_2.b(this.database, statement, false, null);
        try {
            final List<String> result = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String _item;
                _item = cursor.getString(0);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            statement.l();
        }
    }

    @Override
    public int updateBearerToken(String email, String bearerToken, long dateUpdated) {
        // Positions follow the SQL placeholders, not the parameter order. The token goes in 1,
        // dateUpdated in 2, and email in 3.
        this.database.b();
        final f_2 stmt = this.updateTokenStatement.a();

        if (bearerToken == null) {
            stmt.h.bindNull(1);
        } else {
            stmt.h.bindString(1, bearerToken);
        }
        stmt.h.bindLong(2, dateUpdated);
        // A null email matches no row, so nothing is updated.
        if (email == null) {
            stmt.h.bindNull(3);
        } else {
            stmt.h.bindString(3, email);
        }
        this.database.c();
        int result;
        try {
            result = stmt.b();
            this.database.l();
        } finally {
            this.database.g();
            this.updateTokenStatement.c(stmt);
        }
        return result;
    }

    /**
     * This uses the same OR REPLACE adapter as insertAll but discards the resulting row id.
     */
    @Override
    public void insert(EmailTokenCombo emailTokenCombo) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.e(emailTokenCombo);
            this.database.l();
        } finally {
            this.database.g();
        }
    }
}
