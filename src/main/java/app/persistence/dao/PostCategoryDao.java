package app.persistence.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;

/**
 * observeCategories returns LiveData; getCategoryById returns its result directly to the caller.
 */
public interface PostCategoryDao
{
    LiveData<List<PostCategory>> observeCategories(long productId);

    PostCategory getCategoryById(long id);

    long[] insertCategories(PostCategory... categories);

    void updateCategory(PostCategory category);

    /** getCategoryById under the name the screens use */
    default PostCategory getById(long id)
    {
        return getCategoryById(id);
    }

    /** updateCategory under the name the screens use */
    default void save(PostCategory category)
    {
        updateCategory(category);
    }

    void deleteAll();
}
