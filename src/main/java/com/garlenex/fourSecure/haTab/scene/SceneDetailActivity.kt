/*
 * Screen that hosts SceneDetailFragment for one scene, passed as a serializable extra. A null
 * scene means a new scene is being added, and the title says so. newIntent builds the launch
 * intent. onCreate reads the extra before the base class asks createFragment for the fragment.
 * setTitle sends the title either to the action bar or to a custom toolbar, depending on the
 * global UI style.
 */
package com.garlenex.fourSecure.haTab.scene

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class SceneDetailActivity : SingleFragmentActivity() {

    private var mScene: Scene? = null

    companion object {
        val SCENE_DETAIL_EXTRA = "extraScene"

        /**
         * A null scene is stored as a null extra, which reads back as null and opens the screen in
         * add mode.
         */
        fun newIntent(packageContext: Context, scene: Scene?): Intent {
            val intent = Intent(packageContext, SceneDetailActivity::class.java)
            intent.putExtra(SCENE_DETAIL_EXTRA, scene)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        return SceneDetailFragment.newInstance(mScene)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so the title below also fits a screen the system re-creates.
        mScene = intent.getSerializableExtra(SCENE_DETAIL_EXTRA) as? Scene
        super.onCreate(savedInstanceState)

        val title = if (mScene == null) getString(R.string.v2_ha_scene_add)
        else getString(R.string.v2_details)

        setTitle(title)

        hideToolbarLogo(true)
    }


    /**
     * This also runs for the setTitle call in onCreate. Without a custom toolbar, the title goes
     * to the action bar if one exists. With a custom toolbar, the default title is hidden and only
     * the two listed styles draw their own, so any other style shows no title.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            if (supportActionBar != null) {
                supportActionBar!!.title = title
            }
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())

                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())

                else -> {
                }
            }
        }
    }
}
