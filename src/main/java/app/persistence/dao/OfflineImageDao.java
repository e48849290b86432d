/*
 * Declares inserting one offline image row and clearing all stored images.
 */
package app.persistence.dao;

import zentalio.kajabiapp.datamodels.dbmodels.OfflineImage;

public interface OfflineImageDao {

    long insert(OfflineImage image);

    int deleteAll();
}
