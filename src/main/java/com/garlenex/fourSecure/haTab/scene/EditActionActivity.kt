/*
 * Hosts EditActionFragment, passing it the SceneAction and the apply-scene flag read from the
 * launching Intent. Callers should build that Intent with newIntent so that both extras use the
 * expected keys. The title is routed either to the action bar or to a style-specific custom
 * toolbar, depending on the global UI style.
 */
package com.garlenex.fourSecure.haTab.scene

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.SceneAction
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class EditActionActivity : SingleFragmentActivity() {
    override fun createFragment() : Fragment {
        // The cast fails if the extra is missing or is not a SceneAction, so this activity needs
        // an Intent that carries one.
        val sceneAction = intent.getSerializableExtra(SCENE_ACTION_EXTRA) as SceneAction
        val fragment = EditActionFragment.newInstance()
        fragment.mSceneAction = sceneAction
        // Falls back to true when the extra is absent, which matches newIntent's default.
        fragment.mShowApplyScene = intent.getBooleanExtra(SHOW_APPLY_SCENE, true)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the setTitle override below, so the custom toolbar handling
        // applies here too.
        title = getString(R.string.v2_action)
        hideToolbarLogo(true)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // With a custom toolbar, the built-in title is hidden and only the two styles listed
            // below draw the text. Any other style shows no title.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }

    companion object {
        val SCENE_ACTION_EXTRA = "sceneActionExtra"
        val SHOW_APPLY_SCENE = "showApplySceneExtra"

        /**
         * Bundles the action as a Serializable extra under SCENE_ACTION_EXTRA, which
         * createFragment later reads back.
         */
        fun newIntent(packageContext: Context, action: SceneAction, showApplyScene : Boolean = true): Intent {
            val intent = Intent(packageContext, EditActionActivity::class.java)
            intent.putExtra(SCENE_ACTION_EXTRA, action)
            intent.putExtra(SHOW_APPLY_SCENE, showApplyScene)
            return intent
        }
    }
}
