/*
 * Shows the user's favorite devices and scenes in one list, or an empty-state view when there are
 * none. onCreateView builds the mixed adapter over the favorites list from FavoritesCenter,
 * installs update listeners for the device and scene centers, and starts periodic polling of both.
 * onResume redraws the list and asks both centers for an update at once, using those same
 * listeners. On a device update the favorites are checked against the device list and every row is
 * redrawn. On a scene update they are checked against the scene list and only scene rows are
 * redrawn.
 */
package com.garlenex.fourSecure.favoritesTab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.FavoritesCenter
import com.garlenex.fourSecure.models.ScenesCenter

class FavoritesFragment : PollingCommandFragment() {

    private lateinit var mRootView : View
    private lateinit var mListEmptyView : View
    private lateinit var mRecyclerView : RecyclerView
    private lateinit var mAdapter: DeviceSceneMixedListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_favorite, container, false)
        mListEmptyView = mRootView.findViewById(R.id.list_empty)

        // This list object goes straight to the adapter, which keeps it as its row source.
        val favoritesList: ArrayList<FavoritesCenter.FavoriteItemType> =
            FavoritesCenter.getInstace(context).getFavorites()

        mAdapter = DeviceSceneMixedListAdapter(favoritesList, this)

        mRecyclerView = mRootView.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        // Listener fields are set here, before onResume can read them, so the update requests
        // there always have a listener to pass.
        mDevicesCenterListener = (object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                // Visibility is decided from the favorites count as it stands before the refresh
                // on the next line.
                checkEmptyList()
                FavoritesCenter.getInstace(context).refreshListAgainstDeviceList()
                // Redraws every row, device and scene alike, after the favorites were checked
                // against the device list.
                mAdapter.notifyDataSetChanged()
            }

            // A failed update changes nothing; the list keeps its current rows.
            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {
                // do nothing
            }
        }
        )

        mScenesCenterListener = (object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                checkEmptyList()
                FavoritesCenter.getInstace(context).refreshListAgainstSceneList()

                val favoritesList =
                    FavoritesCenter.getInstace(context).getFavorites()

                // Walks the favorites after the scene refresh and notifies only positions whose
                // type is "scene", so device rows are not rebound. Example: favorites [device,
                // scene, scene] gives notifyItemChanged(1) and notifyItemChanged(2).
                for (t in favoritesList.indices) {
                    if (FavoritesCenter.getInstace(context).getFavorites()[t].mType == "scene")
                        mAdapter.notifyItemChanged(t)

                }
            }

            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {
                // do nothing
            }
        }
        )

        startPollingScenesCenterPeriodically(null)
        startPollingDevicesCenterPeriodically(null)
        return mRootView
    }

    /**
     * Shows exactly one of the list and the empty view: the list when there is at least one
     * favorite, the empty view at zero.
     */
    private fun checkEmptyList() {
        if (FavoritesCenter.getInstace(context).getFavorites().size>0) {
            mRecyclerView.visibility = View.VISIBLE
            mListEmptyView.visibility = View.GONE
        } else {
            mRecyclerView.visibility = View.GONE
            mListEmptyView.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        // Redraws from the data already held before fresh results arrive.
        mAdapter.notifyDataSetChanged()

        // The listeners are nullable, so each center is asked for an update only once its listener
        // exists.
        mScenesCenterListener?.also {
            ScenesCenter.getInstace().requestDataUpdate(
                null,
                this as CommandFragment,
                it,
                true
            )
        }

        mDevicesCenterListener?.also {
            DevicesCenter.getInstace().requestDataUpdate(
                null,
                this as CommandFragment,
                it,
                true
            )
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = FavoritesFragment()
    }
}
