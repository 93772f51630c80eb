/*
 * Shows the articles saved in a Room database as a vertical list: tapping one opens it in
 * ReadNewsActivity, and a long press offers to delete it. onCreate gets or builds the shared
 * NewsDatabase instance, stores it in DatabaseHolder, and observes getAllNews so that each emitted
 * list replaces the contents of newsData. The adapter was built on newsData, and both inner
 * listener classes index into it by adapter position. The long-press listener highlights the row,
 * then either deletes the article or restores the row colour, depending on the dialog button
 * chosen.
 */
package com.example.newsapp

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.news.data.DatabaseHolder
import app.news.data.NewsViewModel
import model.Article
import adapter.NewsAdapter
import com.example.newsapp.architecture.NewsDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SavedNewsActivity : AppCompatActivity() {

    private lateinit var viewModel: NewsViewModel
    lateinit var recyclerView: RecyclerView
    /**
     * The same ArrayList instance is handed to NewsAdapter, so it must only be changed in place
     * (clear, addAll, removeAt); reassigning it would leave the adapter showing a stale list.
     */
    private lateinit var newsData: ArrayList<Article>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_news)

        recyclerView = findViewById(R.id.recyclerView)

        // Recycler View Configurations
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        newsData = ArrayList()
        val adapter = NewsAdapter(newsData)

        // Enabling Back Button on Action Bar
        this.setSupportActionBar(findViewById(R.id.toolbar))
        this.supportActionBar?.setHomeButtonEnabled(true)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // initializing view model
        viewModel = ViewModelProvider(this)[NewsViewModel::class.java]

        // retrieving database instance
        val database = NewsDatabase.INSTANCE ?: synchronized(NewsDatabase) {
            // When no instance exists yet, one is built under a lock on NewsDatabase.
            // fallbackToDestructiveMigration makes Room drop and recreate the tables on a schema
            // version change instead of failing.
            NewsDatabase.INSTANCE = Room.databaseBuilder(
                applicationContext,
                NewsDatabase::class.java,
                "LOGIN_DATABASE"
            ).fallbackToDestructiveMigration().build()
            NewsDatabase.INSTANCE!!
        }
        // deleteNews later reads the database back through this holder.
        DatabaseHolder.database = database

        // The result is nullable, hence the safe call. It is observed with the activity as
        // lifecycle owner, so each new list of saved articles reaches updateNewsList while the
        // activity is active.
        val retrieveObservableData = database.newsDao().getAllNews()
        retrieveObservableData?.observe(this) { savedData ->
            updateNewsList(adapter, savedData)
        }


        // recyclerview listener for clicking
        adapter.setOnItemClickListener(ItemClickListener())

        // recyclerview listener for long clicking to deleting
        adapter.setOnItemActionListener(ItemLongClickListener(adapter))

        // recyclerview adapting
        recyclerView.adapter = adapter

    }


    // Recyclerview Item Click to Open News in Detail Activity
    private inner class ItemClickListener : NewsAdapter.OnItemClickListener {
        /**
         * position indexes newsData directly. The extra keys are plain strings that the receiving
         * activity must read with exactly the same spelling.
         */
        override fun onItemClick(position: Int) {
            val intent = Intent(this@SavedNewsActivity, ReadNewsActivity::class.java)
            intent.putExtra("news url", newsData[position].url)
            intent.putExtra("news title", newsData[position].title)
            intent.putExtra("news image url", newsData[position].imageUrl)
            intent.putExtra("news description", newsData[position].description)
            intent.putExtra("news source", newsData[position].source)
            intent.putExtra("news publication time", newsData[position].publicationTime)
            intent.putExtra("news content", newsData[position].content)
            startActivity(intent)
        }
    }

    // Recyclerview Item Long Click to delete the news
    private inner class ItemLongClickListener(val adapter: NewsAdapter) : NewsAdapter.OnItemActionListener {

        override fun onItemAction(position: Int) {

            // The view holder is null when the row is not laid out, for example when it is off
            // screen; the highlight is then skipped, but the dialog still appears.
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            val view = holder?.itemView
            if (holder != null && view != null) {
                val typedValue = TypedValue()
                // With resolveRefs true, typedValue.data holds the resolved colour value itself.
                theme.resolveAttribute(
                    com.google.android.material.R.attr.colorPrimaryVariant,
                    typedValue, true
                )
                view.setBackgroundColor(typedValue.data)
            }

            val builder = AlertDialog.Builder(this@SavedNewsActivity)
            builder.setMessage("Delete this News?")
            builder.setTitle("Alert!")
            // Back presses and outside taps cannot dismiss the dialog, so one of the two buttons
            // always runs.
            builder.setCancelable(false)
            builder.setPositiveButton("Yes") { _, _ ->
                deleteNews(position)
            }
            builder.setNegativeButton("No") { _, _ ->
                restoreItemBackground(position)
            }
            val alertDialog = builder.create()
            alertDialog.show()
        }

        private fun deleteNews(position: Int) {
            // The article is taken out of newsData, as notifyItemRemoved below tells the list, before
            // the async delete; the getAllNews observer refills newsData once Room reports the change.
            val article = newsData.removeAt(position)

            // The database is obtained the same way as in onCreate, here using the activity as the
            // builder context.
            val database = NewsDatabase.INSTANCE ?: synchronized(NewsDatabase) {
                NewsDatabase.INSTANCE = Room.databaseBuilder(
                    this@SavedNewsActivity,
                    NewsDatabase::class.java,
                    "LOGIN_DATABASE"
                ).fallbackToDestructiveMigration().build()
                NewsDatabase.INSTANCE!!
            }
            DatabaseHolder.database = database

            // The delete runs on the IO dispatcher in a fresh scope that is not tied to the
            // activity. Once Room commits it, the getAllNews observer refills newsData.
            CoroutineScope(Dispatchers.IO).launch {
                DatabaseHolder.database!!.newsDao().deleteNews(article)
            }

            // This updates the list right away for the local removal, before the observer's full
            // refresh arrives.
            adapter.notifyItemRemoved(position)
            Toast.makeText(this@SavedNewsActivity, "Deleted!", Toast.LENGTH_SHORT).show()
        }

        /**
         * Puts the row back to the theme's colorPrimary after a cancelled delete; it is skipped if
         * the row is no longer laid out.
         */
        private fun restoreItemBackground(position: Int) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            val view = holder?.itemView
            if (holder != null && view != null) {
                val typedValue = TypedValue()
                theme.resolveAttribute(
                    com.google.android.material.R.attr.colorPrimary,
                    typedValue, true
                )
                view.setBackgroundColor(typedValue.data)
            }
        }
    }

    // Update News List
    private fun updateNewsList(adapter: NewsAdapter, savedData: List<Article>) {
        // This replaces the whole list on every emission. For example, if the database emits 3
        // articles, newsData ends with exactly those 3 and every row is rebound.
        newsData.clear() // Clear previous news data
        newsData.addAll(savedData) // Update news list with new data
        adapter.notifyDataSetChanged() // Notify adapter about the data change
    }
}
