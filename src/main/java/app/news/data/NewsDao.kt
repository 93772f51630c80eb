/*
 * Room generates the SQL behind these calls on Article rows, whose url is the primary key.
 */
package app.news.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import model.Article

@Dao
interface NewsDao {
    /** Saving an article again replaces it, so it is listed once. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNews(article: Article)

    /**
     * The returned LiveData runs the query again and emits the whole table after each insert or
     * delete.
     */
    @Query("SELECT * FROM Article")
    fun getAllNews(): LiveData<List<Article>>

    /**
     * Room matches the row to delete by its primary key, the url.
     */
    @Delete
    fun deleteNews(article: Article)
}
