/*
 * Declares operations to observe, look up, bulk-insert, update and clear stored post categories,
 * implemented by PostCategoryDaoImpl.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;

public interface PostCategoryDao
{
    LiveData<List<PostCategory>> observeCategories(long productId);

    PostCategory getCategoryById(long id);

    long[] insertCategories(PostCategory... categories);

    void updateCategory(PostCategory category);

    void deleteAll();
}
