/*
 * Builds the general news screen: the first five articles from MainActivity.generalNews fill an
 * auto-playing carousel, and the rest fill a vertical list beneath it. onCreateView splits the
 * articles into two fragment fields. The nested click listener and the two top-level carousel
 * functions read those fields later, so they must be set before any page is bound or tapped.
 * Tapping either a carousel page or a list item packs that article's fields into extras and starts
 * ReadNewsActivity.
 */
package app.ui.news

import adapter.NewsAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.newsapp.MainActivity
import com.example.newsapp.R
import com.example.newsapp.ReadNewsActivity
import com.jama.carouselview.CarouselView
import com.jama.carouselview.enums.IndicatorAnimationType
import com.jama.carouselview.enums.OffsetType
import com.squareup.picasso.Picasso
import model.Article

class GeneralNewsFragment : Fragment() {

    /**
     * These lateinit fields are set in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: NewsAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var newsDataForTopHeadlines: List<Article>
    lateinit var newsDataForDown: List<Article>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_general, container, false)
        val linearLayoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = linearLayoutManager
        
        val news = MainActivity.generalNews
        
        // The first five articles feed the carousel, the following ones the list below it
        newsDataForTopHeadlines = news.slice(0..4)
        // slice(0..4) needs at least five articles or it throws IndexOutOfBoundsException. With 12
        // articles, the carousel gets indices 0–4 and this list gets 5–11, which is seven items,
        // so list position 0 is article 5. With exactly five articles, this list is empty.
        newsDataForDown = news.slice(5 until news.size)
        
        adapter = NewsAdapter(newsDataForDown)
        recyclerView.adapter = adapter
        
        val carouselView = root.findViewById<CarouselView>(R.id.home_carousel)!!
        // The page count follows the headline list, which keeps every carousel position a valid
        // index into newsDataForTopHeadlines.
        carouselView.size = newsDataForTopHeadlines.size
        carouselView.autoPlay = true
        carouselView.indicatorAnimationType = IndicatorAnimationType.THIN_WORM
        carouselView.carouselOffset = OffsetType.CENTER
        
        // The listener passes each page view and its position to bindCarouselItem, which indexes
        // newsDataForTopHeadlines with it.
        carouselView.setCarouselViewListener { view, position ->
            bindCarouselItem(this, carouselView, view, position)
        }
        
        carouselView.show()
        
        adapter.setOnItemClickListener(DownNewsClickListener(this))

        adapter.setOnItemActionListener(object : NewsAdapter.OnItemActionListener {
            override fun onItemAction(position: Int) { }
        })

        return root
    }

    /**
     * The class is nested rather than inner, so it takes the fragment explicitly. It reads
     * newsDataForDown at tap time, and the position indexes that trimmed list, not generalNews;
     * list position 3 is overall article 8.
     */
    class DownNewsClickListener(private val f: GeneralNewsFragment) : NewsAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            val intent = Intent(f.context, ReadNewsActivity::class.java)
            intent.putExtra("news url", f.newsDataForDown[position].url)
            intent.putExtra("news title", f.newsDataForDown[position].title)
            intent.putExtra("news image url", f.newsDataForDown[position].imageUrl)
            intent.putExtra("news description", f.newsDataForDown[position].description)
            intent.putExtra("news source", f.newsDataForDown[position].source)
            intent.putExtra("news publication time", f.newsDataForDown[position].publicationTime)
            intent.putExtra("news content", f.newsDataForDown[position].content)
            f.startActivity(intent)
        }
    }
}

/**
 * Fills one carousel page. Picasso loads the headline image resized to the ImageView with centre
 * cropping, falling back to R.drawable.samplenews if the load fails. The headline title goes into
 * the TextView, and a page click opens that same article.
 */
private fun bindCarouselItem(
    f: GeneralNewsFragment,
    carouselView: CarouselView,
    view: View,
    position: Int
) {
    val img = view.findViewById<ImageView>(R.id.img)
    Picasso.get()
        .load(f.newsDataForTopHeadlines[position].imageUrl)
        .fit()
        .centerCrop()
        .error(R.drawable.samplenews)
        .into(img)
    val headline = view.findViewById<TextView>(R.id.headline)
    headline.text = f.newsDataForTopHeadlines[position].title
    view.setOnClickListener {
        openArticle(carouselView, f, position, it)
    }
}

/**
 * Starts ReadNewsActivity from the carousel's context for the headline at position, using the same
 * extra keys as the list's click listener.
 */
private fun openArticle(
    carouselView: CarouselView,
    f: GeneralNewsFragment,
    position: Int,
    view: View
) {
    val intent = Intent(carouselView.context, ReadNewsActivity::class.java)
    intent.putExtra("news url", f.newsDataForTopHeadlines[position].url)
    intent.putExtra("news title", f.newsDataForTopHeadlines[position].title)
    intent.putExtra("news image url", f.newsDataForTopHeadlines[position].imageUrl)
    intent.putExtra("news description", f.newsDataForTopHeadlines[position].description)
    intent.putExtra("news source", f.newsDataForTopHeadlines[position].source)
    intent.putExtra("news publication time", f.newsDataForTopHeadlines[position].publicationTime)
    intent.putExtra("news content", f.newsDataForTopHeadlines[position].content)
    f.startActivity(intent)
}
