package app.persistence.dao;

import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.OfflineImage;

/**
 * Stores image bytes alongside their imageUrl. Writes follow the same order as the other DAOs:
 * c(), the write, l() only on success, then g() always.
 */
public final class OfflineImageDaoImpl implements  OfflineImageDao {
  public final androidx.room.e_2 database;

  public final r1.a_2<OfflineImage> imageInsertAdapter;

  public final r1.e_2 deleteAllStatement;

  public OfflineImageDaoImpl(androidx.room.e_2 database) {
    this.database = database;
    // With OR REPLACE, a stored row that conflicts is overwritten, which refreshes the bytes and
    // both dates.
    this.imageInsertAdapter = new r1.a_2(database) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `images` (`imageUrl`,`image`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?)";
      }

      @Override
      public void d(w1.f_2 statement, Object o) {
        OfflineImage entity = (OfflineImage) o;
        if (entity.getImageUrl() == null) {
          statement.h.bindNull(1);
        } else {
          statement.h.bindString(1, entity.getImageUrl());
        }
        // A null image is stored as SQL NULL. Otherwise the bytes go in as a blob.
        if (entity.getImage() == null) {
          statement.h.bindNull(2);
        } else {
          statement.h.bindBlob(2, entity.getImage());
        }
        statement.h.bindLong(3, entity.getDateCreated());
        statement.h.bindLong(4, entity.getDateUpdated());
      }
    };
    new AtomicBoolean(false);
    this.deleteAllStatement = new r1.e_2(database) {
      @Override
      public String b() {
        final String _query = "DELETE FROM images";
        return _query;
      }
    };
  }

  @Override
  public long insert(OfflineImage image) {
    this.database.b();
    this.database.c();
    try {
      long _result = this.imageInsertAdapter.f(image);
      this.database.l();
      return _result;
    } finally {
      this.database.g();
    }
  }

  @Override
  public int deleteAll() {
    this.database.b();
    final w1.f_2 _stmt = deleteAllStatement.a();
    this.database.c();
    try {
      final int _result = _stmt.b();
      this.database.l();
      return _result;
    } finally {
      this.database.g();
      deleteAllStatement.c(_stmt);
    }
  }

}
