/*
 * Lists the BLE devices already bound for the current global MAC and user ID, and offers an add
 * button only while that list is empty. When the view is created, it checks for BLE support and
 * requests any missing audio, location and phone permissions. It then either asks the system to
 * turn Bluetooth on, or, if Bluetooth is already on, checks that GPS location is enabled. Refusing
 * either the Bluetooth or the GPS prompt closes the host activity. The list is reloaded from the
 * local database on every onResume, and the same refresh decides whether the add button shows in
 * the options menu or in the custom toolbar.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.brpd.pairing.BlePairingActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import java.lang.ref.WeakReference

class BleDeviceFragment : PollingCommandFragment(), ICustomizeToolbar {

    private var mBluetoothAdapter: BluetoothAdapter? = null
    val SHARED_PREFERENCES = "brpdsharedpreferences"
    val SAVEUSERINFO = "save_user_id"


    private lateinit var mPairBlock: View
    private lateinit var mPairDescriptionTextView: TextView
    /**
     * This list is shared with the adapter when the view is built. updatePairedList swaps in a
     * fresh list and passes it on through setData, so both keep pointing at the same data.
     */
    private var mPairDevices = arrayListOf<BleBindData>()
    private lateinit var mPairRecycler: RecyclerView
    private lateinit var mPairAdapter: pairDeviceListAdapter

    private lateinit var mScanBlock: View

    /**
     * Stays null until onCreateOptionsMenu inflates the default menu, and remains null with a
     * custom toolbar. Because of that, updatePairedList only touches it through a safe call.
     */
    private var addMenuItem: MenuItem? = null

    /**
     * Holds the current device list and hands view creation and binding to
     * pairDeviceListAdapterDelegate, which receives both this fragment and this adapter.
     */
    private class pairDeviceListAdapter(private var mDevices: ArrayList<BleBindData>,
                                        private var mFragment: BleDeviceFragment) :
            RecyclerView.Adapter<pairDeviceListRowViewHolder>() {

        private val mDelegate = pairDeviceListAdapterDelegate(mFragment, this)

        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int): pairDeviceListRowViewHolder {
            return mDelegate.onCreateViewHolder(parent)
        }

        override fun onBindViewHolder(holder: pairDeviceListRowViewHolder, position: Int) {
            val data = mDevices[position]
            mDelegate.onBindViewHolder(holder, data)
        }

        override fun getItemCount(): Int {
            return mDevices.size
        }

        /**
         * Only replaces the list reference. The caller must call notifyDataSetChanged afterwards,
         * as updatePairedList does.
         */
        fun setData(devices: ArrayList<BleBindData>) {
            mDevices = devices
        }
    }

    /**
     * The add button is shown only when nothing is bound yet and scanning permission is granted,
     * so it disappears as soon as any device is bound.
     */
    private fun isShowAddMenuItem(): Boolean {
        return mPairDevices.isEmpty() && getHasBluetoothPermissions()
    }

    private fun getHasBluetoothPermissions(): Boolean {
        // On API 31 (S) and later, scanning needs BLUETOOTH_SCAN; older versions check
        // BLUETOOTH_ADMIN instead.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Manifest.permission.BLUETOOTH_SCAN
        } else {
            Manifest.permission.BLUETOOTH_ADMIN
        }
        return PermissionUtils.isGranted(WeakReference(context), permission)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // Only the paired block is visible on this screen; the scan block and the description text
        // stay hidden.
        val sys = inflater.inflate(R.layout.fragment_brpd_setting, container, false)
        mPairBlock = sys.findViewById(R.id.paired_block)
        mPairBlock.visibility = View.VISIBLE
        mScanBlock = sys.findViewById(R.id.scan_block)
        mScanBlock.visibility = View.GONE

        mPairAdapter = pairDeviceListAdapter(mPairDevices, this)
        mPairRecycler = sys.findViewById(R.id.paired_recycler_view)
        mPairDescriptionTextView = sys.findViewById(R.id.brpd_description_textview)
        mPairDescriptionTextView.visibility = View.GONE
        mPairRecycler.layoutManager = LinearLayoutManager(activity)
        mPairRecycler.adapter = mPairAdapter

        // Without BLE, a dialog appears whose OK button closes the activity. Setup below keeps
        // running while the dialog is open.
        if (!requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            val message = getString(R.string.app_name) + " " + getString(R.string.v2_ble_not_supported)
            DialogUtils.showCommonDialog(context, null, getString(R.string.v2_ok), null, message, {
                this@BleDeviceFragment.finish()
            })
        }

        // check permission
        checkAndRequestAllPermissions()

        // The adapter is null on hardware without Bluetooth, in which case a toast is shown and
        // the activity closes.
        val bluetoothManager = requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(activity,
                    R.string.v2_error_bluetooth_not_supported,
                    Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // If Bluetooth is off, the system enable prompt starts and the GPS check waits for its
            // result in onActivityResult. Otherwise the GPS check runs at once.
            if (!mBluetoothAdapter!!.isEnabled) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            } else {
                // GPS Settings
                checkGPSlocation()
            }
        }

        return sys
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // With the default toolbar, the menu is inflated and the add item kept so updatePairedList
        // can change its visibility later. With a custom toolbar, the host activity's trailing
        // button is used instead.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_add_remove_button, menu)
            addMenuItem = menu.findItem(R.id.add_button)
            addMenuItem?.let {
                it.setIcon(R.drawable.icon_add_group)
                it.isVisible = isShowAddMenuItem()
            }
        } else {
            initToolbarButtons()
        }
    }

    /**
     * Both the menu add item and the custom toolbar button open BlePairingActivity through
     * startNewActivity, passing false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_button -> {
                val intent = BlePairingActivity.newIntent(context)
                this.startNewActivity(false, intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets up the custom toolbar's add button with the same visibility rule as the menu item. Its
     * click handler reports the click as handled.
     */
    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_ADD, isShowAddMenuItem()) {
            this.startNewActivity(false, BlePairingActivity.newIntent(context))
            return@initToolbarTrailingButton true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the enable-Bluetooth request is handled here. RESULT_OK moves on to the GPS
            // check; any other result, such as the user declining, closes the activity.
            REQUEST_ENABLE_BT -> {
                if (resultCode == Activity.RESULT_OK) {
                    // GPS Settings
                    checkGPSlocation()
                } else {
                    this.finish()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up devices bound in BlePairingActivity once the user
        // comes back.
        updatePairedList()
    }

    /**
     * Reads the bind rows for the global MAC and user ID, works out add-button visibility from the
     * new list, then gives the list to the adapter and redraws every row.
     */
    private fun updatePairedList() {
        val dhandler = BleDatabaseHandler(context)
        mPairDevices = dhandler.getBindDatas(GlobalInfo.sMacID, GlobalInfo.sUserID)

        // The control updated here matches the one onCreateOptionsMenu set up for the current
        // toolbar style.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            addMenuItem?.isVisible = isShowAddMenuItem()
        } else {
            (requireActivity() as SingleFragmentActivity).updateToolbarTrailingButtonVisibility(isShowAddMenuItem())
        }
        mPairAdapter.setData(mPairDevices)
        mPairAdapter.notifyDataSetChanged()
    }

    /**
     * Collects whichever of RECORD_AUDIO, ACCESS_FINE_LOCATION and CALL_PHONE the app's package
     * lacks, and requests them together with request code 0. If all three are granted, nothing is
     * requested. For example, if only location is missing, the array holds just
     * ACCESS_FINE_LOCATION.
     */
    private fun checkAndRequestAllPermissions() {
        val permissionList = ArrayList<String>()
        val permissionCheckAudio = requireActivity().packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, requireActivity().packageName)
        val permissionCheckLocation = requireActivity().packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, requireActivity().packageName)
        val permissionCheckCall = requireActivity().packageManager.checkPermission(Manifest.permission.CALL_PHONE, requireActivity().packageName)
        if (permissionCheckAudio != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO)
        }

        if (permissionCheckLocation != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (permissionCheckCall != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CALL_PHONE)
        }

        if (permissionList.size > 0) {
            ActivityCompat.requestPermissions(requireActivity(), permissionList.toTypedArray(), 0)
        }
    }


    /**
     * If isProviderEnabled throws, the stack trace is printed and GPS is treated as off, which
     * leads to the dialog below.
     */
    private fun checkGPSlocation() {
        val lm = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gps_enabled = false
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            ex.printStackTrace()

        }

        if (!gps_enabled) {
            val message = getString(R.string.app_name) + " " + getString(R.string.v2_mg_location_turn_on_request_android)

            // Allow opens the system location settings and leaves this screen open; Deny closes
            // the activity.
            DialogUtils.showCommonDialog(context, null, getString(R.string.v2_allow), getString(R.string.v2_deny), message, {
                val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                requireContext().startActivity(myIntent)
            }, {
                this.finish()
            })
        }
    }


    /**
     * Closes the whole host activity, not just this fragment, so every refusal path above ends the
     * screen.
     */
    private fun finish() {
        requireActivity().finish()
    }

    companion object {
        /**
         * The request code matched in onActivityResult for the enable-Bluetooth prompt.
         */
        const val REQUEST_ENABLE_BT = 1

        fun newInstance(): BleDeviceFragment {
            return BleDeviceFragment()
        }
    }
}
