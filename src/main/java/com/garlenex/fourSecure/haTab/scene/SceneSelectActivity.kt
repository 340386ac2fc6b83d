package com.garlenex.fourSecure.haTab.scene

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.WssSelect

class SceneSelectActivity : SingleFragmentActivity() {

    private lateinit var wssData: WssSelect

    override fun createFragment(): Fragment {
        return SceneSelectFragment.newInstance(wssData)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the extra is missing or not a WssSelect; onBackPressed and returnActivity read
        // wssData. Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so wssData is also set when the system re-creates the screen.
        wssData = (intent.getSerializableExtra(SCENE_DETAIL_EXTRA) as? WssSelect)!!
        super.onCreate(savedInstanceState)
    }

    /**
     * Back still reports the index, with an empty "sceneNO", so the caller knows which item was
     * left unchanged.
     */
    override fun onBackPressed() {

        val intent = Intent()
        intent.putExtra("sceneNO", "")
        intent.putExtra("index", wssData.mNo)

        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    fun returnActivity(sceneNo: String) {
        val intent = Intent()
        // The result key is "sceneNO", which differs in case from the "sceneNo" broadcast extra.
        intent.putExtra("sceneNO", sceneNo)
        intent.putExtra("index", wssData.mNo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        val SCENE_DETAIL_EXTRA = "extraScene"

        /**
         * A null scene is accepted here but makes onCreate throw.
         */
        fun newIntent(packageContext: Context, scene: WssSelect?): Intent {
            val intent = Intent(packageContext, SceneSelectActivity::class.java)
            intent.putExtra(SCENE_DETAIL_EXTRA, scene)
            return intent
        }
    }
}
