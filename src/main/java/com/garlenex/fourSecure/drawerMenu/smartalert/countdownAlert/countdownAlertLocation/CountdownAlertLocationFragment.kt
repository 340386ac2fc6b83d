/*
 * Shows the history entries of one GPS group as a list, with the group's start time above it. The
 * fragment is built through newInstance and reads the group from its arguments in onCreate. It
 * then wires itself to a presenter, interactor and router and asks the presenter to load the data,
 * and the presenter answers through initRecyclerView. onResume asks the presenter to redraw from
 * its cached list, and each row tap goes back to the presenter for navigation.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertLocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryInfo
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class CountdownAlertLocationFragment : BaseFragment<CountdownAlertLocationContract.Presenter>(),
    CountdownAlertLocationContract.View {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mGroupDateTextView: TextView
    private lateinit var mEmptyDataTextView: TextView

    private lateinit var mGroupDateBlock: View

    private lateinit var mGPSGroupInfo: GPSGroupInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must carry the group, as newInstance sets them. Without them mGPSGroupInfo
        // stays uninitialised, and building the presenter below fails.
        arguments?.let {
            mGPSGroupInfo = it.getSerializable(GPS_GROUP_DATA) as GPSGroupInfo
        }

        val interactor = CountdownAlertLocationInteractor(DefaultServerApiNetworkService)
        val router = CountdownAlertLocationRouter(this)

        presenter = CountdownAlertLocationPresenter(this, interactor, router, mGPSGroupInfo)

        // Loading starts here, before the layout is inflated. The result is drawn by
        // initRecyclerView, which uses the views set in initView.
        presenter?.onCreateView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_countdown_history, container, false)

        initView(view)

        return view
    }

    override fun onResume() {
        super.onResume()

        // Redraws from the presenter's cached list, so a freshly inflated layout gets its rows
        // again without a new request. Until the first successful load, this does nothing.
        presenter?.updateRecyclerView()
    }

    private fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.countdown_history_recyclerview)
        mGroupDateTextView = view.findViewById(R.id.gps_group_date_textview)
        mEmptyDataTextView = view.findViewById(R.id.empty_hint_text_view)
        mGroupDateBlock = view.findViewById(R.id.countdown_history_date_block)

        mGroupDateBlock.visibility = View.VISIBLE
        mGroupDateTextView.text = mGPSGroupInfo.mStartTime
    }

    override fun initRecyclerView(items: ArrayList<GPSGroupHistoryInfo>) {
        val adapter = HistoryListAdapter(items)

        // An empty list hides the list as INVISIBLE, so it keeps its space, and shows the hint.
        // The adapter and layout manager are attached only when there are rows.
        if (items.size == 0) {
            mRecyclerView.visibility = View.INVISIBLE
            mEmptyDataTextView.visibility = View.VISIBLE
        }
        else {
            mRecyclerView.visibility = View.VISIBLE
            mEmptyDataTextView.visibility = View.GONE

            mRecyclerView.layoutManager =
                LinearLayoutManager(requireContext())
            mRecyclerView.adapter = adapter
        }
    }

    /**
     * Binds one row per history entry from the list it was given. A new adapter is made on every
     * initRecyclerView call.
     */
    private inner class HistoryListAdapter(val items: ArrayList<GPSGroupHistoryInfo>)
        : RecyclerView.Adapter<HistoryListAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
            val dateTextView: TextView = itemView.findViewById(R.id.single_location_date_textview)
            val timeTextView: TextView = itemView.findViewById(R.id.single_location_time_textview)
            val coordinateTextView: TextView = itemView.findViewById(R.id.single_coordinate_textview)
            val extendIcon: ImageView = itemView.findViewById(R.id.single_extend_imageview)
            val itemBlock: View = itemView.findViewById(R.id.single_location_block)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_location_extend, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // mTime holds "date time"
            val splitTime = items[position].mTime.split(" ")
            // Only a value with exactly one space gives a date and a time. A value with no space,
            // or with several, leaves both text views unchanged.
            if (splitTime.size == 2) {
                holder.dateTextView.text = splitTime[0]
                holder.timeTextView.text = splitTime[1]
            }

            holder.coordinateTextView.text =
                if (items[position].mLongitude.isNotBlank() && items[position].mLatitude.isNotBlank()) {
                    UIHelper.convertLongitudeLatitude(items[position].mLongitude.toDouble(), items[position].mLatitude.toDouble())
                }
                else {
                    ""
                }

            // The listener keeps the position from bind time and hands that item to the presenter.
            holder.itemBlock.setOnClickListener {
                presenter?.onClickGPSGroup(items[position])
            }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        private const val GPS_GROUP_DATA = "gpsGroupData"

        /**
         * Stores the group as a Serializable under GPS_GROUP_DATA, the key that onCreate reads it
         * back from.
         */
        @JvmStatic
        fun newInstance(gpsGroupInfo: GPSGroupInfo) =
            CountdownAlertLocationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(GPS_GROUP_DATA, gpsGroupInfo)
                }
            }
    }
}
