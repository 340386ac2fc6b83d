/*
 * Process-wide holder of the installer's panel list, exposed as LiveData, and of the currently
 * selected panel.
 */
package com.garlenex.fourSecure.models.panel

import androidx.lifecycle.MutableLiveData

object InstallerPanelDataManager {
    val installerPanelDataListLiveData: MutableLiveData<ArrayList<InstallerPanelData>> = MutableLiveData()
    var currentInstallerPanelData: InstallerPanelData? = null

    fun clear() {
        currentInstallerPanelData = null
        // Empties the list in place without setting a new value, so observers are not notified.
        installerPanelDataListLiveData.value?.clear()
    }
}
