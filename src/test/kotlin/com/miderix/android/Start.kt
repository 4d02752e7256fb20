/*
 * Builds one launch intent from system properties, runs the chosen activity for three seconds of
 * pumped looper time, then dumps its window as text and as a PNG.
 */
package com.miderix.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the app in Robolectric against the stand-in server.
 *   mvn -B test -Dtest=Start [-Dstandin.data=FILE] [-Dstart.url=SITE_URL] [-Dstart.extras=key=value,...]
 *   [-Dstart.activity=com.miderix.android.DDFActivity]
 * prints the texts on the screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val intent = Intent(ApplicationProvider.getApplicationContext(),
            Class.forName(System.getProperty("start.activity", MainActivity::class.java.name)))
        System.getProperty("start.url")?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        // Entries without "=" are dropped; each key stops at the first "=", so a value may itself
        // contain "=" but never a comma, and every extra is put as a String.
        System.getProperty("start.extras")?.split(",")?.filter { "=" in it }?.forEach {
            intent.putExtra(it.substringBefore("="), it.substringAfter("="))
        }
        ActivityScenario.launch<android.app.Activity>(intent).onActivity { activity ->
            val end = System.currentTimeMillis() + 3_000
            waitFor { System.currentTimeMillis() > end }
            val decor = activity.window.decorView
            println("== ${activity.javaClass.simpleName}: texts on the screen")
            visibleTexts(decor).forEach { println(it) }
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            // A path relative to the working directory the tests run from.
            val out = File("target/start.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${out.absolutePath}")
        }
    }
}
