// Stand-in for com.jama.carouselview's CarouselView, which no registry serves here: pages that scroll
// sideways, each inflated from the layout named by app:resource and handed to the listener.
package com.jama.carouselview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jama.carouselview.enums.IndicatorAnimationType
import com.jama.carouselview.enums.OffsetType

class CarouselView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var size = 0
    var autoPlay = false
    /**
     * This stub stores these two settings but never reads them, so they change nothing here. The
     * library uses them for its indicator animation and for where pages sit.
     */
    var indicatorAnimationType = IndicatorAnimationType.THIN_WORM
    var carouselOffset = OffsetType.CENTER
    private val pager = ViewPager2(context)
    private val resource: Int
    private var listener: (View, Int) -> Unit = { _, _ -> }
    private val next = object : Runnable {
        override fun run() {
            if (size > 0) pager.currentItem = (pager.currentItem + 1) % size
            postDelayed(this, 4000)
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CarouselView)
        resource = a.getResourceId(R.styleable.CarouselView_resource, 0)
        a.recycle()
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCarouselViewListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }

    fun show() {
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(resource, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                listener(holder.itemView, position)
        }
        removeCallbacks(next)
        if (autoPlay) postDelayed(next, 4000)
    }
}
