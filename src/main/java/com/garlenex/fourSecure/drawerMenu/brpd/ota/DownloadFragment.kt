/*
 * Downloads a firmware file from the URL in the hosting activity's intent and shows its progress
 * as a percentage. When the download completes, the screen is replaced by an OADFragment that
 * receives the file path in its arguments. The cancel button, the task's cancelled callback and a
 * low-battery broadcast each lead, through a dialog, to result code 2 and finishing the activity.
 * The download task is created in onCreateView and dropped in onPause. The low-battery receiver is
 * registered in onCreateView and unregistered in onDestroyView, so each pair must stay matched.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.ota

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.utils.DownloadAsyncTask
import java.io.File
import java.io.IOException

class DownloadFragment : CommandFragment() {
    private var mDownloadAsyncTask: DownloadAsyncTask? = null

    private lateinit var mDescriptionTextView: TextView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mStatusTextView: TextView
    private lateinit var mCancelButton: Button

    private var mLink: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This stays null when the extra is missing, and then downloadFile() starts nothing.
        mLink = activity?.intent?.getStringExtra(FirmwareUpdateActivity.EXTRA_KEY_FIRMWARE_URL)

        val view = inflater.inflate(R.layout.fragment_update_process, container, false)
        mDescriptionTextView = view.findViewById(R.id.description_text_view)
        mDescriptionTextView.text = getString(R.string.v2_mg_ota_keep_device_close)
        mProgressBar = view.findViewById(R.id.indeterminate_progress_bar)
        mStatusTextView = view.findViewById(R.id.progress_status_text_view)
        mCancelButton = view.findViewById(R.id.cancel_button)
        mCancelButton.setOnClickListener {
            showConfirmExitDialog()
        }

        downloadFile()

        requireActivity().registerReceiverCompat(mGattReceiver, makeGattIntentFilter())

        return view
    }

    override fun onPause() {
        super.onPause()
        // Clearing the field lets a later downloadFile() call create a new task, though in this
        // code only onCreateView calls it.
        mDownloadAsyncTask?.cancel(true)
        mDownloadAsyncTask = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().unregisterReceiver(mGattReceiver)
    }

    /**
     * Only the low-battery action is handled. The isAdded check avoids calling getString() on a
     * detached fragment. The dialog cannot be dismissed, so its action, which sets result 2 and
     * finishes, is how it closes.
     */
    private val mGattReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY" -> {
                    if (isAdded) {
                        val dialog = DialogUtils.showCommonDialog(
                            context,
                            null,
                            null,
                            null,
                            getString(R.string.v2_mg_ota_lowb),
                            {
                                activity?.setResult(2)
                                finishCurrentActivity()
                            }
                        )
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        mDialogs.add(dialog)
                    }
                }
            }
        }
    }

    private fun makeGattIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY")
        return intentFilter
    }

    private fun createDownloadTask() = DownloadAsyncTask(object : DownloadAsyncTask.OnDownloadListener {
        override fun onPreExecute() {
            mStatusTextView.text = "0%"
        }

        override fun onProgressUpdate(downloadInfo: DownloadAsyncTask.DownloadInfo) {
            // Converting to Float before dividing keeps the fraction. For example, 512 of 2048
            // bytes gives 0.25 × 100 = 25, and toInt() truncates a value such as 25.9 to 25.
            val progress: Int = (downloadInfo.progressSize.toFloat() / downloadInfo.totalSize * 100).toInt()
            LogUtils.d("climax.4secure", "progress = $progress")
            // Progress is logged even while detached, but the view is only touched while the
            // fragment is added.
            if (isAdded) {
                mStatusTextView.text = String.format("%d%%", progress)
            }
        }

        override fun onPostExecute(filePath: String) {
            LogUtils.d("climax.4secure", "[onPostExecute()] filePath = $filePath")

            val fragment: OADFragment = OADFragment.newInstance()
            val args = Bundle()
            args.putString(FirmwareUpdateActivity.EXTRA_KEY_FILE_PATH, filePath)
            fragment.arguments = args
            // The cast assumes the host is a SingleFragmentActivity, as FirmwareUpdateActivity is.
            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment)
        }

        override fun onCancelled(filePath: String) {
            LogUtils.d("climax.4secure", "[onCancelled()] filePath = $filePath")

            // Remove the partially downloaded file in the background
            Thread {
                // The deletion runs off the main thread, and the failure dialog below is shown
                // without waiting for it.
                try {
                    val file = File(filePath)
                    if (file.exists()) {
                        file.delete()
                        LogUtils.d("climax.4secure", "Removed file: ${file.absolutePath}")
                    }
                } catch (e: IOException) {
                    Helper.logExecptionStackTrace(e)
                }
            }.start()

            // The dialog is shown only while attached, using the same non-cancelable, result-2
            // pattern as the low-battery dialog.
            if (isAdded) {
                val dialog = DialogUtils.showCommonDialog(
                    context,
                    null,
                    null,
                    null,
                    getString(R.string.v2_mg_ota_fail),
                    {
                        activity?.setResult(2)
                        finishCurrentActivity()
                    }
                )
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                mDialogs.add(dialog)
            }
        }
    }).also { asyncTask ->
        context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let { dir->
            asyncTask.directory = dir
        }
    }

    private fun downloadFile() {
        // The guard stops a second task from starting while one exists. THREAD_POOL_EXECUTOR lets
        // the download run alongside other AsyncTasks instead of on the serial default executor.
        if (mDownloadAsyncTask == null && mLink != null) {
            mDownloadAsyncTask = createDownloadTask().apply {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLink)
            }
        }
    }

    private fun showConfirmExitDialog() {
        val message = getString(R.string.v2_mg_confirm_cancel)
        // The dialog has Yes and Cancel labels. Its action sets result 2 and finishes, and the
        // download is then dropped through onPause.
        val dialog = DialogUtils.showCommonDialog(
            context,
            null,
            getString(R.string.v2_yes),
            getString(R.string.v2_cancel),
            message,
            {
                activity?.setResult(2)
                finishCurrentActivity()
            }
        )
        mDialogs.add(dialog)
    }

    companion object {
        fun newInstance() = DownloadFragment()
    }
}
