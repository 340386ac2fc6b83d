/*
 * Base fragment for the view side of a view, presenter, interactor and router split. It logs each
 * lifecycle callback under the "Lifecycle" tag with the concrete subclass name. When the app UI
 * style has a custom toolbar, it asks the fragment to set up toolbar buttons on resume and resets
 * them on stop. It also offers shared loading, error, toast and OK-only dialogs, and their OK
 * buttons call back into the presenter. On destroy it lets the presenter release its references,
 * then dismisses the tracked dialogs and the loading dialog.
 */
package com.garlenex.fourSecure.ui.base

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

open class BaseFragment<P : BaseContract.Presenter<*, *, *>> : Fragment(), BaseContract.View<P> {
    companion object {
        /**
         * Inside the companion object, javaClass is the companion's own class, so TAG is the same
         * for every subclass; the lifecycle logs use the instance's javaClass instead.
         */
        private val TAG = javaClass.simpleName
        private const val LIFECYCLE_TAG = "Lifecycle"
    }

    /**
     * Set from outside; every call through it uses ?., so these calls do nothing while it is
     * unset.
     */
    override var presenter: P? = null
    /**
     * Only dialogs added here and the loading dialog are dismissed in onDestroy; others outlive the fragment.
     */
    var mDialogs: ArrayList<Dialog> = ArrayList()
    /**
     * Holds at most one spinner; showLoadingDialog replaces it and dismissLoadingDialog clears it
     * to null.
     */
    private var loadingDialog: ProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onAttach]")
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onAttachFragment]")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onCreate]")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns whatever the base Fragment gives, so a subclass that needs a layout must
        // override this to inflate it.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onCreateView]")
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onActivityCreated]")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onStart]")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onResume]")
        // Runs on every resume, so buttons removed by the reset in onStop are rebuilt when the
        // fragment returns.
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            if (this is ICustomizeToolbar) {
                (this as ICustomizeToolbar).initToolbarButtons()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onPause]")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onStop]")
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            // Every fragment resets the toolbar here, not only ICustomizeToolbar ones, so the host
            // must be a SingleFragmentActivity or the cast throws.
            val activity = requireActivity()
            (activity as SingleFragmentActivity).resetToolbarButtons()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onDestroyView]")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onDestroy]")
        // In BasePresenter this nulls the view, router and interactor and detaches the
        // interactor's output before the dialogs close.
        presenter?.onDestroy()
        for (dialog in mDialogs) {
            dialog.dismiss()
        }
        dismissLoadingDialog()
    }

    override fun onDetach() {
        super.onDetach()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onDetach]")
    }

    override fun setupView() {
        // Override this if there is any view to setup
    }

    override fun showLoadingDialog() {
        LogUtils.i(TAG, "[showLoadingDialog]")
        // Closing the previous spinner first means repeated calls leave only one on screen.
        loadingDialog?.dismiss()

        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
        loadingDialog?.let {
            it.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            it.setMessage(getString(R.string.v2_mg_loading))
            // The back key can cancel it, but a tap outside cannot.
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    override fun dismissLoadingDialog() {
        LogUtils.i(TAG, "[dismissLoadingDialog]")
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun showErrorMessageDialog(message: String) {
        DialogUtils.showCommonDialog(requireContext(), message)
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun showTokenExpiredDialog() {
        // In BasePresenter, the OK callback calls router.doLogout.
        DialogUtils.showCommonDialog(
            requireContext(), null,
            MyApplication.getInstance().getString(R.string.v2_ok), null,
            MyApplication.getInstance().getString(R.string.v2_mg_login_timeout),
            { presenter?.onTokenExpiredOKButtonClick() })
    }

    override fun showUpdateSuccessDialog() {
        // BasePresenter leaves the OK callback empty, so subclasses override it to react.
        DialogUtils.showCommonDialog(
            requireContext(), null,
            MyApplication.getInstance().getString(R.string.v2_ok), null,
            MyApplication.getInstance().getString(R.string.v2_mg_update_successful),
            { presenter?.onUpdateSuccessOKButtonClick() })
    }
}
