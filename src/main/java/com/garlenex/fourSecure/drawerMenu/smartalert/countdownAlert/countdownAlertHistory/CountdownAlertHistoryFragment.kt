/*
 * Shows past countdown alerts as a list of GPS groups, each labelled with its start time. The
 * fragment builds its presenter, interactor and router in onCreate and starts the fetch there. The
 * presenter answers by calling initRecyclerView, and onResume asks it to push the cached list
 * again. A tap on a row goes back to the presenter, which routes to that group's location screen.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class CountdownAlertHistoryFragment : BaseFragment<CountdownAlertHistoryContract.Presenter>(), CountdownAlertHistoryContract.View {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmptyDataTextView: TextView

    companion object {
        @JvmStatic
        fun newInstance() = CountdownAlertHistoryFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = this
        // The fragment is both the view of the presenter and the view of the router, so the router
        // can find the hosting activity through it.
        presenter = CountdownAlertHistoryPresenter(
                view,
                CountdownAlertHistoryInteractor(DefaultServerApiNetworkService),
                CountdownAlertHistoryRouter(view)
        )

        // The fetch starts in onCreate rather than onResume, so it runs once per fragment
        // instance; onResume only redraws data already fetched.
        presenter?.onCreateView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_countdown_history, container, false)
        initView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Before the first successful fetch the presenter holds no list, so this call draws
        // nothing.
        presenter?.updateRecyclerView()
    }

    private fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.countdown_history_recyclerview)
        mEmptyDataTextView = view.findViewById(R.id.empty_hint_text_view)
    }

    /**
     * An empty list hides the RecyclerView and shows the empty hint instead; a non-empty list gets
     * a new vertical LinearLayoutManager and a fresh adapter on each call.
     */
    override fun initRecyclerView(items: ArrayList<GPSGroupInfo>) {
        val outstandingListAdapter = HistoryListAdapter(items)
        if (items.isEmpty()) {
            mRecyclerView.visibility = View.GONE
            mEmptyDataTextView.visibility = View.VISIBLE
        } else {
            mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            mRecyclerView.adapter = outstandingListAdapter
        }
    }

    private inner class HistoryListAdapter(private val items: ArrayList<GPSGroupInfo>) : RecyclerView.Adapter<HistoryListAdapter.ViewHolder>(){

        inner class ViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.single_extend_textview)
            val extendIcon: ImageView = itemView.findViewById(R.id.single_extend_imageview)
            val itemBlock: android.view.View = itemView.findViewById(R.id.single_extend_block)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_list_extend,
                            parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each row shows only the group's mStartTime text.
            holder.textView.text = items[position].mStartTime
            holder.itemBlock.setOnClickListener{
                // The click is passed on through the fragment's presenter, not handled by the
                // adapter.
                presenter?.onClickGPSGroup(items[position])
            }
        }

        override fun getItemCount() = items.size
    }
}
