/*
 * Shows announcements in a RecyclerView and acts as the View for the presenter. onCreate wires up
 * the presenter, interactor and router before onCreateView asks the presenter to load data and
 * then builds the views. The adapter reads this fragment's mAnnouncementList directly, so
 * updateList swaps that list and refreshes the rows. Tapping a row packs its fields into
 * AnnouncementData and hands it to the presenter for navigation.
 */
package com.garlenex.fourSecure.drawerMenu.announcement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Announcement
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import java.io.Serializable

class AnnouncementFragment : BaseFragment<AnnouncementContract.Presenter>(), AnnouncementContract.View {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmptyTextView: TextView

    private lateinit var mAdapter: AnnouncementsAdapter

    /**
     * The adapter reads this list; it starts empty, so getItemCount is 0 until the presenter
     * delivers data.
     */
    private var mAnnouncementList: ArrayList<Announcement> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = AnnouncementPresenter(
                this, AnnouncementInteractor(DefaultServerApiNetworkService),
                AnnouncementRouter(this)
            )
        

        // Lets the presenter register itself as the interactor's output before any load starts.
        presenter?.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_announcement_list, container, false)

        // The load starts before initView runs, but the presenter's callback uses the views that
        // initView sets up, so this relies on the result arriving after this method returns.
        presenter?.onCreateView()

        initView(view)
        return view;
    }

    private fun initView(view: View) {
        mEmptyTextView = view.findViewById(R.id.list_empty)

        val recyclerView = view.findViewById<RecyclerView>(R.id.announcement_list)
        mAdapter = AnnouncementsAdapter()
        recyclerView.adapter = mAdapter

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        mRecyclerView = recyclerView
    }

    /**
     * True hides the list and shows the empty text, and false does the reverse, so exactly one of
     * the two is visible.
     */
    override fun showEmptyAnnouncementHint(isShow: Boolean) {
        when(isShow) {
            true -> {
                mRecyclerView.visibility = View.GONE
                mEmptyTextView.visibility = View.VISIBLE
            }
            else -> {
                mRecyclerView.visibility = View.VISIBLE
                mEmptyTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps the presenter's list by reference, not a copy; notifyDataSetChanged then rebinds every
     * visible row.
     */
    override fun updateList(data: ArrayList<Announcement>) {
        mAnnouncementList = data
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Left empty because the presenter calls it before loading and initView already does all the
     * setup.
     */
    override fun setupView() {
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView) {

        val mSubjectTextView = itemView.findViewById<TextView>(R.id.announcement_subject_text_view)
            val mDateTextView = itemView.findViewById<TextView>(R.id.announcement_date_text_view)
        }

    private inner class AnnouncementsAdapter() : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Lazy, so the inflater comes from the fragment's context only when the first row is
         * created, after the fragment is attached.
         */
        private val mInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = mInflater.inflate(R.layout.announcement_list_row, parent, false)

            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val announcement = mAnnouncementList[position]

            updateUI(holder, announcement)

            // The listener captures this row's announcement, and a recycled holder gets a new
            // listener when it is bound to another item.
            holder.itemView.setOnClickListener {
                val data = AnnouncementData(
                    announcement.id,
                    announcement.createTime,
                    announcement.subject,
                    announcement.content
                )
                presenter?.navigateToDetail(data)
            }
        }

        private fun updateUI(holder: ViewHolder, announcement: Announcement) {
            holder.mSubjectTextView.text = announcement.subject
                holder.mDateTextView.text = announcement.createTime
        }

        override fun getItemCount(): Int {
            return mAnnouncementList.size
        }
    }

    /**
     * Serializable so it can be passed to the detail fragment; dataTime carries the announcement's
     * createTime.
     */
    data class AnnouncementData(
        val id: String,
        val dataTime: String,
        val subject: String,
        val content: String,

    ) : Serializable

    companion object {
        /**
         * JvmStatic lets Java callers use newInstance without the Companion qualifier.
         */
        @JvmStatic
        fun newInstance(): AnnouncementFragment {
            return AnnouncementFragment()
        }
    }
}
