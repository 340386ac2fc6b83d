/*
 * Shows one user's notification levels as a list with submit and cancel buttons, and wires the
 * screen to its presenter. The user's info comes in through the fragment arguments and is read in
 * onCreate. It is then shared with the interactor, so choices made on the list change that same
 * object. Taps on the list and on the buttons go straight to the presenter, which decides what to
 * post or where to go.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.pushNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter.UserInfo
import com.garlenex.fourSecure.drawerMenu.notification.toReportSettingLevel
import com.garlenex.fourSecure.drawerMenu.notification.toReportSettingTitle
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.adapter.PushNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseFragment

class PushNotificationFragment : BaseFragment<PushNotificationContract.Presenter>(),
    PushNotificationContract.View {
    companion object {
        /**
         * userInfo is kept in the arguments, so it is there again when the system recreates the
         * fragment. onCreate reads it back before building the presenter, and onViewCreated uses it.
         */
        fun newInstance(userInfo: UserInfo): PushNotificationFragment {
            val fragment = PushNotificationFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("user_info", userInfo)
            }
            return fragment
        }
    }

    override var presenter: PushNotificationContract.Presenter? = null

    private lateinit var notificationOptionsRecyclerView: RecyclerView
    private lateinit var notificationOptionsAdapter: PushNotificationAdapter

    private lateinit var submitButton: Button
    private lateinit var cancelButton: Button

    private lateinit var userInfo: UserInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without newInstance: requireArguments needs arguments,
        // and the cast needs a UserInfo under the same "user_info" key.
        userInfo = requireArguments().getSerializable("user_info") as UserInfo
        // Built here rather than in onViewCreated, so the presenter exists before any click
        // listener can call it; the interactor gets this fragment's own userInfo object.
        presenter =
            PushNotificationPresenter(
                this,
                PushNotificationInteractor(
                    DefaultServerApiNetworkService,
                    userInfo
                ),
                PushNotificationRouter(this)
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleString = getString(R.string.v2_hd_notification)
        // Called once the view is made: when the system recreates the activity, it restores this
        // fragment's onCreate before its own toolbar exists.
        updateTitle(titleString)

        notificationOptionsRecyclerView = view.findViewById(R.id.notification_options_list)
        notificationOptionsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter starts from the user's stored level, turned by toReportSettingTitle. Option
        // clicks update the same userInfo, so a view rebuilt on this fragment instance starts from
        // the latest choice.
        notificationOptionsAdapter = PushNotificationAdapter(
            requireContext(),
            toReportSettingTitle(userInfo.pushNotification)
        ).apply {
            // The clicked item is turned back into a level by toReportSettingLevel before the
            // presenter stores it.
            onItemClickListener = {
                presenter?.onOptionItemClick(toReportSettingLevel(it))
            }
        }
        notificationOptionsRecyclerView.adapter = notificationOptionsAdapter

        submitButton = view.findViewById(R.id.submit_button)
        submitButton.setOnClickListener {
            presenter?.onSubmitButtonClick()
        }

        cancelButton = view.findViewById(R.id.cancel_button)
        cancelButton.setOnClickListener {
            presenter?.onCancelButtonClick()
        }
    }

    /**
     * Throws ClassCastException if the host activity is not a SingleFragmentActivity, and
     * IllegalStateException if the fragment is not attached.
     */
    override fun updateTitle(title: String) {
        (requireActivity() as SingleFragmentActivity).setTitle(title)
    }
}
