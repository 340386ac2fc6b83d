/*
 * Leaves the playback screen by broadcasting a fixed leave action from the hosting fragment's
 * context, when the view is a fragment.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.content.Intent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class VestaPlaybackRouter(override var view: VestaPlaybackContract.View?) :
    BaseRouter<VestaPlaybackContract.View>(), VestaPlaybackContract.Router {

    private val fragment: Fragment? by lazy { view as? Fragment }
    override fun navigateBackToList() {
        val intent = Intent("vesta_play_back_leave")
        fragment?.requireContext()?.sendBroadcast(intent)
    }
}
