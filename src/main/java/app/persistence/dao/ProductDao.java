package app.persistence.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.Product;

public interface ProductDao {
    LiveData<Product> getLiveProductById(long id);

    LiveData<List<Product>> getProductsBySiteId(long siteId);

    long insertProduct(Product product);

    long[] insertAll(Product... products);

    @Deprecated
    int updateProduct(long id, long siteId, long postId, String title, String description, String imageUrl);

    Product getProductById(long id);

    List<Long> getProductIdsBySiteId(long siteId);

    int countBySiteId(long siteId);

    int countAll();

    int countByPostId(long postId);
}
