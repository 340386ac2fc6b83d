/*
 * Serves StartupContract by converting between StartupPresenter.StartupPage names and indexes,
 * reading and writing the stored startup index, and holding the tab list. Both read methods first
 * reset mDefaultIndex from the first option, then ask SharedPreferencesHelper for the stored index
 * with that fallback.
 */
package com.garlenex.fourSecure.drawerMenu.startup

import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class StartupInteractor(private val serverApiNetworkService: ServerApiNetworkService,
                        private val sharedPreferencesHelper: SharedPreferencesHelper) : BaseInteractor<StartupContract.InteractorOutput>(), StartupContract.Interactor {

    /**
     * Set only by setTabs. Reading it through getTabs before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTabs: ArrayList<Int>
    private var mDefaultIndex: Int = StartupPresenter.StartupPage.SECURITY.index
    override var output: StartupContract.InteractorOutput? = null

    override fun getStartupPageString(options: ArrayList<String>): String {
        // The first entry of options, if any, is the default index passed to the preference
        // lookup.
        mDefaultIndex = options.firstOrNull()?.let { getStartupPageIndex(it) } ?: mDefaultIndex
        val pageIndex = sharedPreferencesHelper.getStartupIndex(mDefaultIndex)
        return getStartupPageString(pageIndex)
    }

    override fun getStartupIndex(options: ArrayList<String>): Int {
        // Same default derivation as getStartupPageString, but it returns the raw stored index.
        mDefaultIndex = options.firstOrNull()?.let { getStartupPageIndex(it) } ?: mDefaultIndex
        return sharedPreferencesHelper.getStartupIndex(mDefaultIndex)
    }

    /**
     * A name matching no current StartupPage label gives 0, the same as SECURITY.
     */
    override fun getStartupPageIndex(name: String): Int {
        val matchStartupPage = StartupPresenter.StartupPage.values().find { it.toString() == name }
        return if (matchStartupPage != null) {
            matchStartupPage.index
        } else {
            0
        }

    }

    override fun putStartupIndex(pageIndex: Int) {
        sharedPreferencesHelper.putStartupIndex(pageIndex)
    }

    override fun setTabs(tabs: ArrayList<Int>?) {
        // Passing null throws NullPointerException here.
        mTabs = tabs!!
    }

    override fun getTabs():ArrayList<Int> {
       return mTabs
    }

    /**
     * An index with no matching StartupPage gives an empty string.
     */
    private fun getStartupPageString(index: Int): String {
        val matchStartupPage = StartupPresenter.StartupPage.values().find { it.index == index }
        return if (matchStartupPage != null) {
            matchStartupPage.toString()
        } else {
            ""
        }
    }

}
