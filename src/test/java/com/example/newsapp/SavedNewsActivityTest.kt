/*
 * Fills a Room database with two articles and installs it as NewsDatabase.INSTANCE before
 * SavedNewsActivity starts, so the activity finds it. The tests then check the listed rows,
 * opening a row, and the long-press delete dialog with each answer. After each test, INSTANCE is
 * closed and cleared.
 */
package com.example.newsapp

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Saved news listed, opened and deleted. */
@RunWith(RobolectricTestRunner::class)
class SavedNewsActivityTest {
    private val saved = listOf(
        Article("http://news.example/1", "One", null, "D1", "S1", "T1", "C1"),
        Article("http://news.example/2", "Two", null, "D2", "S2", "T2", "C2")
    )
    private lateinit var activity: SavedNewsActivity
    private lateinit var list: RecyclerView

    @Before
    fun start() {
        setUpHost()
        val database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), NewsDatabase::class.java, "LOGIN_DATABASE").build()
        NewsDatabase.INSTANCE = database
        // Room refuses queries on the main thread by default, so the inserts run on a separate
        // thread. The test joins that thread before the activity starts.
        Thread { saved.forEach { database.newsDao().insertNews(it) } }.apply { start() }.join()
        activity = Robolectric.buildActivity(SavedNewsActivity::class.java).setup().get()
        list = activity.findViewById(R.id.recyclerView)
        // The list is filled asynchronously from the database, so setup waits until both rows are
        // laid out.
        waitFor { list.childCount == 2 }
    }

    @After
    fun closeDatabase() {
        NewsDatabase.INSTANCE?.close()
        NewsDatabase.INSTANCE = null
    }

    /**
     * Rows are found by adapter position, which need not match child order.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun longPress(position: Int): AlertDialog {
        row(position).performLongClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Delete this News?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The long-pressed row must take this colour while the dialog is open. The colour is
        // compared as a raw ARGB int.
        assertEquals(0xFFFF8F00.toInt(), (row(position).background as ColorDrawable).color)
        return dialog
    }

    @Test
    fun listsSavedNewsAndOpensOne() {
        assertEquals("Two", row(1).findViewById<TextView>(R.id.headline).text)
        row(1).performClick()
        assertExtras(saved[1], shadowOf(activity).nextStartedActivity)
        assertEquals(MainActivity::class.java.name, activity.supportParentActivityIntent?.component?.className)
    }

    @Test
    fun yesDeletesTheNews() {
        val yes = longPress(0).getButton(DialogInterface.BUTTON_POSITIVE)
        // Running every pending main-looper task lets the dialog finish showing before its button
        // is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        yes.performClick()
        shadowOf(android.os.Looper.getMainLooper()).runOneTask()
        // The adapter count must drop at once. The table is checked separately, by polling,
        // because the delete is not awaited.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast())
        // The query goes through the open helper directly, so neither the DAO nor LiveData is
        // involved in the check.
        waitFor { NewsDatabase.INSTANCE!!.openHelper.readableDatabase.query("SELECT * FROM Article").count == 1 }
        assertEquals("Two", row(0).findViewById<TextView>(R.id.headline).text)
    }

    @Test
    fun noKeepsTheNews() {
        longPress(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Answering No must set the row to this colour and keep both rows.
        assertEquals(0xFF1565C0.toInt(), (row(0).background as ColorDrawable).color)
        assertEquals(2, list.adapter!!.itemCount)
    }
}
