package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HAFragment
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.TabIndex
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Test-side path to the Automation tab's scene and rule pages as a user reaches them: log in from
 * the launcher (ShellSession), pick the Automation tab, press a button of its hub (HAFragment).
 */
object AutomationTab {

    private var controller: ActivityController<MainActivity>? = null

    fun openHub(): MainActivity {
        CloudServer.start()
        CloudServer.reset()
        controller = ShellSession.openMain(ShellSession.loginIntent())
        val activity = controller!!.get()
        val tabs = ShellSession.tabsOf(activity)!!
        val position = (0 until tabs.tabCount).first { (tabs.getTabAt(it)!!.tag as TabIndex).index == StartupPresenter.TAB_AUTOMATION }
        tabs.getTabAt(position)!!.select()
        ShellSession.waitFor("the Automation hub") { ShellSession.shownTabScreen(activity) is HAFragment }
        return activity
    }

    /**
     * Closes the main screen at the end of a test, as leaving the app does, and lets the answers
     * still on their way arrive while the session is valid: its pollers would otherwise meet the
     * next test's fresh server and log that test's session out.
     */
    fun close() {
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        controller = null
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

    /** The rows the list shows, after the list has been laid out. */
    fun rows(fragment: Fragment): List<View> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun rowNamed(fragment: Fragment, name: String): View? =
        rows(fragment).firstOrNull { it.findViewById<android.widget.TextView>(R.id.name_text_view).text.toString() == name }

    fun rowNames(fragment: Fragment): List<String> =
        rows(fragment).map { it.findViewById<android.widget.TextView>(R.id.name_text_view).text.toString() }

    /** The toolbar's "+" (this flavor's UI style has its own toolbar, where the pages put their add button). */
    fun pressAdd(activity: MainActivity) {
        activity.findViewById<View>(R.id.trailing_image_view).performClick()
        ShadowLooper.idleMainLooper()
    }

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
