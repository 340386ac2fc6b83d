/*
 * Same presenter-backed view contract as the activity base, but as a DialogFragment. It logs every
 * fragment lifecycle step from attach to detach and manages its own loading spinner. It shows the
 * shared dialogs, whose OK buttons call the presenter. Anything needing a Context takes it from
 * the host, so these methods work only while the fragment is attached.
 */
package com.garlenex.fourSecure.ui.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils

open class BaseDialogFragment<out P : BaseContract.Presenter<*, *, *>> : DialogFragment(), BaseContract.View<P> {

    /**
     * Assigned from outside. A null presenter makes the dialog callbacks and the onDestroy
     * forwarding do nothing.
     */
    override var presenter: @UnsafeVariance P? = null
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

    /**
     * Only logs. The view comes from the superclass, so a subclass that needs its own layout
     * overrides this.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onCreateView]")
        return super.onCreateView(inflater, container, savedInstanceState)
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
    }

    override fun onPause() {
        super.onPause()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onPause]")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onStop]")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onDestroyView]")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onDestroy]")

        // Forwarded after the superclass call. The presenter reference itself is left set.
        presenter?.run {
            onDestroy()
        }
    }

    override fun onDetach() {
        super.onDetach()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onDetach]")
    }

    override fun setupView() {
        // Optional implementation
    }

    override fun showLoadingDialog() {
        LogUtils.i(TAG, "[showLoadingDialog]")

        // Closes any earlier spinner, so repeated calls keep a single one, tracked in
        // loadingDialog.
        loadingDialog?.dismiss()

        // The spinner is a separate ProgressDialog window built on the fragment's context, apart
        // from this fragment's own dialog. getString below resolves to the fragment's and also
        // needs it attached.
        val dialog = ProgressDialog(context, R.style.ProgressDialogStyle)
            .apply {
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
                setMessage(getString(R.string.v2_mg_loading))
                // Cancelable with back but not by touching outside. After a back-key cancel the
                // object stays referenced until dismissLoadingDialog.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        loadingDialog = dialog
        dialog.show()
    }

    override fun dismissLoadingDialog() {
        LogUtils.i(TAG, "[dismissLoadingDialog]")

        // Does nothing when no spinner is showing, then drops the reference.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun showErrorMessageDialog(message: String) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only between attach and detach.
        DialogUtils.showCommonDialog(
            context = requireContext(),
            message = message
        )
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun showTokenExpiredDialog() {
        // Texts come from the application instance. The OK callback reaches the presenter only if
        // one is set when it is tapped.
        DialogUtils.showCommonDialog(
            context = requireContext(),
            positiveString = MyApplication.instance.getString(R.string.v2_ok),
            message = MyApplication.instance.getString(R.string.v2_mg_login_timeout),
            confirmCallback = {
                presenter?.onTokenExpiredOKButtonClick()
            }
        )
    }

    override fun showUpdateSuccessDialog() {
        // Same pattern as the token-expired dialog, routing OK to onUpdateSuccessOKButtonClick.
        DialogUtils.showCommonDialog(
            context = requireContext(),
            positiveString = MyApplication.instance.getString(R.string.v2_ok),
            message = MyApplication.instance.getString(R.string.v2_mg_update_successful),
            confirmCallback = {
                presenter?.onUpdateSuccessOKButtonClick()
            }
        )
    }

    companion object {
        private val TAG = javaClass.simpleName
        private const val LIFECYCLE_TAG = "Lifecycle"
    }
}
