/*
 * Starts ReadNewsActivity with all seven extras, checks the text views, taps Save twice and reads
 * the table back through NewsDao's LiveData to find a single row. After each test,
 * NewsDatabase.INSTANCE is closed and cleared, so the next save builds a fresh database rather
 * than reusing a closed one.
 */
package com.example.newsapp

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.example.newsapp.architecture.NewsDatabase
import model.Article
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** An article shown from its extras, and saved. */
@RunWith(RobolectricTestRunner::class)
class ReadNewsActivityTest {
    private val article = Article("http://news.example/a", "Title", "http://localhost:1/x.png", "Desc", "Source", "2026-12-01", "Body")

    @Before
    fun setUp() = setUpHost()

    @After
    fun closeDatabase() {
        NewsDatabase.INSTANCE?.close()
        NewsDatabase.INSTANCE = null
    }

    @Test
    fun showsTheArticleAndSavesItOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReadNewsActivity::class.java)
        // extraNames and extras() list the fields in the same order, so zip pairs each key with
        // its value.
        extraNames.zip(article.extras()).forEach { (name, value) -> intent.putExtra("news $name", value) }
        val activity = Robolectric.buildActivity(ReadNewsActivity::class.java, intent).setup().get()
        assertEquals(listOf("Title", "Source", "2026-12-01", "Desc", "Body"),
            listOf(R.id.headline, R.id.source, R.id.time, R.id.description, R.id.content).map { activity.findViewById<TextView>(it).text.toString() })

        activity.findViewById<TextView>(R.id.save).performClick()
        // The second save uses the same url, so REPLACE must still leave a single row.
        activity.findViewById<TextView>(R.id.save).performClick()
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast())
        // The inserts run on coroutines the test cannot join, so it pauses before reading.
        Thread.sleep(200)
        var saved: List<Article>? = null
        // observeForever needs no lifecycle owner. Values are delivered on the main looper, which
        // waitFor keeps running.
        NewsDatabase.INSTANCE!!.newsDao().getAllNews().observeForever { saved = it }
        waitFor { saved?.isNotEmpty() == true }
        // Article is a data class, so this compares all seven fields of the one saved row.
        assertEquals(listOf(article), saved)
    }
}
