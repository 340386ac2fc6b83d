package com.garlenex.fourSecure.favoritesTab

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.FavoritesCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Hosts the favourites screen as the 4Control flavor's main screen (FourControlMainFragment) does in
 * its Favorites tab: FavoritesFragment.newInstance(). This flavor's main screen (MainFragment, its
 * tabs from TabLayoutMediatorFactory) has no such tab, and nothing else shows the screen.
 */
class FavoritesTabHostActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment = FavoritesFragment.newInstance()
}

/**
 * Favourites, after the launcher's login: the favourites tab shows the devices kept in the phone's local favourites list,
 * and its empty text once the list holds nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class FavoritesJobTest {

    private val app get() = org.robolectric.RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadDevices()
    }

    @After
    fun tearDown() = ShellSession.closeScreens()

    private fun open(): View =
        ShellSession.start(FavoritesTabHostActivity::class.java, Intent(app, FavoritesTabHostActivity::class.java)).window.decorView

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
        HaCloudSession.waitFor("the empty text") { ShellSession.hasArea(screen.findViewById(R.id.list_empty)) }
    }
}
