package com.garlenex.fourSecure.camTab.vdpList

/**
 * Asks the presenter to refresh the Vesta device list.
 */
internal fun IPCamListFragment.updateVestaDeviceListAction() {
    // Does nothing while presenter is null.
    presenter?.onRequestVestaDeviceListUpdate()
}
