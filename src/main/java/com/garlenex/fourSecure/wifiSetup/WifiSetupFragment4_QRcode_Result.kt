/*
 * Shows the QR-code result step of the Wi-Fi wizard and decides where the wizard goes next.
 * onCreateView reads the QRCodeGenerateData passed in the arguments. It wires the OK button to
 * leave the wizard, and the manual button to open WifiSetupFragment4_1_QRcode_Popup on the back
 * stack with the same data. The options menu inflates a cancel item but hides it.
 */
package com.garlenex.fourSecure.wifiSetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.login.LoginActivity

class WifiSetupFragment4_QRcode_Result : CommandFragment() {

    private var mMenuItemCancelButton: MenuItem? = null

    companion object {
        fun newInstance() = WifiSetupFragment4_QRcode_Result()
        /**
         * Argument key shared with the popup, which reads the QRCodeGenerateData stored under it.
         */
        const val KEY_EXTRA_QRCODE_DATA = "key_extra_qrcode_data"
        const val KEY_EXTRA_QRCODE_BITMAP = "key_extra_qrcode_bitmap"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // inflate view.
        val view: View = inflater.inflate(R.layout.fragment_wifi_setup4_qrcode_result, container, false)

        setHasOptionsMenu(true)
        val btOK = view.findViewById<Button>(R.id.ok_button)
        val btManual = view.findViewById<View>(R.id.manual_button)
        val tvDistance = view.findViewById<TextView>(R.id.distance_texview)
        val ivQRCode = view.findViewById<ImageView>(R.id.qrcode_imageview)
        // Some flavors replace the layout's distance text with a fixed inch value.
        if (FlavorFactory.getFlavorInstance().isReplaceInchInQRcode) {
            tvDistance.text = "8\" apart"
        }

        // get data.
        val data = arguments!!.getSerializable(KEY_EXTRA_QRCODE_DATA) as QRCodeGenerateData
        // OK button.
        btOK.setOnClickListener {
            // For _4Secure and _4Both, a wizard not entered from login only calls
            // finishCurrentActivity. Every other case falls through to the restart below: a login
            // entry, _4Door, or any other app type.
            var isFinished = false
            when (AppType.current) {
                AppType._4Secure -> {
                    if ((activity!! as WifiSetupActivity).mSource != WifiSetupActivity.ENTER_SOURCE.LOGIN) {
                        finishCurrentActivity()
                        isFinished = true


                    }
                }
                AppType._4Both -> {
                    if ((activity!! as WifiSetupActivity).mSource != WifiSetupActivity.ENTER_SOURCE.LOGIN) {
                        finishCurrentActivity()
                        isFinished = true
                    }
                }
                AppType._4Door -> {
                    isFinished = false
                }
                else -> {}
            }
            // Closes every activity in this task and clears static state, then starts
            // LoginActivity through the application context, since this activity is finishing.
            if (!isFinished) {
                requireActivity().finishAffinity()
                UIHelper.logoutOrQuitCleanUpStaticItems()
                val intent = LoginActivity.newIntent(MyApplication.instance)
                MyApplication.instance.startActivity(intent)
            }
        }
        // manual button.
        btManual.setOnClickListener {
            // The same data object is handed on, so the popup builds its code from the values this
            // screen received.
            val args = Bundle()
            args.putSerializable(KEY_EXTRA_QRCODE_DATA, data)
            val myfrag = WifiSetupFragment4_1_QRcode_Popup.newInstance()
            myfrag.arguments = args
            val fm: FragmentManager = activity!!.supportFragmentManager
            val ft: FragmentTransaction = fm.beginTransaction()
            // Replacing under this fragment's tag and adding to the back stack lets the popup's
            // close button pop back to this screen.
            ft.replace(R.id.fragment_container, myfrag, this.tag)
            ft.addToBackStack(this.tag)
            ft.commit()
        }
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_cancel_button, menu)
        // cancel button is hidden on this page.
        mMenuItemCancelButton = menu.findItem(R.id.cancel_button)
        if (mMenuItemCancelButton != null) {
            mMenuItemCancelButton?.setVisible(false)
        }
    }

    /**
     * Only the cancel id is handled here; every other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.cancel_button -> {
            this.showExitWizardDialog()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }


    private fun showExitWizardDialog() {

        // The dialog is added to mDialogs from CommandFragment before it is shown.
        val builder = AlertDialog.Builder(context)
        builder.setTitle("")
        builder.setMessage(R.string.v2_wifi_wizard_exit_alert)
        // Only a positive button is set. Yes finishes the host activity, without the login restart
        // that the OK button can do.
        builder.setPositiveButton(R.string.v2_yes) { _, _ -> requireActivity().finish() }
        val dialog = builder.create()
        mDialogs.add(dialog)
        dialog.show()
    }

}
