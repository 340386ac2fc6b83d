/*
 * Keeps a process-wide map from UrlFunction to UrlInfo, filled on first use with login, register
 * and caregiver links. Those links are built from the domain string resource and a path segment
 * picked by the build flavor. Other code adds entries with addUrlInfo and reads them with
 * getUrlInfo, and clearMap drops all but the five protected functions.
 */
package com.garlenex.fourSecure.models.server.link

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.Flavor4SecureEUFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureTWFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureUSFlavor
import com.garlenex.fourSecure.flavor.FlavorByDemesFlavor
import com.garlenex.fourSecure.flavor.FlavorByDemesGXFlavor
import com.garlenex.fourSecure.flavor.FlavorByDemesTabletFlavor
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorGXFlavor
import com.garlenex.fourSecure.helpers.UIHelper

object UrlRepository {
    private val urlMap = mutableMapOf<UrlFunction, UrlInfo>()
    
    /**
     * Declared before the init block so it is already set when initializeUrlMap builds URLs;
     * Kotlin runs property initializers and init blocks in textual order.
     */
    val flavorPath = initFlavorPath()

    //Entries that are kept when the map is cleared
    private val protectedFunctions = setOf(
        UrlFunction.USER_LOGIN,
        UrlFunction.USER_REGISTER,
        UrlFunction.INSTALLER_LOGIN,
        UrlFunction.INSTALLER_REGISTER,
        UrlFunction.CAREGIVER_MAIN
    )

    init {
        initializeUrlMap()
    }

    private fun initFlavorPath(): String {
        val instance = FlavorFactory.getFlavorInstance()

        return when (instance) {
            is FlavorByDemesGXFlavor -> "medalert"
            is Flavor4SecureTWFlavor, is Flavor4SecureEUFlavor, is Flavor4SecureUSFlavor, is FlavorByDemesTabletFlavor, is FlavorByDemesFlavor -> "Vesta"
            is FlavorGXFlavor -> "carealert"
            else -> ""
        }
    }

    /**
     * Replaces any existing entry for the same function, protected ones included, and a replaced
     * protected entry keeps its new path through clearMap.
     */
    fun addUrlInfo(function: UrlFunction, path: String) {
        urlMap[function] = UrlInfo(path = path, urlFunction = function)
    }

    /**
     * Returns null both for an absent function and for one stored with an empty path.
     */
    fun getUrlInfo(function: UrlFunction): UrlInfo? {
        return urlMap[function]?.takeIf { it.path.isNotEmpty() }
    }

    /**
     * Copies protected entries into an ordered map before clearing, then restores them, so only
     * those five keys can remain afterwards.
     */
    fun clearMap() {
        // 先保存要保留的項目
        val itemsToKeep = LinkedHashMap<UrlFunction, UrlInfo>()
        for (entry in urlMap) {
            if (entry.key in protectedFunctions) {
                itemsToKeep[entry.key] = entry.value
            }
        }
        
        // 清空整個 map
        urlMap.clear()
        
        // 將保留的項目重新加入
        urlMap.putAll(itemsToKeep)
    }

    private fun initializeUrlMap() {
        val domain = UIHelper.getResString(R.string.domain_address)
        addUrlInfo(UrlFunction.USER_LOGIN, "https://$domain/$flavorPath/p/main")
        addUrlInfo(UrlFunction.USER_REGISTER, "https://$domain/$flavorPath/p/register?role=user")

        addUrlInfo(
            UrlFunction.INSTALLER_LOGIN,
            "https://$domain/$flavorPath/p/installer"
        )
        addUrlInfo(
            UrlFunction.INSTALLER_REGISTER,
            "https://$domain/$flavorPath/p/register?role=installer"
        )
        addUrlInfo(UrlFunction.CAREGIVER_MAIN, "https://caregiver.example/main/dashboard")
    }
}
