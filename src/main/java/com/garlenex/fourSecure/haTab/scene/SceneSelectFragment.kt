/*
 * Shows a picker for the scene tied to one WssSelect slot. The slot arrives serialized in the
 * arguments bundle, onCreate reads it into mScene, and onCreateView uses its number to pick the
 * header icon and title. It then lists the scenes from ScenesCenter in a RecyclerView, with a "not
 * assigned" entry at the top. ListAdapter hands row creation and binding to
 * SceneSelectListAdapterDelegate, which is given the fragment, the slot and the adapter.
 * finishActivity hands the chosen scene number to the hosting SceneSelectActivity.
 */
package com.garlenex.fourSecure.haTab.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.deviceDetail.SceneSelectListAdapterDelegate
import com.garlenex.fourSecure.haTab.device.deviceDetail.SceneSelectListRowViewHolder
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.ScenesCenter
import com.garlenex.fourSecure.models.WssSelect

class SceneSelectFragment : PollingCommandFragment() {

    /**
     * Filled only from the arguments in onCreate. Both onCreateView and ListAdapter's init
     * dereference it with !!, so it must be non-null before the view is built.
     */
    var mScene: WssSelect? = null
    private var mDevice: Device? = null
    private lateinit var mIcon: ImageView
    private lateinit var mTitleTextview: TextView
    private lateinit var mAdapter: SceneSelectFragment.ListAdapter
    private lateinit var mRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? gives null when the key is absent or holds another type, and the !! in onCreateView
        // then throws.
        mScene = arguments?.getSerializable("scene") as? WssSelect
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {


        val v = inflater.inflate(R.layout.fragment_scene_select, container, false)
        mIcon = v.findViewById(R.id.item_scene_icon_image_view)
        mTitleTextview = v.findViewById(R.id.name_text_view)

        // Looked up by the slot's device id.
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mScene!!.mDeviceID)

        // Slot numbers 1 to 4 each set an icon and a title. Any other number matches no branch, so
        // the layout's own icon and text stay.
        when (mScene!!.mNo) {
            1 -> { mIcon.setImageResource(R.drawable.w_s_sicon_leisure)
                mTitleTextview.text = UIHelper.getResString(R.string.v2_de_wss_leisure)}
            2 -> { mIcon.setImageResource(R.drawable.w_s_sicon_out)
                mTitleTextview.text = UIHelper.getResString(R.string.v2_de_wss_away)}
            3 -> { mIcon.setImageResource(R.drawable.w_s_sicon_home)
                mTitleTextview.text = UIHelper.getResString(R.string.v2_security_mode_home)}
            4 -> { mIcon.setImageResource(R.drawable.w_s_sicon_sleep)
                mTitleTextview.text = UIHelper.getResString(R.string.v2_de_wss_sleep)}
        }

        // The placeholder goes into this list itself, so the index check below sees it on the next
        // visit.
        val scenes = ScenesCenter.getInstace().scenes
        val str = resources.getString(R.string.v2_de_wss_not_assigned)
        // Placeholder entry for "not assigned", inserted at the top once
        val tempScene = Scene("", str, "9900", "", "", "")
        // An empty list gets the placeholder too. An empty id at index 0 marks the placeholder as
        // already present, so opening the screen again does not insert it twice.
        if (scenes.isEmpty() || scenes[0].mId != "") {
            scenes.add(0, tempScene)
        }
        // Built after the insertion, so adapter position 0 is the placeholder row.
        mAdapter = ListAdapter(scenes, this)
        mRecyclerView = v.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        return v
    }

    /**
     * The cast throws if the fragment is not attached to a SceneSelectActivity.
     */
    fun finishActivity(sceneNo: String) {
        (activity as SceneSelectActivity).returnActivity(sceneNo)
    }

    companion object {
        val ORIGINAL_SCENE_ACTION_EXTRA = "originalActionExtra"
        val EDIT_ACTION_RESULT_EXTRA = "newActionExtra"

        /**
         * The scene travels in the arguments bundle so it is still there when the fragment is
         * re-created. onCreate reads it back, so it must be non-null by the time onCreateView
         * runs.
         */
        fun newInstance(scene: WssSelect?): SceneSelectFragment {
            val f = SceneSelectFragment()
            val args = Bundle()
            args.putSerializable("scene", scene)
            f.arguments = args
            return f
        }
    }

    /**
     * Row positions match indices in mScenes, placeholder included.
     */
    private class ListAdapter(private val mScenes: ArrayList<Scene>, private val mFragment: SceneSelectFragment)
        : RecyclerView.Adapter<SceneSelectListRowViewHolder>() {

        private val mDelegate: SceneSelectListAdapterDelegate

        init {
            // mScene must already be set, so the adapter can only be built after onCreate has read
            // the arguments.
            mDelegate = SceneSelectListAdapterDelegate(mFragment as CommandFragment,
                    mFragment.mScene!!, this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
                : SceneSelectListRowViewHolder {
            return mDelegate.onCreateViewHolder(parent)
        }

        /**
         * Holders are reused across positions, so a row that is not the delegate's last checked
         * position gets its radio button cleared explicitly. This stops a recycled row from
         * keeping the check mark of another row.
         */
        override fun onBindViewHolder(holder: SceneSelectListRowViewHolder, position: Int) {
            val sceneItem = mScenes[position]
            mDelegate.onBindViewHolder(holder, sceneItem)
            if (mDelegate.getLastCheck() != position) {
                mDelegate.uncheckRadioButton(holder)
            }
            mDelegate.setLastSetting(holder,sceneItem)
        }

        override fun getItemCount(): Int {
            // Includes the placeholder, so it is never below 1 after onCreateView.
            return mScenes.size
        }
    }

}
