/*
 * Room generates the implementation for this abstract class over the Article entity at schema
 * version 3. INSTANCE is volatile, so a write from one thread is visible to others.
 */
package com.example.newsapp.architecture

import androidx.room.Database
import androidx.room.RoomDatabase
import app.news.data.NewsDao
import model.Article

/** Room database holding the news articles. */
@Database(entities = [Article::class], version = 3, exportSchema = false)
abstract class NewsDatabase : RoomDatabase() {
    abstract fun newsDao(): NewsDao

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: NewsDatabase? = null
    }
}
