/*
 * Declares access to stored products, keyed either by product id or by site id: LiveData and plain
 * lookups, single and bulk inserts, updates, counts and deletes.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.Product;

public interface ProductDao {
    LiveData<Product> getLiveProductById(long id);

    LiveData<List<Product>> getProductsBySiteId(long siteId);

    long insertProduct(Product product);

    /**
     * Products whose id is already stored are kept as they are; their returned id is -1.
     */
    long[] insertProducts(Product... products);

    /**
     * Takes separate field values for one product id, while updateProduct below takes a whole
     * Product.
     */
    @Deprecated
    int updateProductDetails(long id, long siteId, long dateUpdated, String title, String imageUrl, String productType);

    int updateProduct(Product product);

    Product getProductById(long id);

    List<Long> getProductIdsBySiteId(long siteId);

    int countBySiteId(long siteId);

    int deleteAll();

    int deleteProductById(long id);

    int deleteProductsBySiteId(long siteId);
}
