/*
 * @Volatile makes a database set on one thread visible to all others at once.
 */
package app.news.data

import com.example.newsapp.architecture.NewsDatabase

/** The database last opened, for work that runs off the main thread. */
object DatabaseHolder {
    @Volatile
    var database: NewsDatabase? = null
}
