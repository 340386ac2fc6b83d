/*
 * Opens a URL outside the app by starting an ACTION_VIEW intent from the view fragment.
 */
package com.garlenex.fourSecure.drawerMenu.yaleSmartLock

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class YaleSmartLockRouter(override var view: YaleSmartLockContract.View?) :
    BaseRouter<YaleSmartLockContract.View>(), YaleSmartLockContract.Router {
    /**
     * The lazy cast is computed once. If view isn't a Fragment, it stays null and openUrl does
     * nothing, even if view changes later.
     */
    private val fragment by lazy { view as? Fragment }

    override fun openUrl(url: String) {
        fragment?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
