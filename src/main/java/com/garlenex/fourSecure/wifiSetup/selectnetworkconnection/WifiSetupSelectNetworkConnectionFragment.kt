/*
 * Shows the network-connection choices for Wi-Fi setup and forwards user and lifecycle events to a
 * presenter that it builds itself. onCreate reads the device type and QR-code data stored by
 * newInstance, then wires the presenter to a new interactor and a router bound to this fragment.
 * onCreateView binds the views before notifying the presenter, so the presenter's calls back into
 * this view find them ready. setupRecyclerView must run before updateRecyclerView, which uses the
 * adapter it creates. A location grant is reported back to the presenter.
 */
package com.garlenex.fourSecure.wifiSetup.selectnetworkconnection

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.wifisetup.NetworkConnectionType
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.views.adapter.wifisetup.NetworkConnectionAdapter
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData

import kotlin.jvm.JvmStatic

class WifiSetupSelectNetworkConnectionFragment :
    BaseFragment<WifiSetupSelectNetworkConnectionContract.Presenter>(),
    WifiSetupSelectNetworkConnectionContract.View {

    private lateinit var mTitleTextView: TextView
    private lateinit var mNetworkConnectionListRecyclerView: RecyclerView
    private lateinit var mLoadingImageView: ImageView
    private lateinit var mLoadingTextView: TextView
    private lateinit var mNextButton: Button
    private lateinit var mEthernetDescriptionTextView: TextView
    private lateinit var networkConnectionAdapter: NetworkConnectionAdapter
    private lateinit var selectedWifiDeviceType: WifiDeviceType
    private lateinit var dahuaData: QRCodeDahuaData

    companion object {

        /**
         * Bundle keys that newInstance writes and onCreate reads, so both sides must use the same
         * values.
         */
        private const val WIFI_DEVICE_TYPE = "wifiDeviceType"
        private const val QRCODE_DAHUA_DATA = "QRCodeDahuaData"
        val TAG: String = this::class.java.simpleName
        @JvmStatic
        fun newInstance(selectedWifiDeviceType: WifiDeviceType, dahuaData: QRCodeDahuaData) =
            WifiSetupSelectNetworkConnectionFragment().apply {
                // The system restores fragment arguments when it recreates the fragment, so both
                // values survive that. putSerializable needs both types to be Serializable.
                arguments = Bundle().apply {
                    putSerializable(WIFI_DEVICE_TYPE, selectedWifiDeviceType)
                    putSerializable(QRCODE_DAHUA_DATA, dahuaData)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on the arguments set by newInstance. If they are missing, the two lateinit fields
        // stay unset and reading them below throws UninitializedPropertyAccessException.
        arguments?.let {
            selectedWifiDeviceType = it.getSerializable(WIFI_DEVICE_TYPE) as WifiDeviceType
            dahuaData = it.getSerializable(QRCODE_DAHUA_DATA) as QRCodeDahuaData
        }
        // The presenter is built in onCreate so it exists before onCreateView and the lifecycle
        // callbacks that call into it.
        presenter = WifiSetupSelectNetworkConnectionPresenter(
            this,
            WifiSetupSelectNetworkConnectionInteractor(),
            WifiSetupSelectNetworkConnectionRouter(this),
            selectedWifiDeviceType,
            dahuaData
        )
        presenter?.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_wifi_setup_select_network_connection, container, false)
        setupView(view)
        // Runs after setupView so every view field is bound before the presenter can call back
        // into this view.
        presenter?.onCreateView()
        return view
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupView(view: View) {
        mTitleTextView = view.findViewById(R.id.textview_title)
        mNetworkConnectionListRecyclerView = view.findViewById(R.id.recyclerview_network_connection_list)
        mLoadingImageView = view.findViewById(R.id.imageview_loading)
        mLoadingTextView = view.findViewById(R.id.textview_loading)
        mNextButton = view.findViewById(R.id.button_next)
        mEthernetDescriptionTextView =
            view.findViewById(R.id.description_network_connection_text_view)

        mNextButton.setOnClickListener {
            presenter?.onNextButtonClicked()
        }
    }

    /**
     * Reads the current grant state on each call; requireContext throws if the fragment is not
     * attached.
     */
    private fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Makes a new adapter on each call. Item check changes reach the presenter only as a position,
     * which leaves the choice of what to select to the presenter.
     */
    override fun setupRecyclerView(
        networkConnectionTypeList: List<NetworkConnectionType>,
        selectedNetworkConnectionType: NetworkConnectionType
    ) {
        networkConnectionAdapter = NetworkConnectionAdapter(
            networkConnectionTypeList,
            selectedNetworkConnectionType
        )
        networkConnectionAdapter.setItemClickListener(object :
            NetworkConnectionAdapter.OnItemClickListener {
            override fun onItemCheckedChange(itemPosition: Int) {
                presenter?.onNetworkConnectionTypeChecked(itemPosition)
            }

        })
        mNetworkConnectionListRecyclerView.apply {
            adapter = networkConnectionAdapter
            // Uses two columns, so three connection types, for example, fill one full row and half
            // of a second.
            layoutManager = GridLayoutManager(activity, 2)
        }
    }

    /**
     * Sets the description and the adapter's selected value at once, but posts the notify to the
     * RecyclerView's queue so the refresh runs after the current click or layout pass.
     * RecyclerView throws if it is notified while it is computing a layout or scrolling.
     */
    override fun updateRecyclerView(selectedNetworkConnectionType: NetworkConnectionType) {
        updateEthernetDescriptionTextView(selectedNetworkConnectionType)
        networkConnectionAdapter.selectedNetworkConnectionType = selectedNetworkConnectionType
        mNetworkConnectionListRecyclerView.post {
            networkConnectionAdapter.notifyDataSetChanged()
        }
    }

    private fun updateEthernetDescriptionTextView(selectedNetworkConnectionType: NetworkConnectionType) {
        // Only Ethernet shows the extra description; GONE also frees its space in the layout.
        mEthernetDescriptionTextView.visibility = when (selectedNetworkConnectionType) {
            NetworkConnectionType.Ethernet -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun showLoadingView() {
        mLoadingImageView.visibility = View.VISIBLE
        mLoadingImageView.startAnimation(UIHelper.getRotateAnimation())
    }

    override fun hideLoadingView() {
        // INVISIBLE keeps the spinner's space, so the layout does not shift when the spinner
        // reappears.
        mLoadingImageView.visibility = View.INVISIBLE
        UIHelper.stopAnimation(mLoadingImageView)
    }

    override fun showAlertDialog(message: String) {
        // The dialog is kept in mDialogs, which comes from BaseFragment.
        mDialogs.add(
            DialogUtils.showCommonDialog(requireContext(), message)
        )
    }

    override fun hadLocationPermission(): Boolean {
        val coarseLocation = isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        val fineLocation = isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        // Either grant is enough, so coarse location alone returns true.
        return coarseLocation || fineLocation
    }

    override fun showRequestLocationPermissionDialog() {
        val shouldShowRequestLocationCoarse =
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
        val shouldShowRequestLocationFine =
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
        // The dialog appears only when neither permission calls for a rationale, as on a first
        // request. If either rationale flag is true, the method shows nothing.
        if (!shouldShowRequestLocationCoarse && !shouldShowRequestLocationFine) {
            DialogUtils.showCommonDialog(
                requireContext(),
                getString(R.string.v2_mg_android_permission_request),
                getString(R.string.v2_ok),
                null,
                getString(R.string.v2_mg_android_permission_coarse_location),
                {
                    // Both permissions are requested together under the code
                    // PERMISSION_REQUEST_ACCESS_COARSE_LOCATION, which onRequestPermissionsResult matches.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ),
                        Constants.PERMISSION_REQUEST_ACCESS_COARSE_LOCATION
                    )
                }
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            Constants.PERMISSION_REQUEST_ACCESS_COARSE_LOCATION -> {
                // A grant of either permission is enough: results of [GRANTED, DENIED] still
                // notify the presenter. An empty array, which is given when the request is
                // interrupted, notifies nothing.
                if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                    presenter?.onLocationPermissionGranted()
                }
            }
            else -> {
                // Other request codes are left to the base Fragment.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
}
