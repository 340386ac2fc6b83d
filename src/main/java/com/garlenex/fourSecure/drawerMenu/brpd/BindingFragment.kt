/*
 * Lets the user bind the current device, either through a list of devices or by typing an RF id.
 * newInstance stores the device in the fragment arguments, onCreate reads them back, and
 * onCreateView builds the list plus a listener that closes the activity with RESULT_OK once
 * DevicesCenter finishes a refresh. A typed id goes through showEnterNameDialog, which validates
 * it and calls doPostDeviceRf; on server success that saves a bind record locally and requests the
 * refresh that triggers the listener. bind instead saves a record from a given id and finishes at
 * once, with no server call or refresh.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException

class BindingFragment : PollingCommandFragment() {

    private lateinit var mAdapter: bindDeviceListAdapter
    private lateinit var mAddBlock: RelativeLayout
    private lateinit var mRecycler: RecyclerView

    private val TAG = this.javaClass.simpleName

    companion object {
        /**
         * Values go in the fragment arguments, which onCreate reads back, so a fragment re-created
         * by the system keeps its device.
         */
        fun newInstance(mac: String, name: String, id: String): BindingFragment {
            val fragment = BindingFragment()
            fragment.arguments = Bundle().apply {
                putString("device_mac", mac)
                putString("device_name", name)
                putString("device_id", id)
            }
            return fragment
        }
    }

    private var mDeviceMac: String = ""
    private var mDeviceName: String = ""
    private var mDeviceId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDeviceMac = requireArguments().getString("device_mac") ?: ""
        mDeviceName = requireArguments().getString("device_name") ?: ""
        mDeviceId = requireArguments().getString("device_id") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_brpd_binding, container, false)
        // Only devices matching DevicesCenter.BRPDPredicate are listed, and mDeviceId goes to the
        // adapter, which hands it to its delegate through setBindId.
        val devices = DevicesCenter.getInstace().getDevices(DevicesCenter.BRPDPredicate)

        mAdapter = bindDeviceListAdapter(devices, this@BindingFragment, mDeviceId)

        mRecycler = view.findViewById(R.id.recycler_view)
        mRecycler.layoutManager = LinearLayoutManager(activity)
        mRecycler.adapter = mAdapter
        mAddBlock = view.findViewById(R.id.binding_other)
        mAddBlock.setOnClickListener {
            showEnterNameDialog()
        }

        // doPostDeviceRf passes this listener to its data update request. A successful refresh
        // closes the screen with RESULT_OK, while the failure and control callbacks do nothing and
        // leave the screen open.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }

            override fun onDataUpdatedSuccessfulForControl() {
            }

            override fun onDataUpdatedFailed() {

            }
        }

        return view
    }

    fun showEnterNameDialog() {
        val builder = AlertDialog.Builder(context)
        val inflater = requireActivity().layoutInflater

        val dialogView = inflater.inflate(R.layout.dialog_binding_add, null)
        val EditText_device_id = dialogView.findViewById<EditText>(R.id.device_id_edit_text)
        val submitButton = dialogView.findViewById<Button>(R.id.submit_button)
        val cancelButton = dialogView.findViewById<Button>(R.id.cancel_button)

        // Keeps submit disabled while the field is empty or only whitespace: for example, "  "
        // disables it and "A" enables it.
        EditText_device_id.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                submitButton.isEnabled = !s.isNullOrBlank()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Sets the starting state, because the watcher fires only on later edits.
        submitButton.isEnabled = !EditText_device_id.text.isBlank()

        builder.setView(dialogView)
        val dialog = builder.create()

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        submitButton.setOnClickListener {
            // The dialog closes before validation, so a rejected id shows the error dialog instead
            // and the typed text is not kept.
            dialog.dismiss()
            try {
                val deviceRfId = EditText_device_id.text.toString()
                // validated throws on an empty or badly formatted id. Both cases show the
                // exception message in the failure dialog, and a null message shows nothing.
                deviceRfId.validated(ValidatorType.RfId)
                doPostDeviceRf(deviceRfId)
            } catch (e: ValidationException.IsEmptyException) {
                e.message?.let { message ->
                    showBindingUnsuccessfulDialog(message)
                }
            } catch (e: ValidationException.InvalidFormatException) {
                e.message?.let { message ->
                    showBindingUnsuccessfulDialog(message)
                }
            }
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun doPostDeviceRf(id: String) {
        // The progress dialog stays up until the callback runs, which clears it first on both
        // success and failure.
        showCommandSentDialog()
        DefaultServerApiNetworkService.doPostDeviceRf(id) {
            clearCommandSentDialog()
            when (it) {
                is Result.Success -> {
                    // The stored id is the first seven characters, lowercased, plus a trailing
                    // zero. For example, "ABCDEFG12" becomes "abcdefg0" and is saved as
                    // "RF:abcdefg0".
                    val val_id = (id.substring(0,7)).lowercase() + "0"
                    val bleBindData = BleBindData(GlobalInfo.sMacID,
                            GlobalInfo.sUserID,
                            mDeviceMac,
                            mDeviceName,
                            "RF:$val_id",
                            0)
                    // The record pairs GlobalInfo's sMacID and sUserID with this device's MAC and
                    // name, and is written only after the server accepted the id.
                    val databaseHandler = BleDatabaseHandler(context)
                    databaseHandler.addBind(bleBindData)

                    // The screen closes only when this refresh succeeds, through the listener
                    // built in onCreateView. The non-null assertion relies on onCreateView having
                    // already run.
                    DevicesCenter.getInstace().requestDataUpdate(null, mDevicesCenterListener!!)
                }
                is Result.Failure -> {
                    // The failure is cast to NetworkException so that its errorMessage can be
                    // logged when message is null.
                    val e = it.exception as NetworkException
                    Log.e(TAG, e.message ?: e.errorMessage)
                    // An invalid token logs the user out, with the timeout text shown only when
                    // the flavor enables the logout toast. Any other error shows the generic
                    // binding failure dialog.
                    if (e is ServerApiNetworkException.TokenInvalid) {
                        UIHelper.logout(
                                requireActivity() as SingleFragmentActivity,
                                if (FlavorFactory.getFlavorInstance().isShowLogoutToast) getString( R.string.v2_mg_login_timeout ) else null
                        )
                    } else {
                        val errorMessage = getString(R.string.v2_mg_brpd_rf_zone_binding_unsuccessful)
                        showBindingUnsuccessfulDialog(errorMessage)
                    }
                }
            }
        }

    }

    /**
     * Shows the given message under a fixed failure title, with an OK button.
     */
    private fun showBindingUnsuccessfulDialog(msg: String) {

        val errorMessage = msg
        val errorTitle = getString(R.string.v2_mg_brpd_rf_zone_binding_unsuccessful_title)
        val confirmButtonText = getString(R.string.v2_ok)

        DialogUtils.showCommonDialog(context,
                errorTitle,
                confirmButtonText,
                null,
                errorMessage)
    }

    /**
     * Saves a bind record with device_id stored exactly as given, without the RF: prefix or the
     * server call used for typed ids, then closes the screen with RESULT_OK at once.
     */
    fun bind(device_id: String) {

        val bleBindData = BleBindData(GlobalInfo.sMacID,
                GlobalInfo.sUserID,
                mDeviceMac,
                mDeviceName,
                device_id,
                0)
        val databaseHandler = BleDatabaseHandler(context)
        databaseHandler.addBind(bleBindData)

        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    // List
    private class bindDeviceListAdapter(
        private var mDevices: ArrayList<Device>,
        private var mFragment: BindingFragment,
        private var mDeviceId: String
    ) : RecyclerView.Adapter<bindDeviceListRowViewHolder>(){
        /**
         * One delegate builds and fills every row, holding both the fragment and this adapter.
         */
        private val mDelegate = bindDeviceListAdapterDelegate(mFragment, this)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): bindDeviceListRowViewHolder {
            return mDelegate.onCreateViewHolder(parent)
        }
        override fun onBindViewHolder(holder: bindDeviceListRowViewHolder, position: Int) {
            val device = mDevices[position]
            // setBindId runs before each row is filled, so the delegate always has the id when it
            // binds that row.
            mDelegate.setBindId(mDeviceId)
            mDelegate.onBindViewHolder(holder, device)
        }
        override fun getItemCount() : Int { return mDevices.size }
    }
}
