/*
 * Keeps one BleConnection per bound BLE device address and passes each GATT broadcast to the
 * BleDevice handler chosen by the device's name. It also runs location updates and a countdown
 * alert whose positions are posted to the server. Screens reach it through LocalBinder and call
 * the BLE, location and countdown methods directly. Each running part is a Feature in a shared
 * set: the first one added puts the service in the foreground with an ongoing notification, and on
 * Android N and later removing the last one leaves the foreground. The connections map and the
 * feature set are each guarded by synchronizing on themselves.
 */
package com.garlenex.fourSecure.services.bluetooth

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertDatabaseUtil
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.brpd.linphone.LinphoneManager
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryParams
import com.garlenex.fourSecure.services.bluetooth.uuid.VDP5Characteristic
import com.garlenex.fourSecure.services.location.LocationService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's long-running service: it keeps the connections to the user's bound BLE devices (BRPD
 * pendant, BL3 pedometer, KPT32 keypad, VDP5 doorbell) and hands their broadcasts to the device's
 * BleDevice handler, takes location updates while a feature needs them, and reports the phone's
 * positions during a countdown alert. Screens bind to it through LocalBinder. It stays in the
 * foreground while any feature is running.
 */
class BackgroundService : Service() {

    /** What writeVdp5Data sends to the VDP5 doorbell: a data field or a command. */
    enum class VDP5DataType(val id: Byte, val isCommand: Boolean) {
        /**
         * The id goes into the header's type field. Entries whose isCommand is false get a
         * SendData header in writeVdp5Data; the rest get a SendCommand header.
         */
        SSID(0x01, false),
        PASSWORD(0x02, false),
        MAC(0x03, false),
        DEVICE_NAME(0x04, false),
        BLE_KEY(0x05, false),
        COMMAND_READ(0x10, true),
        COMMAND_WRITE(0x11, true),
        COMMAND_LEARN(0x12, true),
        COMMAND_STOP_ADV(0x13, true),
        COMMAND_HOST(0x14, true)
    }

    /**
     * These are the parts that keep the service in the foreground; addFeature and removeFeature
     * track which of them are running.
     */
    private enum class Feature { BLE, LOCATION, COUNTDOWN }

    /**
     * Returned from onBind. Both members return the same service: Java sees the property as
     * service() and the function as getService().
     */
    inner class LocalBinder : Binder() {
        @get:JvmName("service")
        val service: BackgroundService
            get() = this@BackgroundService

        fun getService(): BackgroundService = this@BackgroundService
    }

    /**
     * There is one binder for the service's lifetime, so every bound client gets the same object.
     */
    private val binder = LocalBinder()
    /**
     * Keyed by device MAC address. Every read or change synchronizes on the map itself.
     */
    private val connections = HashMap<String, BleConnection>()
    private val features = HashSet<Feature>()
    /**
     * Non-null only while a countdown runs; onLocation posts positions only then.
     */
    private var countdownGroupId: String? = null
    private var linphoneManager: LinphoneManager? = null

    /** True when no BLE device, location update or countdown keeps the service busy. */
    val isFeaturesEmpty: Boolean
        get() = synchronized(features) { features.isEmpty() }

    /**
     * A broadcast whose device address has no entry in connections is dropped. So is one whose
     * name BleDevice.from maps to no handler.
     */
    private val gattReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            val connection = synchronized(connections) { connections[device.address] } ?: return
            // Reading the name needs the Bluetooth connect permission on Android 12 and later.
            // Without it, BleDevice.from gets null.
            val name = try {
                device.name
            } catch (e: SecurityException) {
                null
            }
            BleDevice.from(name)?.onHandleActions(context, intent, connection)
        }
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Only the newest location of a batch is passed on.
            result.lastLocation?.let { onLocation(it) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // These are the actions a BleConnection broadcasts. The receiver stays registered until
        // onDestroy.
        val filter = IntentFilter().apply {
            addAction(BleConnection.ACTION_GATT_CONNECTED)
            addAction(BleConnection.ACTION_GATT_DISCONNECTED)
            addAction(BleConnection.ACTION_GATT_SERVICES_DISCOVERED)
            addAction(BleConnection.ACTION_DATA_AVAILABLE)
            addAction(BleConnection.ACTION_WRITE_DATA)
            addAction(BleConnection.ACTION_WRITE_DATA_SUCCESS)
            addAction(BleConnection.ACTION_DEVICE_LOW_BATTERY)
            addAction(BleConnection.ACTION_DEVICE_NORMAL_BATTERY)
            addAction(BleConnection.ACTION_EXTRA_DATA)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so only this
            // app's broadcasts reach it.
            registerReceiver(gattReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(gattReceiver, filter)
        }
    }

    /**
     * Started from the login screen when the last user has bound BLE devices: connects them all.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The user name and panel MAC are stored encrypted. A failed decryption or an empty value
        // leaves nothing to connect.
        val preferences = SharedPreferencesHelper(this)
        val userName = preferences.getLastLoginUserName("").decryptedWithAES128() ?: ""
        val panelMac = preferences.getPanelMacByUserID(userName, "").decryptedWithAES128() ?: ""
        if (userName.isNotEmpty() && panelMac.isNotEmpty()) {
            BleDatabaseHandler(this).getBindDatas(panelMac, userName).forEach { connectBleDevice(it.mac) }
        }
        // START_STICKY lets the system restart the service after killing it, with a null intent.
        // The method never reads the intent, so the bound devices are connected again.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        // The ticks stop first, so no countdown broadcast follows. The receiver is unregistered
        // before the connections close, so their disconnect broadcasts no longer reach the
        // handlers.
        countdownHandler.removeCallbacks(countdownTick)
        unregisterReceiver(gattReceiver)
        unregisterLocationUpdate()
        disconnectBleDevice()
        linphoneManager?.stop()
        super.onDestroy()
    }

    /***********************************************************************************************
     * BLE
     */
    fun connectBleDevice(address: String) {
        // getOrPut reuses the connection already made for this address, so a second call only
        // calls connect() on it again.
        val connection = synchronized(connections) {
            connections.getOrPut(address) { BleConnection(this, address) }
        }
        // The BLE feature, and with it the foreground state, is added only when connect() reports
        // success.
        if (connection.connect()) {
            addFeature(Feature.BLE)
        } else {
            LogUtils.w(TAG, "[connectBleDevice] $address: no Bluetooth adapter or no such device")
        }
    }

    /** Disconnects one device, or every device when no address is given. */
    fun disconnectBleDevice(address: String? = null) {
        // Connections are taken out of the map under the lock, then disconnected and closed after
        // the lock is released.
        val closing = synchronized(connections) {
            // An unknown address gives an empty list, so nothing is closed. The BLE feature is
            // still dropped if the map is empty.
            val list = if (address == null) connections.values.toList() else listOfNotNull(connections[address])
            if (address == null) connections.clear() else connections.remove(address)
            list
        }
        closing.forEach {
            it.disconnect()
            it.close()
        }
        // The map is checked again under the lock, because connectBleDevice may have added a
        // device since the removal.
        if (synchronized(connections) { connections.isEmpty() }) removeFeature(Feature.BLE)
    }

    /** Writes value to the characteristic with this uuid on the device, once its services are known. */
    fun writeData(deviceMac: String, characteristic: String, value: ByteArray) {
        // A missing connection or characteristic only logs a warning; nothing is kept for a later
        // write.
        val connection = synchronized(connections) { connections[deviceMac] }
        val gattCharacteristic = connection?.findGattCharacteristic(characteristic)
        if (connection == null || gattCharacteristic == null) {
            LogUtils.w(TAG, "[writeData] $deviceMac $characteristic: not connected")
            return
        }
        connection.writeCharacteristic(gattCharacteristic, value)
    }

    /**
     * Sends one field (SSID, password, ...) or command to the VDP5 doorbell: its header
     * (BleDevice.VDP5.SendData or SendCommand) followed by the value's UTF-8 bytes.
     */
    fun writeVdp5Data(deviceMac: String, value: String, type: VDP5DataType) {
        val connection = synchronized(connections) { connections[deviceMac] }
        val gattCharacteristic = connection?.findGattCharacteristic(VDP5Characteristic.Read.uuid)
        if (connection == null || gattCharacteristic == null) {
            LogUtils.w(TAG, "[writeVdp5Data] $deviceMac $type: not connected")
            return
        }
        // Example: value "abc" gives 3 data bytes. With type SSID the header is a SendData built
        // for size 3 with SSID's id, and the written array is that header followed by the 3 bytes.
        val data = value.toByteArray(StandardCharsets.UTF_8)
        val header = if (type.isCommand) {
            BleDevice.VDP5.SendCommand(data.size).apply { this.type = type.id }.getByteArray()
        } else {
            BleDevice.VDP5.SendData(data.size).apply { this.type = type.id }.getByteArray()
        }
        connection.writeCharacteristicVDP5(gattCharacteristic, header + data)
    }

    /** Reads the VDP5 doorbell's answer; it arrives as an ACTION_DATA_AVAILABLE broadcast. */
    fun readVdp5Data(deviceMac: String) {
        // Both the connection and its Read characteristic must be found; otherwise only a warning
        // is logged.
        val connection = synchronized(connections) { connections[deviceMac] }
        connection?.findGattCharacteristic(VDP5Characteristic.Read.uuid)?.let {
            connection.readCharacteristic(it)
        } ?: LogUtils.w(TAG, "[readVdp5Data] $deviceMac: not connected")
    }

    /***********************************************************************************************
     * Location and countdown alert
     */
    fun registerLocationUpdate(interval: Long) {
        // Unregistering first keeps a single registration of locationCallback when the interval
        // changes. The second argument is half the interval, e.g. 10000 gives 5000.
        LocationService.unregisterLocationUpdates(locationCallback)
        LocationService.registerLocationUpdates(
            LocationService.createLocationRequest(interval, interval / 2),
            locationCallback
        )
        addFeature(Feature.LOCATION)
    }

    fun unregisterLocationUpdate() {
        // Also called from onDestroy, even when no update was registered.
        LocationService.unregisterLocationUpdates(locationCallback)
        removeFeature(Feature.LOCATION)
    }

    /**
     * While a countdown alert runs, each location is reported to the server for its GPS group, and
     * the time left (the length saved in CountdownAlertEntity.timeLeft before the service is started)
     * goes to the countdown screen every second; at zero the countdown ends.
     */
    fun startCountdown(groupId: String) {
        countdownGroupId = groupId
        // The end time is fixed once from the saved time left. With no saved entry it equals now,
        // so the first tick finds no time left and ends the countdown at once.
        countdownEndTime = System.currentTimeMillis() + (CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID)?.timeLeft ?: 0L)
        addFeature(Feature.COUNTDOWN)
        // Pending ticks are removed before posting, so a repeated startCountdown still runs a
        // single tick chain.
        countdownHandler.removeCallbacks(countdownTick)
        countdownHandler.post(countdownTick)
    }

    fun stopCountdown() {
        countdownHandler.removeCallbacks(countdownTick)
        // Clearing the group id stops position reports at once. Deleting the saved entry means a
        // later startCountdown without new data ends immediately.
        countdownGroupId = null
        CountdownAlertDatabaseUtil.deleteData(GlobalInfo.sUserID)
        removeFeature(Feature.COUNTDOWN)
    }

    private val countdownHandler = Handler(Looper.getMainLooper())
    private var countdownEndTime = 0L

    private val countdownTick = object : Runnable {
        override fun run() {
            // The time left is recomputed from the clock on each tick. For an end 3500 ms ahead,
            // the ticks report about 3500, 2500, 1500 and 500. The next tick stops the countdown
            // and sends the finished broadcast.
            val timeLeft = countdownEndTime - System.currentTimeMillis()
            if (timeLeft > 0) {
                // setPackage limits the broadcast to this app.
                sendBroadcast(Intent(ACTION_COUNTDOWN_COUNT).setPackage(packageName).putExtra(EXTRA_TIME_LEFT, timeLeft))
                countdownHandler.postDelayed(this, COUNTDOWN_TICK_MS)
            } else {
                // stopCountdown runs before the finished broadcast, so by the time receivers see
                // it the saved entry is deleted and the feature removed.
                stopCountdown()
                sendBroadcast(Intent(ACTION_COUNTDOWN_FINISHED).setPackage(packageName))
            }
        }
    }

    private fun onLocation(location: Location) {
        // Locations that arrive while no countdown runs are ignored here.
        val groupId = countdownGroupId ?: return
        val preferences = SharedPreferencesHelper(this)
        val account = preferences.getLastLoginUserName("").decryptedWithAES128() ?: ""
        // The fix time is formatted with Locale.US digits in the device's time zone. Longitude
        // comes before latitude in the params.
        val params = GPSGroupHistoryParams(
            groupId,
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(location.time)),
            location.longitude.toString(),
            location.latitude.toString(),
            account,
            passwordOf(account)
        )
        DefaultServerApiNetworkService.doPostGPSGroupHistory(params) { result ->
            LogUtils.d(TAG, "[countdown] location of group $groupId sent: $result")
        }
    }

    private fun passwordOf(account: String): String {
        // The credential map is an encrypted JSON object keyed by account. A failed decryption,
        // bad JSON or a missing key each give an empty password.
        val json = SharedPreferencesHelper(this).getCredentialMap("").decryptedWithAES128() ?: return ""
        return try {
            org.json.JSONObject(json).optString(account)
        } catch (e: org.json.JSONException) {
            ""
        }
    }

    /***********************************************************************************************
     * VoIP (BRPD calls)
     */
    fun getLinphoneManager(): LinphoneManager =
        linphoneManager ?: LinphoneManager(applicationContext).also { linphoneManager = it }

    /***********************************************************************************************
     * Foreground state
     */
    private fun addFeature(feature: Feature) {
        // The emptiness check and the add happen under one lock, so only the call that turns an
        // empty set non-empty starts the foreground. For example, adding BLE and then LOCATION
        // starts it once.
        val wasEmpty = synchronized(features) { features.isEmpty().also { features.add(feature) } }
        if (wasEmpty) startInForeground()
    }

    private fun removeFeature(feature: Feature) {
        // The removal that leaves the set empty also removes the notification. Removing a feature
        // that is not in the set still stops the foreground when the set is empty.
        val isEmpty = synchronized(features) { features.remove(feature); features.isEmpty() }
        if (isEmpty && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
    }

    private fun startInForeground() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android O. Creating one with an existing id on a later start does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .build()
        // A refused start is only logged. The feature stays recorded and the service keeps
        // running.
        try {
            startForeground(NOTIFICATION_ID, notification)
        } catch (e: RuntimeException) {
            // Android 12+ refuses a foreground start while the app is in the background.
            LogUtils.w(TAG, "[startForeground] ${e.message}")
        }
    }

    companion object {
        /** The countdown screen's broadcasts: a tick with the time left (ms), and the end. */
        const val ACTION_COUNTDOWN_COUNT = "COUNTDOWN_BROADCAST_COUNT"
        const val ACTION_COUNTDOWN_FINISHED = "COUNTDOWN_BROADCAST_FINISHED"
        const val EXTRA_TIME_LEFT = "time_left"
        /**
         * The period at which countdownTick reposts itself.
         */
        private const val COUNTDOWN_TICK_MS = 1000L
        private const val TAG = "BackgroundService"
        private const val CHANNEL_ID = "background_service"
        /**
         * Every start uses the same id, so a later startForeground replaces the notification
         * rather than adding one.
         */
        private const val NOTIFICATION_ID = 5001
    }
}
