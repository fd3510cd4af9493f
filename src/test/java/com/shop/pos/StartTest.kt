/*
 * Checks that the manifest's launcher activity is the sign-in screen and saves a picture of it.
 * The activity class comes from the package manager's launch intent, and Robolectric builds it
 * through setup(). The test then waits for the sign-in button to be visible and checks its label.
 * Finally it draws the window's decor view into a bitmap and writes it as a PNG. Native graphics
 * mode and the fixed 411×891dp xhdpi qualifiers give the drawing real pixels at a phone size.
 */
package com.shop.pos

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.shop.pos.ui.login.LoginActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start: the launcher activity of the manifest, whose screen is drawn into target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartTest {

    @Test
    fun startsOnTheSignInScreen() {
        val app = startApp()
        // The launch intent is asked for rather than naming an activity, so if the manifest marks
        // another launcher, the LoginActivity check below fails.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()

        assertTrue(activity is LoginActivity)
        val signIn = activity.findViewById<TextView>(R.id.signInButton)!!
        waitUntil { signIn.isShown }
        assertEquals(app.getString(R.string.sign_in), signIn.text.toString())

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size from setup(); the view must already be
        // measured, or width and height would be zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen: ${file.absolutePath}")
    }
}
