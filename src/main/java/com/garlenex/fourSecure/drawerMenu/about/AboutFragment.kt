/*
 * Shows the About screen and builds its own presenter, interactor and network service in onCreate.
 * onCreateView inflates the flavor-specific layout and binds every widget, then asks the presenter
 * to set it up. The presenter calls back into setupView and starts loading the about data. Loaded
 * data fills the text fields through updateAbout, and a confirmed delete request passes the stored
 * user id to the presenter, which logs the user out on success. Presenter callbacks touch lateinit
 * widgets and the loading dialog, so they rely on onCreateView having run first.
 */
package com.garlenex.fourSecure.drawerMenu.about

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.About
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class AboutFragment: BaseFragment<AboutContract.Presenter>(), AboutContract.View {
    companion object {
        fun newInstance() = AboutFragment()
    }

    private lateinit var mReportTextView: TextView
    private lateinit var mDealerTextView: TextView
    private lateinit var mVersionTextView: TextView
    private lateinit var mTranslationVersionTextView: TextView
    private lateinit var mCallTextView: TextView
    private lateinit var mEmailTextView: TextView
    private lateinit var mFeedbackTextView: TextView
    private lateinit var mFeedbackTitleTextView: TextView
    private lateinit var mLearnMoreTextView: TextView
    private lateinit var mDeleteUserBlock: View
    private lateinit var mDeleteUserButton: Button

    /**
     * Built in setupView, so showLoadingDialog and dismissLoadingDialog throw if called before
     * onCreateView has triggered setupView.
     */
    private lateinit var mLoadingDialog: ProgressDialog
    private var mIsShowServiceTime = false
    // For installer to hide delete user function or not
    private val isInstaller: Boolean = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER

    /* Override */
    override var presenter: AboutContract.Presenter? = null

    /**
     * Creates the presenter with no router and calls its onCreate, which registers the presenter
     * as the interactor's output. No view exists yet at this point, so no widget may be touched
     * here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val serverApiNetworkService = DefaultServerApiNetworkService
        val interactor = AboutInteractor(serverApiNetworkService, SharedPreferencesHelper(requireContext()))
        val presenter = AboutPresenter(this, interactor, null)

        this.presenter = presenter
        this.presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(FlavorFactory.flavorInstance.aboutFragmentLayoutResourceID(), container, false)

        mReportTextView = rootView.findViewById(R.id.report_text_view)
        mDealerTextView = rootView.findViewById(R.id.dealer_text_view)
        mVersionTextView = rootView.findViewById(R.id.version_text_view)
        mTranslationVersionTextView = rootView.findViewById(R.id.transl_version_text_view)
        mCallTextView = rootView.findViewById(R.id.call_text_view)
        mEmailTextView = rootView.findViewById(R.id.email_text_view)
        mFeedbackTextView = rootView.findViewById(R.id.feedback_text_view)
        mFeedbackTitleTextView = rootView.findViewById(R.id.feedback_title_text_view)
        mLearnMoreTextView = rootView.findViewById(R.id.learn_more_text_view)
        mDeleteUserBlock = rootView.findViewById(R.id.delete_user_block)
        mDeleteUserButton = rootView.findViewById(R.id.delete_user_button)

        // Must come after all findViewById calls, because the presenter calls setupView
        // synchronously from here and setupView writes to the lateinit fields.
        presenter?.onCreateView()

        return rootView
    }

    override fun setupView(translationVersion: Int) {
        // The version label text is fixed in code here rather than read from the package info.
        mVersionTextView.text = "${getString(R.string.app_name)} 3.6.0(97)"
        mTranslationVersionTextView.text = translationVersion.toString()

        val loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        loadingDialog.setMessage(getString(R.string.v2_mg_loading))
        mLoadingDialog = loadingDialog

        // isInstaller is read from GlobalInfo once, when the fragment is constructed, so a later
        // change of login identity does not affect an existing fragment.
        if (isInstaller) {
            mDeleteUserBlock.visibility = View.GONE
        }

        // Deletion starts only from the dialog's confirm callback. The id is read from
        // GlobalInfo.sId at the moment of confirmation, not when the listener is set.
        mDeleteUserButton.setOnClickListener {
            DialogUtils.showCommonDialog(context = requireContext(),
                                         positiveString = getString(R.string.v2_delete),
                                         negativeString = getString(R.string.v2_cancel),
                                         message = getString(R.string.v2_mg_confirm_delete_account),
                                         confirmCallback = {
                                             this.presenter?.deleteButtonOnClick(GlobalInfo.sId)
                                         })
        }
    }

    override fun showLoadingDialog() {
        mLoadingDialog.show()
    }

    override fun dismissLoadingDialog() {
        mLoadingDialog.dismiss()
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun updateAbout(data: About) {
        mReportTextView.text = data.reportAccount
        mDealerTextView.text = data.dealerName
        mCallTextView.text = data.callNumber
        mEmailTextView.text = data.emailSupport

        // A non-null serviceTime switches the feedback row to a service-time title: an empty
        // string is shown as "-", and a value such as "9-18" is shown as is. A null serviceTime
        // keeps the layout's title and shows emailFeedback instead.
        data.serviceTime?.let {
            mFeedbackTitleTextView.text = getString(R.string.v2_setting_service_time)
            mFeedbackTextView.text = if (it.isEmpty()) "-" else it
        } ?: run {
            mFeedbackTextView.text = data.emailFeedback
        }

        mLearnMoreTextView.text = data.website
    }

    override fun doLogout() {
        // The cast throws if the host activity is not a SingleFragmentActivity.
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }
}
