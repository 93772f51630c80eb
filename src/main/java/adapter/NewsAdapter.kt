/*
 * Binds a fixed list of Article values to rows inflated from item_news, one row per element, and
 * loads each row's image with Picasso. Callers register the two listeners after construction. Each
 * ViewHolder wires its row's tap and long press to whichever listener is set when the event fires,
 * passing the holder's adapter position at that moment.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.newsapp.R
import com.squareup.picasso.Picasso
import model.Article

/** Rows of articles: image, title, source and publication time; clicks report the row's position. */
class NewsAdapter(private val news: List<Article>) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnItemActionListener {
        fun onItemAction(position: Int)
    }

    /**
     * Both listeners are read when an event fires, not when a holder is made, so a listener set
     * later still reaches rows already on screen. While a listener is null, its event is dropped.
     */
    private var clickListener: OnItemClickListener? = null
    private var actionListener: OnItemActionListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    fun setOnItemActionListener(listener: OnItemActionListener) {
        actionListener = listener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.img)
        val title: TextView = view.findViewById(R.id.headline)
        val source: TextView = view.findViewById(R.id.source)
        val time: TextView = view.findViewById(R.id.time)

        init {
            view.setOnClickListener { clickListener?.onItemClick(adapterPosition) }
            // Returning true marks the long press as consumed, even with no listener, so the same
            // press does not also produce a click.
            view.setOnLongClickListener { actionListener?.onItemAction(adapterPosition); true }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))

    override fun getItemCount() = news.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = news[position]
        // fit and centerCrop scale the image to the ImageView's laid-out bounds. A load that fails
        // shows the samplenews drawable instead.
        Picasso.get().load(article.imageUrl).fit().centerCrop().error(R.drawable.samplenews).into(holder.image)
        holder.title.text = article.title
        holder.source.text = article.source
        holder.time.text = article.publicationTime
    }
}
