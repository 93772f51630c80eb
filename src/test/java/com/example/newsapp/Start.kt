/*
 * Runs the whole main screen under Robolectric with native graphics and gives the fetch and layout
 * about three seconds. It then draws the window into a bitmap and writes it as a PNG under target.
 * Nothing is asserted, so a picture is written even if the service cannot be reached.
 */
package com.example.newsapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The app's start (README): MainActivity on Robolectric, its host; writes a screenshot of the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        setUpHost()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 150 rounds of 20 ms advance the looper clock by 3 s and take about 3 s of real time.
        // This gives the worker thread and Picasso time to finish.
        repeat(150) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/main-screen.png").absoluteFile
        // PNG is lossless, so the quality argument of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of the main screen: $file")
    }
}
