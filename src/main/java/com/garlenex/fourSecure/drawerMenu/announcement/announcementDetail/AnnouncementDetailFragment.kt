/*
 * Shows one announcement's subject, time and content, handed over as a serialized argument.
 * newInstance packs the data into the arguments bundle. onCreate reads it back into a lateinit
 * field, builds a presenter around this view, an interactor and a router, and calls the
 * presenter's onCreate. onCreateView inflates the layout, notifies the presenter and then fills
 * the text views from the stored data. The field must already be set when initView runs, or
 * reading it throws UninitializedPropertyAccessException.
 */
package com.garlenex.fourSecure.drawerMenu.announcement.announcementDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.announcement.AnnouncementFragment
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class AnnouncementDetailFragment : BaseFragment<AnnouncementContract.Presenter>(), AnnouncementContract.View {
    companion object {

        /**
         * Bundle key shared by newInstance, which writes the data, and onCreate, which reads it.
         */
        private const val ANNOUNCEMENT_DATA = "announcement_data"

        val TAG: String = AnnouncementDetailFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(announcementData: AnnouncementFragment.AnnouncementData): AnnouncementDetailFragment {
            val fragment = AnnouncementDetailFragment()
            val args = Bundle().apply {
                putSerializable(ANNOUNCEMENT_DATA, announcementData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only in onCreate, and only when arguments exist.
     */
    private lateinit var mAnnouncementData: AnnouncementFragment.AnnouncementData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments are null this block is skipped and the field stays uninitialized.
        arguments?.apply {
            mAnnouncementData = getSerializable(ANNOUNCEMENT_DATA) as AnnouncementFragment.AnnouncementData
        }

        // The presenter is rebuilt on every onCreate, including after recreation, and gets this
        // fragment as both its view and its router's view.
        val presenter = AnnouncementDetailPresenter(
            this,
            AnnouncementDetailInteractor(DefaultServerApiNetworkService),
            AnnouncementDetailRouter(this)
        )
        this.presenter = presenter
        // The presenter's onCreate registers the presenter as the interactor's output.
        this.presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_announcement_detail, container, false)
        // The presenter is notified before the text views are filled.
        presenter?.onCreateView()
        initView(root)
        return root
    }

    private fun initView(view: View) {

        val tvSubject = view.findViewById(R.id.subject_text_view) as TextView
        val tvTime = view.findViewById(R.id.date_text_view) as TextView
        val tvMessage = view.findViewById(R.id.content_text_view) as TextView

        // Reading the properties of the announcement data inside apply fills each text view
        // directly.
        mAnnouncementData.apply {
            tvSubject.text = subject
            tvTime.text = dataTime
            tvMessage.text = content
        }
    }
}
