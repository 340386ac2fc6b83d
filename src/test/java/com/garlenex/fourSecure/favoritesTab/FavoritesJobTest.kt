package com.garlenex.fourSecure.favoritesTab

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.FavoritesCenter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Hosts the favourites screen as a flavor's tab does: FavoritesFragment.newInstance(). */
class FavoritesTabHostActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment = FavoritesFragment.newInstance()
}

/**
 * Job J26 (favourites): the favourites tab shows the devices kept in the phone's local favourites list,
 * and its empty text once the list holds nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class FavoritesJobTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadDevices()
    }

    private fun open(): View {
        val activity = Robolectric.buildActivity(FavoritesTabHostActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity.window.decorView
    }

    @Test
    fun aFavouriteDevice_isListed() {
        val favourites = FavoritesCenter.getInstace(app)
        val device = DevicesCenter.getInstace().getDevices().first()
        favourites.addToList(device)
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(favourites.getFavorites().size, list.adapter!!.itemCount)
        HaCloudSession.rowOf(list, device.name)
        favourites.removeFromList(device)
    }

    @Test
    fun noFavourites_showTheEmptyText_afterTheDeviceUpdate() {
        val favourites = FavoritesCenter.getInstace(app)
        favourites.getFavorites().toList().forEach { item ->
            DevicesCenter.getInstace().getDeviceBySID(item.mID)?.let { favourites.removeFromList(it) }
        }
        val screen = open()
        HaCloudSession.waitFor("the empty text") { com.garlenex.fourSecure.mainfragment.ShellSession.hasArea(screen.findViewById(R.id.list_empty)) }
    }
}
