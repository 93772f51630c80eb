/*
 * Saves articles for the read screen. The first save builds the Room database into
 * NewsDatabase.INSTANCE, and later saves reuse it. Every save records the instance in
 * DatabaseHolder, then inserts on an IO coroutine.
 */
package app.news.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.room.Room
import com.example.newsapp.architecture.NewsDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Article

class NewsViewModel(application: Application) : AndroidViewModel(application) {

    /** Saves the article into NewsDatabase off the main thread. */
    fun saveNews(article: Article) {
        val database = NewsDatabase.INSTANCE ?: synchronized(NewsDatabase) {
            // fallbackToDestructiveMigration drops and recreates the tables when the schema
            // version changes without a migration, which loses saved articles.
            NewsDatabase.INSTANCE = Room.databaseBuilder(
                getApplication(),
                NewsDatabase::class.java,
                "LOGIN_DATABASE"
            ).fallbackToDestructiveMigration().build()
            NewsDatabase.INSTANCE!!
        }
        DatabaseHolder.database = database
        // The insert finishes after this method returns. The scope is new on each call and tied to
        // no lifecycle, so clearing the view model does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            database.newsDao().insertNews(article)
        }
    }
}
