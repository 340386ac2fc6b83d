package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HAFragment
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Test-side path to the Automation tab's scene and rule pages as a user reaches them: log in from
 * the launcher (ShellSession), tap the Automation tab, tap a button of its hub (HAFragment).
 */
object AutomationTab {

    fun openHub(): MainActivity = HaCloudSession.openTab(HAFragment::class.java).first

    /**
     * Closes the main screen at the end of a test, as leaving the app does, and lets the answers
     * still on their way arrive while the session is valid: its pollers would otherwise meet the
     * next test's fresh server and log that test's session out.
     */
    fun close() {
        ShellSession.closeScreens()
        val end = System.currentTimeMillis() + 500
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    fun hub(activity: MainActivity): HAFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<HAFragment>().first()

    inline fun <reified T : Fragment> page(activity: MainActivity): T {
        ShellSession.waitFor("the ${T::class.java.simpleName} page") {
            activity.supportFragmentManager.fragments.any { it is T && it.isResumed }
        }
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    /** Taps one of the hub's buttons (R.id.scene_button, R.id.rule_button …). */
    fun press(activity: MainActivity, button: Int) = ShellSession.tap(hub(activity).requireView().findViewById(button))

    private fun list(fragment: Fragment): RecyclerView = fragment.requireView().findViewById(R.id.recycler_view)

    private fun nameOf(row: View): String? =
        row.findViewById<TextView>(R.id.name_text_view).takeIf { ShellSession.hasArea(it) }?.text?.toString()

    /** The names the list's rows show, each row scrolled into sight in turn. */
    fun rowNames(fragment: Fragment): List<String> {
        val list = list(fragment)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { position -> HaCloudSession.rowAt(list, position)?.let { nameOf(it) } }
    }

    /** The row that shows [name], scrolled into sight, or null. */
    fun rowNamed(fragment: Fragment, name: String): View? {
        val list = list(fragment)
        return (0 until (list.adapter?.itemCount ?: 0)).asSequence().mapNotNull { HaCloudSession.rowAt(list, it) }.firstOrNull { nameOf(it) == name }
    }

    /** The toolbar's "+" (this flavor's UI style has its own toolbar, where the pages put their add button). */
    fun pressAdd(activity: MainActivity) = ShellSession.tap(activity.findViewById(R.id.trailing_image_view))

    fun lastLoadedUrl(webView: WebView): String? = shadowOf(webView).lastLoadedUrl

    /** The editor page calls back into the app through the object the page knows as "JSInterface". */
    fun page(webView: WebView): JSInterface = shadowOf(webView).getJavascriptInterface("JSInterface") as JSInterface

    /** Fetches [url] from the cloud stand-in as the WebView would: the status and the body. */
    fun fetch(url: String): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        val status = connection.responseCode
        val body = (if (status < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        connection.disconnect()
        return status to body
    }

    /** Sends what the editor page's Save sends: [json] to api/v2/[route] with the session's token. */
    fun saveAsThePage(method: String, route: String, json: String): String {
        val base = URL(URL(shadowBase()), "/api/v2/$route")
        val connection = base.openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("token", GlobalInfo.sToken)
        connection.outputStream.use { it.write(json.toByteArray()) }
        val body = connection.inputStream.bufferedReader().readText()
        connection.disconnect()
        return body
    }

    private fun shadowBase(): String = "http://" + CloudServer.address() + "/"
}
