package com.garlenex.fourSecure.wifiSetup

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Test-side helpers for walking the Wi-Fi setup and LAN scan screens against the stand-ins. */
object OnboardSession {
    const val HOME_MAC = "00:1D:94:0A:00:01"
    const val DOORBELL_MAC = "00:1D:94:0D:00:21"

    fun waitFor(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) = ShellSession.waitFor(what, timeoutMs, condition)

    fun startCloud() {
        CloudServer.start()
        CloudServer.reset()
    }

    /** The fragment shown in the setup activity's container. */
    fun current(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.fragments.lastOrNull { it.id == R.id.fragment_container && it.isVisible }

    fun click(activity: FragmentActivity, id: Int) {
        val view = current(activity)!!.requireView().findViewById<View>(id)
        check(view.isEnabled) { "${activity.resources.getResourceEntryName(id)} is disabled" }
        ShellSession.tap(view)
        ShadowLooper.idleMainLooper()
    }

    /** The rows of a RecyclerView its window laid out, each scrolled into sight as a user scrolls, that have an area. */
    fun rows(list: RecyclerView): List<View> = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { position ->
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { ShellSession.hasArea(it) }
    }

    fun rowTexts(list: RecyclerView, textId: Int): List<String> =
        rows(list).mapNotNull { row -> row.findViewById<TextView>(textId)?.let { ShellSession.shownTexts(it).singleOrNull() } }

    /** The message of the app's common dialog shown last, if it is showing. */
    fun shownDialogMessage(): String? {
        val dialog = ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        return dialog.findViewById<TextView>(R.id.text2)?.let { ShellSession.shownTexts(it).firstOrNull() }
    }

    @Suppress("UNCHECKED_CAST")
    fun panelCameras(mac: String): List<Map<String, Any?>> {
        val state = CloudServer.state()
        synchronized(state) {
            val panel = (state["panels"] as List<Map<String, Any?>>).first { it["mac"] == mac }
            return (panel["ipcams"] as List<Map<String, Any?>>).map { HashMap(it) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun doorbellState(): Map<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) {
            return HashMap((state["doorbell"] as? Map<String, Any?>) ?: emptyMap())
        }
    }

    /** Reads the QR code drawn in a bitmap back to its text. */
    fun decodeQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
