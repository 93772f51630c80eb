/*
 * Robolectric tests that start MainActivity with its real fetch and wait on the main looper until
 * the five tabs exist. Helpers then wait for a page's RecyclerView to lay out a first row and read
 * the headline TextViews of the visible rows. Expected titles and counts follow the data that
 * service returns.
 */
package com.example.newsapp

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.news.GeneralNewsFragment
import app.ui.news.HealthNewsFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen and its tabs against the news service from stubs/. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        setUpHost()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Five tabs appear only after all five fetches succeed. If the service cannot be reached,
        // every test fails here when waitFor times out after ten seconds.
        waitFor { activity.findViewById<TabLayout>(R.id.tabs).tabCount == 5 }
    }

    /** The list of the tab with this fragment, once laid out. */
    private fun list(tab: Class<*> = GeneralNewsFragment::class.java): RecyclerView {
        var list: RecyclerView? = null
        waitFor {
            // Pages are found by fragment class. While the page or its list is not yet created,
            // the null keeps the loop waiting.
            val page = activity.supportFragmentManager.fragments.firstOrNull { tab.isInstance(it) }?.view
            list = page?.findViewById(R.id.recyclerView)
            list?.getChildAt(0) != null
        }
        // waitFor returns only after it has seen this list with a first child, so list is set
        // here.
        return list!!
    }

    private fun titles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.headline).text.toString() }

    @Test
    fun startShowsFiveTabsWithTheServicesNews() {
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("General", "Business", "Entertainment", "Health", "Science"), (0..4).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("Comet seen at dawn", "New frog species found"), MainActivity.scienceNews.map { it.title })
        assertEquals(7, MainActivity.generalNews.size)
        shadowOf(activity).clickMenuItem(R.id.saved)
        assertEquals(SavedNewsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun generalTabShowsFiveHeadlinesThenTheRest() {
        val list = list()
        // In the CarouselView shown, child 0 is the inner ViewPager2, whose adapter builds the
        // headline pages.
        val pager = (activity.findViewById<View>(R.id.home_carousel) as ViewGroup).getChildAt(0) as ViewPager2
        val pages = pager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(5, pages.itemCount)
        val headlines = (0..4).map {
            // Each page is created and bound by hand, so all five are checked, not only the one on
            // screen. The parent passed is the pager's internal RecyclerView.
            val holder = pages.onCreateViewHolder(pager.getChildAt(0) as RecyclerView, 0)
            pages.onBindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(R.id.headline).text
        }
        assertEquals(MainActivity.generalNews.take(5).map { it.title }, headlines)
        // The first five general articles fill the carousel and the list holds the rest. With
        // seven articles, that leaves 7 − 5 = 2 rows.
        assertEquals(listOf("Market day returns", "Park gets new trees"), titles(list))
    }

    @Test
    fun categoryTabListsItsCategory() {
        // Health is index 3 in tabs. Without smooth scrolling, the page is created without running
        // an animation.
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(3, false)
        assertEquals(listOf("Walking lowers risk", "Clinic extends hours"), titles(list(HealthNewsFragment::class.java)))
    }

    @Test
    fun tappingARowOrAHeadlineOpensThatArticle() {
        // List rows start after the five carousel items, so list row i is generalNews[i + 5]. Row
        // 1 is therefore article 6.
        list().getChildAt(1).performClick()
        assertExtras(MainActivity.generalNews[6], shadowOf(activity).nextStartedActivity)
        val pager = (activity.findViewById<View>(R.id.home_carousel) as ViewGroup).getChildAt(0) as ViewPager2
        // The carousel page may be laid out later than the list, so the test waits for its first
        // row.
        waitFor { (pager.getChildAt(0) as RecyclerView).getChildAt(0) != null }
        (pager.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        assertExtras(MainActivity.generalNews[0], shadowOf(activity).nextStartedActivity)
    }
}
