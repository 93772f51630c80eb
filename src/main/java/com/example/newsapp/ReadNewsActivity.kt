/*
 * Rebuilds an Article from string extras keyed "news " plus a field name. It fills the detail
 * views from that Article and saves the same Article through NewsViewModel when Save is tapped. A
 * missing url extra becomes an empty string so the non-null key can still be built. Other missing
 * extras stay null and show as empty text.
 */
package com.example.newsapp

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.news.data.NewsViewModel
import com.squareup.picasso.Picasso
import model.Article

/** Shows the article given in the seven "news …" extras and saves it on request. */
class ReadNewsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_news)
        // The key is the name after "news ", e.g. extra("image url") reads "news image url", so
        // senders must use exactly these spellings.
        fun extra(name: String) = intent.getStringExtra("news $name")
        val article = Article(
            extra("url") ?: "", extra("title"), extra("image url"), extra("description"),
            extra("source"), extra("publication time"), extra("content")
        )
        findViewById<TextView>(R.id.headline).text = article.title
        Picasso.get().load(article.imageUrl).fit().centerCrop().error(R.drawable.samplenews)
            .into(findViewById<ImageView>(R.id.img))
        findViewById<TextView>(R.id.source).text = article.source
        findViewById<TextView>(R.id.time).text = article.publicationTime
        findViewById<TextView>(R.id.description).text = article.description
        findViewById<TextView>(R.id.content).text = article.content

        // ViewModelProvider keeps one NewsViewModel for this activity across configuration
        // changes.
        val viewModel = ViewModelProvider(this)[NewsViewModel::class.java]
        findViewById<Button>(R.id.save).setOnClickListener {
            // Each tap saves again, and REPLACE keeps one row per url. The toast appears at once,
            // before the background insert has finished.
            viewModel.saveNews(article)
            Toast.makeText(this, "Saved!", Toast.LENGTH_SHORT).show()
        }
    }
}
