/*
 * Shared Activity base for screens paired with a presenter. It logs each lifecycle step under one
 * tag and owns at most one loading spinner. It shows the common error, token-expired and
 * update-success dialogs, whose OK buttons call back into the presenter. The presenter is assigned
 * from outside and is told to tear down when the activity is destroyed.
 */
package com.garlenex.fourSecure.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils

open class BaseActivity<out P : BaseContract.Presenter<*, *, *>> : AppCompatActivity(), BaseContract.View<P> {

    /**
     * Set by whoever wires up the screen. Every presenter callback here is skipped while it is
     * null.
     */
    override var presenter: @UnsafeVariance P? = null
    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onCreate]")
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

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.v(LIFECYCLE_TAG, "(${javaClass.simpleName}) [onDestroy]")

        // Dismissing before the reference is dropped keeps the spinner's window from outliving the
        // destroyed activity.
        loadingDialog?.dismiss()
        loadingDialog = null

        // Runs after the superclass call and the dialog cleanup. The reference is not cleared, so
        // the presenter stays reachable from this activity.
        presenter?.run {
            onDestroy()
        }
    }

    override fun setupView() {
        // Optional implementation
    }

    override fun showLoadingDialog() {
        LogUtils.i(TAG, "[showLoadingDialog]")

        // Closes any spinner already shown, so repeated calls leave one on screen and only the
        // newest is tracked.
        loadingDialog?.dismiss()

        val dialog = ProgressDialog(this, R.style.ProgressDialogStyle)
            .apply {
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
                setMessage(getString(R.string.v2_mg_loading))
                // The back key can cancel it but a touch outside cannot. A cancelled spinner stays
                // referenced until dismissLoadingDialog or onDestroy.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        loadingDialog = dialog
        dialog.show()
    }

    override fun dismissLoadingDialog() {
        LogUtils.i(TAG, "[dismissLoadingDialog]")

        // Does nothing when no spinner is showing.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun showErrorMessageDialog(message: String) {
        DialogUtils.showCommonDialog(
            context = this,
            message = message
        )
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showTokenExpiredDialog() {
        // Texts come from the application instance, not this activity. OK forwards to the
        // presenter and is ignored if none is set.
        DialogUtils.showCommonDialog(
            context = this,
            positiveString = MyApplication.instance.getString(R.string.v2_ok),
            message = MyApplication.instance.getString(R.string.v2_mg_login_timeout),
            confirmCallback = {
                presenter?.onTokenExpiredOKButtonClick()
            }
        )
    }

    override fun showUpdateSuccessDialog() {
        DialogUtils.showCommonDialog(
            context = this,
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
