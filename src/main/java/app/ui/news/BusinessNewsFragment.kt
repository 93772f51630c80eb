/*
 * Shows the articles from MainActivity.businessNews as a vertical list and opens ReadNewsActivity
 * for the tapped one. onCreateView inflates the layout, attaches a NewsAdapter to the
 * RecyclerView, then registers click and action listeners on that adapter. A click copies the
 * chosen article's fields into intent extras before starting the activity.
 */
package app.ui.news

import adapter.NewsAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.newsapp.MainActivity
import com.example.newsapp.R
import com.example.newsapp.ReadNewsActivity

class BusinessNewsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_business, container, false)
        // The list reference is read once per view creation, and the click handler below indexes
        // this same reference, so adapter positions line up with it.
        val news = MainActivity.businessNews
        
        // The !! throws a NullPointerException if the inflated layout has no view with this id.
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)!!
        val linearLayoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        
        val newsAdapter = NewsAdapter(news)
        recyclerView.adapter = newsAdapter
        
        newsAdapter.setOnItemClickListener(object : NewsAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(context, ReadNewsActivity::class.java)
                // Position is the adapter index into news, so position 2 sends the third article.
                // The keys are plain strings, so whatever reads these extras must use exactly the
                // same spelling, spaces included.
                intent.putExtra("news url", news[position].url)
                intent.putExtra("news title", news[position].title)
                intent.putExtra("news image url", news[position].imageUrl)
                intent.putExtra("news description", news[position].description)
                intent.putExtra("news source", news[position].source)
                intent.putExtra("news publication time", news[position].publicationTime)
                intent.putExtra("news content", news[position].content)
                startActivity(intent)
            }
        })

        newsAdapter.setOnItemActionListener(object : NewsAdapter.OnItemActionListener {
            // Item actions get an empty body, so they have no effect on this screen.
            override fun onItemAction(position: Int) { }
        })

        return root
    }
}
