/*
 * Hosts the widget setup fragment in a single-fragment activity and sets its title in the way the
 * current app style needs. The actual setup happens in SceneWidgetConfigFragment; this class only
 * chooses it, names the screen and builds the intent used to start it.
 */
package com.garlenex.fourSecure.widgets.scene.configs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

/**
 * Sets up a scene widget: the launcher opens it when the widget is placed (the widget id comes in
 * AppWidgetManager.EXTRA_APPWIDGET_ID), and the widget's add cell opens it again.
 */
class SceneWidgetConfigActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return SceneWidgetConfigFragment.newInstance()
    }

    /**
     * Setting title here calls the setTitle override below, so the style-dependent toolbar
     * handling runs once the base activity has set up its action bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCheckIdle = false
        title = getString(R.string.v2_widget_setting)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Without a custom toolbar the action bar shows the title; with one, the action bar title
        // is turned off and only the ByDemesV2 and VestaV2 styles draw it through their own
        // helpers, so any other custom style shows no title from here.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            val appUiStyle: AppUiStyle = GlobalInfo.sAppUiStyle
            if (appUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (appUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    companion object {
        /**
         * An explicit intent without extras; the widget id must be added by the caller when one is
         * needed.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, SceneWidgetConfigActivity::class.java)
        }
    }
}
