/*
 * Main screen. On start, a worker thread downloads the top headlines of five categories from the
 * base address in R.string.news_service. On the UI thread, the results are then stored in the
 * companion lists, and one ViewPager2 page per category is built, with tabs titled from the same
 * list. Pages are created only after all five lists are filled. Any failure shows the unreachable
 * toast and builds no tabs. The options menu opens SavedNewsActivity.
 */
package com.example.newsapp

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.news.BusinessNewsFragment
import app.ui.news.EntertainmentNewsFragment
import app.ui.news.GeneralNewsFragment
import app.ui.news.HealthNewsFragment
import app.ui.news.ScienceNewsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import model.Article
import org.json.JSONObject
import java.net.URL

class MainActivity : AppCompatActivity() {

    /**
     * These lists live in the companion object, so they outlive the activity. Each successful
     * start replaces them as a whole, and they are empty until the first one.
     */
    companion object {
        var generalNews = listOf<Article>()
        var businessNews = listOf<Article>()
        var entertainmentNews = listOf<Article>()
        var healthNews = listOf<Article>()
        var scienceNews = listOf<Article>()

        /**
         * This order fixes both the index each result takes in onCreate and each page's position
         * in showTabs. The lowercase form of an entry is the category sent to the service, e.g.
         * Health becomes health.
         */
        private val tabs = listOf("General", "Business", "Entertainment", "Health", "Science")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        val service = getString(R.string.news_service)
        Thread {
            val news = try {
                // The five requests run one after another. A single exception anywhere (network,
                // bad JSON, a missing url) makes the whole result null, so a partial set is never
                // shown.
                tabs.map { fetch(service, it.lowercase()) }
            } catch (e: Exception) {
                null
            }
            // Views and toasts must be touched on the main thread, so the result is handed back
            // there.
            runOnUiThread {
                if (news == null) {
                    Toast.makeText(this, R.string.unreachable, Toast.LENGTH_LONG).show()
                } else {
                    generalNews = news[0]
                    businessNews = news[1]
                    entertainmentNews = news[2]
                    healthNews = news[3]
                    scienceNews = news[4]
                    showTabs()
                }
            }
        }.start()
    }

    private fun fetch(service: String, category: String): List<Article> {
        // The address is built by plain concatenation, so the service string must already end
        // where top-headlines can follow. For example, a base of B/ with category science gives
        // B/top-headlines?category=science.
        val articles = JSONObject(URL("${service}top-headlines?category=$category").readText())
            .getJSONArray("articles")
        return (0 until articles.length()).map {
            val a = articles.getJSONObject(it)
            // optString returns the text "null" for a JSON null and an empty string for a missing
            // name. isNull is true in both cases, so both become Kotlin null.
            fun text(name: String) = a.optString(name).takeUnless { a.isNull(name) }
            // url is read with getString, so one article without a url throws and fails the whole
            // fetch. The source name is null only when the source object is absent.
            Article(
                a.getString("url"), text("title"), text("urlToImage"), text("description"),
                a.optJSONObject("source")?.optString("name"), text("publishedAt"), text("content")
            )
        }
    }

    private fun showTabs() {
        val pager = findViewById<ViewPager2>(R.id.pager)
        // createFragment maps positions 0 to 3 explicitly and sends every other position to
        // ScienceNewsFragment; with five items, that is only position 4.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> GeneralNewsFragment()
                1 -> BusinessNewsFragment()
                2 -> EntertainmentNewsFragment()
                3 -> HealthNewsFragment()
                else -> ScienceNewsFragment()
            }
        }
        // attach must come after the pager has an adapter, since TabLayoutMediator throws
        // otherwise. Tab titles are looked up by position in tabs.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabs), pager) { tab, position ->
            tab.text = tabs[position]
        }.attach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the saved item is handled here. Every other item goes to the base class.
        if (item.itemId != R.id.saved) return super.onOptionsItemSelected(item)
        startActivity(Intent(this, SavedNewsActivity::class.java))
        return true
    }
}
