/*
 * Declares the Room queries for the productannouncements table: an update keyed by id, blocking
 * and LiveData lookups by id, a LiveData list filtered by product id, a batch insert and a delete
 * of every row.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;

@Dao
public interface ProductAnnouncementDao {

    /**
     * Overwrites the six listed columns of the row whose id matches and returns the number of rows
     * changed, 0 when no row has that id; columns not named in SET keep their values.
     */
    @Query("UPDATE productannouncements " + "SET body= :body , siteid = :siteid, title = :title , date = :date, dateUpdated = :dateUpdated, productid = :productId WHERE id = :id")
    int update(long id, long siteid, long dateUpdated, String title, String body, String date, long productId);

    @Query("SELECT * FROM productannouncements WHERE id = :id limit 1")
    ProductAnnouncement getById(long id);

    @Query("SELECT * FROM productannouncements WHERE id = :id limit 1")
    LiveData<ProductAnnouncement> getLiveById(long id);

    /**
     * Returns one row id per argument, in argument order; with IGNORE, an entity whose key already
     * exists is left unwritten.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insertAll(ProductAnnouncement... productAnnouncements);

    @Query("SELECT * FROM productannouncements WHERE productid = :id")
    LiveData<List<ProductAnnouncement>> getLiveByProductId(long id);

    @Query("DELETE FROM productannouncements")
    void deleteAll();

}
