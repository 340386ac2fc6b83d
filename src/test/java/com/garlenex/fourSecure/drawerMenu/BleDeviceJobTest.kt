/*
 * Tests the BLE personal-device screens and BleConnection on Robolectric's Bluetooth shadows.
 * setUp logs in, declares BLE support, grants the runtime permissions and enables the adapter. It
 * also hands the app's BackgroundService binder to bind calls and turns on GPS; tearDown closes
 * the screens. Scans are driven by calling the screen's registered ScanCallback with built
 * ScanResults. Bindings are put straight into BleDatabaseHandler for the logged-in panel and user.
 * The last test sends a panic report to a socket that never answers and waits for a tel: call.
 */
package com.garlenex.fourSecure.drawerMenu

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.brpd.BindingActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BleDeviceActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BleDeviceDetailActivity
import com.garlenex.fourSecure.drawerMenu.brpd.pairing.BlePairingActivity
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.helpers.BroadcastHelper
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.bluetooth.BleConnection
import com.garlenex.fourSecure.services.bluetooth.uuid.CommonCharacteristic
import com.garlenex.fourSecure.services.bluetooth.uuid.VDP5Characteristic
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

/**
 * The BLE personal devices (BleDeviceActivity), after the launcher's login. The drawer's row that
 * opens it is hidden in this flavor (isSupportBRPD: only the GX app type; app_type is 4Secure) and
 * BRPDMainFragment is used by nothing, so it is started with the intent its newIntent builds: the
 * devices bound to this panel and user, pairing's scan (which finds what the test advertises on Robolectric's Bluetooth
 * shadows), and a bound device's detail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class BleDeviceJobTest {

    /**
     * A getter, so every use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through BluetoothManager on each use, so it is always the current application's
     * shadowed adapter.
     */
    private val adapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @Before
    fun setUp() {
        // Logs in first, so GlobalInfo holds the panel and user that bindings are stored under.
        HaCloudSession.login()
        // Declares the BLE feature, so the app's BLE feature checks pass.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE)
        // The adapter is enabled before any screen starts a scan.
        adapter.enable()
        // the app's own BackgroundService, bound as Android binds it
        val service = Robolectric.buildService(BackgroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BackgroundService::class.java),
            service.onBind(Intent(app, BackgroundService::class.java)))
        // Turns the GPS provider on, alongside the location permission granted above.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() = ShellSession.closeScreens()

    /**
     * Every row of the list, as a View.
     */
    private fun rows(list: RecyclerView): List<View> = DrawerSession.eachRow(list) { it }

    /** A device advertising [name] at [mac] (with the raw advertising [record], if any), as a BLE scan reports it. */
    private fun advertise(callback: ScanCallback, mac: String, name: String, record: ByteArray? = null) {
        // The name is set on the remote device's shadow, so the scan result reports it.
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        @Suppress("DEPRECATION")
        callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
            ScanResult(device, record?.let { android.bluetooth.le.ScanRecord.parseFromBytes(it) }, -60, 0L))
    }

    @Test
    fun bleDevices_pairingScanFindsTheAdvertisedPendant() {
        val devices = ShellSession.start(BleDeviceActivity::class.java, BleDeviceActivity.newIntent(app))
        // Nothing is bound yet, so the paired list is empty.
        assertEquals(0, rows(devices.findViewById(R.id.paired_recycler_view)).size)
        val add = devices.findViewById<View>(R.id.trailing_image_view)
        // With nothing bound, the add button is shown.
        assertEquals(View.VISIBLE, add.visibility)
        DrawerSession.tap(add)
        val pairing = HaCloudSession.next(devices, BlePairingActivity::class.java)
        // The shadow scanner lists its registered callbacks; exactly one means opening the pairing
        // screen started exactly one scan.
        val scans = shadowOf(adapter.bluetoothLeScanner).scanCallbacks
        assertEquals("the scan started with the screen", 1, scans.size)
        // The pendant is advertised twice and another device once, in between.
        advertise(scans.first(), "F0:F8:F2:00:00:01", "BRPD-0001")
        advertise(scans.first(), "F0:F8:F2:00:00:02", "Speaker")
        advertise(scans.first(), "F0:F8:F2:00:00:01", "BRPD-0001")
        // Runs the posted UI updates, so the list has its rows.
        ShadowLooper.idleMainLooper()

        val found = DrawerSession.eachRow(pairing.findViewById(R.id.scan_recycler_view)) { DrawerSession.shown(it.findViewById(R.id.ble_mac)) }
        // Only one row results: the pendant's MAC, listed once, and nothing for the device named
        // Speaker.
        assertEquals(listOf("F0:F8:F2:00:00:01"), found)
    }

    @Test
    fun vdp5Scan_fromTheCamList_eachRowShowsItsOwnDeviceId() {
        // Opened through the entry used by the camera list rather than through the device screen.
        val pairing = ShellSession.start(BlePairingActivity::class.java, BlePairingActivity.newIntentFromCamList(app))
        val scan = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        // manufacturer data (type 0xFF) whose first six bytes are the doorbell's device id
        advertise(scan, "F0:F8:F2:00:00:11", "VDP5-0011", byteArrayOf(7, -1, 0x00, 0x1D, -108, 0x0D, 0x00, 0x11))
        // A second doorbell whose data differs from the first only in its last byte.
        advertise(scan, "F0:F8:F2:00:00:12", "VDP5-0012", byteArrayOf(7, -1, 0x00, 0x1D, -108, 0x0D, 0x00, 0x12))
        ShadowLooper.idleMainLooper()

        val shown = DrawerSession.eachRow(pairing.findViewById(R.id.scan_recycler_view)) { DrawerSession.shown(it.findViewById(R.id.ble_mac)) }
        // Each row shows the id taken from its own manufacturer data, not its MAC, and the rows
        // keep the scan order.
        assertEquals(listOf("00:1D:94:0D:00:11", "00:1D:94:0D:00:12"), shown)
    }

    @Test
    fun vdp5Write_completingWhileAReadWaits_sendsThatReadNext() {
        // A connection to the given MAC; connect() must report success.
        val connection = BleConnection(app, "F0:F8:F2:00:00:21")
        assertTrue(connection.connect())
        // connect() opened exactly one GATT on the device.
        val gatt = shadowOf(connection.device).bluetoothGatts.single()
        // The service UUID is random; only the two characteristics' UUIDs matter to the
        // connection.
        val service = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val vdp5 = BluetoothGattCharacteristic(UUID.fromString(VDP5Characteristic.Read.uuid),
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        val firmware = BluetoothGattCharacteristic(UUID.fromString(CommonCharacteristic.FirmwareRevision.uuid),
            BluetoothGattCharacteristic.PROPERTY_READ, 0)
        service.addCharacteristic(vdp5)
        service.addCharacteristic(firmware)
        // the doorbell takes the write and answers it later (the shadow then does not call back);
        // a read asked for meanwhile waits for it (the shadow has no value to answer it with yet)
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE)
        // The write goes out first; the read asked for next has to wait behind it.
        connection.writeCharacteristicVDP5(vdp5, byteArrayOf(0x10))
        connection.readCharacteristic(firmware)
        // The value is set after the read was asked for, so it is what the read returns once it is
        // sent.
        firmware.value = "1.0.3".toByteArray()

        // Reports the write as done, as the doorbell's late answer would.
        shadowOf(gatt).gattCallback.onCharacteristicWrite(gatt, vdp5, BluetoothGatt.GATT_SUCCESS)
        // the waiting read is sent once the write is done
        assertArrayEquals("1.0.3".toByteArray(), shadowOf(gatt).latestReadBytes)
    }

    @Test
    fun boundDevice_detailShowsTheBinding_andForgettingRemovesIt() {
        val db = BleDatabaseHandler(app)
        // The bind is stored straight in the database under the logged-in panel and user.
        db.addBind(BleBindData(GlobalInfo.sMacID, GlobalInfo.sUserID, "F0:F8:F2:00:00:07", "Grandma's pendant", "d7", 0, "BRPD", "Maker", "1.0.3", ""))

        val devices = ShellSession.start(BleDeviceActivity::class.java, BleDeviceActivity.newIntent(app))
        // single() requires exactly one row, the stored bind.
        val row = rows(devices.findViewById(R.id.paired_recycler_view)).single()
        assertEquals("Grandma's pendant", DrawerSession.shown(row.findViewById(R.id.ble_name)))
        // one bound device: no add button
        assertTrue(devices.findViewById<View>(R.id.trailing_image_view).visibility != View.VISIBLE)
        DrawerSession.tap(row)
        val detail = HaCloudSession.next(devices, BleDeviceDetailActivity::class.java)
        // The detail screen is told which device to show through its MAC extra.
        assertEquals("F0:F8:F2:00:00:07", detail.intent.getStringExtra(BleDeviceDetailActivity.EXTRA_DEVICE_MAC))
        assertEquals("Grandma's pendant", DrawerSession.shown(detail.findViewById(R.id.name_text_view)))
        // The firmware shown comes from the stored bind.
        assertEquals("1.0.3", DrawerSession.shown(detail.findViewById(R.id.firmware_text_view)))
        // static/brpd_bin has no newer firmware for it
        HaCloudSession.waitFor("the firmware check") { true }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.fw_update_button).visibility)

        // Forgetting asks for confirmation first, and the dialog's OK button confirms it.
        DrawerSession.tap(detail.findViewById(R.id.forget_button))
        DrawerSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button))
        // Confirming closes the detail screen and deletes the bind from the database.
        assertTrue(detail.isFinishing)
        assertNull(db.getBindByMac(GlobalInfo.sMacID, GlobalInfo.sUserID, "F0:F8:F2:00:00:07"))
    }

    @Test
    fun rebinding_onAScreenRecreatedBySystem_bindsTheDeviceItCameFrom() {
        // Adds a BRPD zone to the panel's data by copying the server's device template and
        // overriding id, type, name and number. The copy leaves the template itself unchanged.
        HaCloudSession.onPanel { p ->
            @Suppress("UNCHECKED_CAST")
            val zone = HashMap(CloudServer.state()["device_template"] as Map<String, Any?>)
            zone.putAll(mapOf("device_id" to "d0017", "type" to "device_type.brpd", "name" to "Pendant zone", "no" to "17"))
            @Suppress("UNCHECKED_CAST")
            (p["devices"] as MutableList<Any?>).add(zone)
        }
        // Reloads the devices, so the app sees the new zone.
        HaCloudSession.loadDevices()
        val db = BleDatabaseHandler(app)
        db.addBind(BleBindData(GlobalInfo.sMacID, GlobalInfo.sUserID, "F0:F8:F2:00:00:07", "Grandma's pendant", "d7", 0, "BRPD", "Maker", "1.0.3", ""))
        val devices = ShellSession.start(BleDeviceActivity::class.java, BleDeviceActivity.newIntent(app))
        DrawerSession.tap(rows(devices.findViewById(R.id.paired_recycler_view)).single())
        val detail = HaCloudSession.next(devices, BleDeviceDetailActivity::class.java)
        DrawerSession.tap(detail.findViewById(R.id.rebind_button))
        // The binding screen is started as the system would recreate it, from the intent the
        // detail screen sent, so the device it binds can only come from that intent.
        val screen = ShellSession.startRecreated(BindingActivity::class.java, DrawerSession.next(detail))

        // Tapping the only zone row binds it.
        DrawerSession.tap(rows(screen.findViewById(R.id.recycler_view)).single())
        // the zone is bound to the pendant the detail screen showed
        val bound = db.getBindByMac(GlobalInfo.sMacID, GlobalInfo.sUserID, "F0:F8:F2:00:00:07")
        // The bind for the pendant's MAC now points at the new zone and keeps its name.
        assertEquals("d0017", bound?.device_id)
        assertEquals("Grandma's pendant", bound?.name)
    }

    @Test
    fun panicReport_toAServerThatNeverAnswers_fallsBackToTheEmergencyCall() {
        // Stores the number the fallback call must dial.
        SharedPreferencesHelper(app).putEmergencyPhone("112")
        val calls = mutableListOf<String>()
        // a server that takes the connection and never answers
        java.net.ServerSocket(0).use { silent ->
            BroadcastHelper.PostAsyncTask("http://127.0.0.1:${silent.localPort}/event/scaip", "{}", BroadcastHelper.BleDeviceEventType.SCAIP,
                null, null, null, app).execute()
            // skips what an earlier screen started, such as a permission request
            ShellSession.waitFor("the emergency call", 45_000) { shadowOf(app).nextStartedActivity?.data?.takeIf { it.scheme == "tel" }?.let { calls += it.toString() }; calls.isNotEmpty() }
        }
        // Exactly one call, to the stored number.
        assertEquals(listOf("tel:112"), calls)
    }
}
