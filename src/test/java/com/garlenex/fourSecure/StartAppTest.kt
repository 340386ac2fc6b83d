/*
 * Runs the app under Robolectric in three stages. The custom Runner picks the graphics mode when
 * its class is loaded. The one test then boots the application, brings LoginActivity up to its
 * first frame, turns the view tree into text lines and checks them. Last, it draws the decor view
 * into a PNG. nativeGraphicsAvailable is the single rule that both the Runner and the screenshot
 * step consult, so the two follow the same choice.
 */
package com.garlenex.fourSecure

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cloudserver.CloudServer
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): starts the cloud stand-in, boots the real MyApplication and opens
 * LoginActivity as the launcher does, then prints what the login screen shows. Where Robolectric's
 * native graphics run (its native runtime ships for Linux x86_64, macOS and Windows), it also saves
 * a screenshot, target/login-screen.png.
 *
 * Robolectric has no native libraries: MyApplication and WebRTC are instrumented
 * (APP_INSTRUMENTED_PACKAGES), so their System.loadLibrary calls and native methods do nothing, as
 * Robolectric does for the framework itself.
 */
@RunWith(StartAppTest.Runner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class StartAppTest {

    /** Chooses native graphics where Robolectric's native runtime exists, legacy graphics elsewhere. */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        companion object {
            /**
             * This runs when Runner is loaded, before the runner builds any sandbox. Setting the
             * property inside the test would be too late to change the graphics mode.
             */
            init {
                System.setProperty(
                    "robolectric.graphicsMode",
                    if (nativeGraphicsAvailable()) GraphicsMode.Mode.NATIVE.name else GraphicsMode.Mode.LEGACY.name
                )
            }

            /**
             * For example, os.name "Linux" with os.arch "aarch64" gives false and so legacy
             * graphics. "Mac OS X" gives true on any arch. "Windows 10" with "amd64" gives true.
             */
            fun nativeGraphicsAvailable(): Boolean {
                val os = System.getProperty("os.name", "").lowercase()
                val arch = System.getProperty("os.arch", "").lowercase()
                val x86 = arch == "amd64" || arch == "x86_64"
                return (os.contains("linux") && x86) || os.contains("mac") || (os.contains("windows") && x86)
            }
        }
    }

    @Test
    fun startAppAndShowLoginScreen() {
        CloudServer.start()
        println("cloud stand-in: http://${CloudServer.address()}/")

        val app = RuntimeEnvironment.getApplication()
        assertTrue("the app runs as MyApplication", app is MyApplication)

        // setup() takes the activity through create, start, resume and visible. Idling the main
        // looper then runs the work they posted, such as layout, before the tree is read.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, ShellSession.launcherIntent()).setup().get()
        ShadowLooper.idleMainLooper()

        val root = activity.window.decorView
        val lines = ArrayList<String>()
        collectTexts(root, lines)
        println("---- ${activity.javaClass.simpleName} shows ----")
        lines.forEach { println(it) }
        println("---- end ----")

        // A line starts with "Button" only for a view that collectTexts labels as a Button and
        // that has text or a hint.
        assertTrue("the login screen shows its login button", lines.any { it.startsWith("Button") })
        assertTrue("the login screen has the account field", activity.findViewById<View>(R.id.username_text_field).isShown)

        if (Runner.nativeGraphicsAvailable()) {
            val file = saveScreenshot(root)
            println("screenshot: ${file.absolutePath}")
            assertTrue(file.length() > 0)
        } else {
            println("screenshot: none (no Robolectric native graphics on ${System.getProperty("os.name")} ${System.getProperty("os.arch")})")
        }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // Returning here also skips the view's children, so nothing under a view that
        // ShellSession.hasArea rejects is listed.
        if (!ShellSession.hasArea(view)) return
        if (view is TextView) {
            // Order matters because CheckBox is a subclass of Button. Testing Button first would
            // label every checkbox "Button".
            val kind = when (view) {
                is android.widget.CheckBox -> "CheckBox"
                is android.widget.Button -> "Button"
                is EditText -> "Field"
                else -> "Text"
            }
            val text = view.text?.toString().orEmpty()
            val hint = view.hint?.toString().orEmpty()
            if (text.isNotBlank() || hint.isNotBlank()) {
                out.add(buildString {
                    append(kind).append(": ")
                    // The and tests the password variation bit, 0x80. A field with inputType
                    // textPassword (0x81) therefore prints one bullet per character, so "abc"
                    // becomes •••.
                    if (view is EditText && view.inputType and android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD != 0) {
                        append("•".repeat(text.length))
                    } else {
                        append(text)
                    }
                    // The hint is added even when there is text, giving lines such as "Field: bob
                    // [hint: Account]".
                    if (hint.isNotBlank()) append(" [hint: ").append(hint).append("]")
                    if (!view.isEnabled) append(" (disabled)")
                })
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
        }
    }

    private fun saveScreenshot(root: View): File {
        // A view that was never laid out reports a size of 0, and createBitmap rejects a zero
        // size. The size falls back to 1080×1920 in that case.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // target/ under the working directory is created if it is missing, and FileOutputStream
        // overwrites any earlier screenshot.
        val dir = File(System.getProperty("user.dir"), "target").apply { mkdirs() }
        val file = File(dir, "login-screen.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
