/*
 * Test helpers: registering Picasso's provider, polling the main looper, and the seven extra keys
 * with the matching Article fields that ReadNewsActivity reads.
 */
package com.example.newsapp

import android.content.Intent
import android.os.Looper.getMainLooper
import com.squareup.picasso.PicassoProvider
import model.Article
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Does the host's part: Robolectric creates no providers from the manifest. */
fun setUpHost() {
    // PicassoProvider supplies the context that Picasso.get() needs, so without this step every
    // image load throws.
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}

/** Runs the main looper until the condition holds, for at most ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // check throws IllegalStateException once ten seconds have passed, which fails the test
        // with "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * This order matches extras() and ReadNewsActivity, so the two lists can be paired position by
 * position.
 */
val extraNames = listOf("url", "title", "image url", "description", "source", "publication time", "content")

fun Article.extras() = listOf(url, title, imageUrl, description, source, publicationTime, content)

fun assertExtras(article: Article, intent: Intent) {
    assertEquals(ReadNewsActivity::class.java.name, intent.component?.className)
    assertEquals(article.extras(), extraNames.map { intent.getStringExtra("news $it") })
}
