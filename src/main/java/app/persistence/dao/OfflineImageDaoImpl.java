/*
 * Backs the offline image interface with Room: an insertion adapter binds an image's fields into a
 * replacing INSERT, and a shared DELETE statement clears the images table. Each public method
 * wraps its single write in its own database transaction and returns either the new row id or the
 * deleted-row count.
 */
package app.persistence.dao;

import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.OfflineImage;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;

/**
 * Stores image bytes alongside their imageUrl. Writes follow the same order as the other DAOs:
 * beginTransaction(), the write, setTransactionSuccessful() only on success, then endTransaction()
 * always.
 */
public final class OfflineImageDaoImpl implements  OfflineImageDao {
  public final androidx.room.RoomDatabase database;

  public final EntityInsertionAdapter<OfflineImage> imageInsertAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  public OfflineImageDaoImpl(androidx.room.RoomDatabase database) {
    this.database = database;
    this.imageInsertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing one on a unique key overwrite it
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `images` (`imageUrl`,`image`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        OfflineImage entity = (OfflineImage) o;
        // Android's bindString and bindBlob reject null, so null fields go through bindNull;
        // indexes 1 to 4 follow the column order in the query.
        if (entity.getImageUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getImageUrl());
        }
        if (entity.getImage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindBlob(2, entity.getImage());
        }
        statement.bindLong(3, entity.getDateCreated());
        statement.bindLong(4, entity.getDateUpdated());
      }
    };
    new AtomicBoolean(false);
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM images";
        return _query;
      }
    };
  }

  @Override
  public long insert(OfflineImage image) {
    // Blocking path: it refuses to run inside a coroutine-suspending transaction before opening
    // its own.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long _result = this.imageInsertAdapter.insertAndReturnId(image);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it goes
    // back for reuse even if the delete throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      // Number of rows removed, 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

}
