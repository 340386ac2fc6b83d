/*
 * Routes Bluetooth LE connection broadcasts to handlers for each device model. The companion's
 * from() picks a BleDevice singleton by the advertised name prefix. That object's onHandleActions
 * then reacts to connect, disconnect, service-discovery, data-available and write-success intents
 * coming from a BleConnection. BRPD and BL3 decode a status byte into panic, battery and, for BL3,
 * fall states, keep a battery flag in the bind-data database, and on panic post a panel trigger,
 * then a GPS event, then call or open VoIP by the stored reporting type. KPT32 writes a disarm PIN
 * and a mode after discovery, BL3 also syncs its clock, pedometer records and settings, and VDP5
 * defines packet layouts. Each handler keeps the latest Context in a WeakReference so its private
 * helpers can reach preferences, databases and system services.
 */
package com.garlenex.fourSecure.services.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.brpd.VoipActivity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.Bl3DatabaseUtil
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingType
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.BroadcastHelper
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.ble.convertToBleByteArray
import com.garlenex.fourSecure.helpers.ble.getHour
import com.garlenex.fourSecure.models.CidEvent
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.bluetooth.bl3.AccessoryTypeOption
import com.garlenex.fourSecure.models.server.event.EventEventParams
import com.garlenex.fourSecure.models.server.panel.PanelTriggerParams
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic
import com.garlenex.fourSecure.services.bluetooth.uuid.BRPDCharacteristic
import com.garlenex.fourSecure.services.bluetooth.uuid.CommonCharacteristic
import com.garlenex.fourSecure.services.bluetooth.uuid.KPT32Characteristic
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.google.android.gms.location.LocationServices
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Every subtype is a singleton object. Any state kept in one, such as the context reference, the
 * reconnect flag or the in-progress UUID set, is therefore shared by all connected devices of that
 * model and is not held per device.
 */
sealed class BleDevice: HandleActionsInterface {
    /**
     * The enum names are used as Intent extra keys on ACTION_EXTRA_DATA broadcasts. For example,
     * DeviceInfo.MODEL.toString() gives the key "MODEL", so renaming a constant changes the key
     * that receivers must read.
     */
    enum class DeviceInfo{
        MODEL,
        MANUFACTURER,
        FIRMWARE,
    }
    /**
     * One log tag shared by all subtypes. BRPD and BL3 prefix their messages with [BRPD] or [BL3]
     * so the two can be told apart in the log.
     */
    protected val TAG: String = "BleDevice"

    object BRPD : BleDevice(){
        /**
         * Action broadcast just before VoipActivity is started for a panic. BL3 defines the same
         * string, so a receiver registered for this action hears panics from both models.
         */
        const val VOIP_REPLAY = "voip_replay"

        /**
         * Set to true on disconnect and cleared on the next connect. The reconnect notification
         * therefore fires only for a connect that follows a disconnect, never for the first
         * connect after the app starts.
         */
        private var isWaitToReconnect = false
        /**
         * Reassigned at the top of every onHandleActions call. The private helpers read it and
         * return null, false or nothing once the Context has been collected. Because it is
         * lateinit, reading it before the first call would throw.
         */
        private lateinit var contextRef: WeakReference<Context>

        /**
         * Dispatches on the intent action. Data intents are dispatched again on the characteristic
         * UUID extra.
         */
        override fun onHandleActions(context: Context?,intent: Intent, connection: BleConnection) {
            // A null context ends handling before contextRef is updated, so the helpers keep the
            // previous reference.
            context ?: return
            contextRef = WeakReference(context)

            // Intents without a BluetoothDevice extra are ignored. The device address is what keys
            // the bind-record lookup below.
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?: return
            when(intent.action){
                BleConnection.ACTION_GATT_CONNECTED -> {
                    // Notifications on connect and disconnect go out only when the user has not
                    // chosen to be remembered. The reconnect flag is updated in either case.
                    if(isWaitToReconnect && !SharedPreferencesHelper(context).getIsUserRemembered(false)){
                        BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.PANIC, UIHelper.getResString(R.string.v2_cid_3992), true)
                    }
                    isWaitToReconnect = false
                }
                BleConnection.ACTION_GATT_DISCONNECTED -> {
                    if(!SharedPreferencesHelper(context).getIsUserRemembered(false)){
                        BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.PANIC, UIHelper.getResString(R.string.v2_cid_1992), true)
                    }
                    isWaitToReconnect = true
                }
                BleConnection.ACTION_GATT_SERVICES_DISCOVERED -> {
                    // Enable indication on the config characteristic and read its current value
                    connection.findGattCharacteristic(BRPDCharacteristic.CLIENT_CLIMAX_BRPD_CONFIG2.uuid)?.let {
                        connection.setCharacteristicNotification(it, true, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                        connection.readCharacteristic(it)
                    }
                }
                BleConnection.ACTION_DATA_AVAILABLE -> {
                    val uuid = intent.getStringExtra(BleConnection.EXTRA_CHARACTERISTIC_UUID)?: return
                    val data = intent.getByteArrayExtra(BleConnection.EXTRA_DATA)?: return
                    // Data from a device with no bind record for the last logged-in user is
                    // dropped. Every branch below can therefore rely on bindData being present.
                    val bindData = getBindData(device.address) ?: return

                    Log.i(TAG, "[BRPD] From $uuid, data = ${String(data, StandardCharsets.UTF_8)}")

                    when(uuid){
                        BRPDCharacteristic.CLIENT_CLIMAX_BRPD_CONFIG2.uuid -> {
                            // Bits of the first byte are tested in order and the first match wins.
                            // A byte of 0x03 is handled only as a panic, 0x02 as low battery, and
                            // any byte with neither bit set, such as 0x00 or 0x04, as normal
                            // battery.
                            when{
                                data[0].toInt() and 0x01 == 0x01 ->  { // Panic
                                    // Ignore panic while a firmware update (OAD) is running
                                    if(connection.deviceOperation == BleConnection.DeviceOperation.OAD)
                                        return

                                    // The early exits run in this order, before any request is
                                    // made. No network gives a no-connection notification. A user
                                    // who is not remembered gets a warning naming the device
                                    // instead of a call. Either exit ends the panic flow.
                                    if(!isNetworkConnected()){
                                        BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.NO_INTERNET,
                                            UIHelper.getResString(R.string.v2_mg_no_connection_error), true)
                                        return
                                    }

                                    if(!SharedPreferencesHelper(context).getIsUserRemembered(false)){
                                        val warnMsg = "Panic send from ${bindData.name}. Because Remember Me was not checked, the app doesn't have sufficient permission to make an emergency call."
                                        BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.PANIC, warnMsg, true)
                                        return
                                    }

                                    // The reporting type is read now, before the network calls,
                                    // and captured by the callbacks below. The flavor's default
                                    // applies when no type is stored.
                                    val defaultReportingType = FlavorFactory.getFlavorInstance().defaultReportingType
                                    val reportingType = SharedPreferencesHelper(context).getReportingType(defaultReportingType)
                                    // The panic chain starts with the panel trigger. Only on
                                    // success do the last known location and a GPS event carrying
                                    // the trigger's seq_num follow, and after that the
                                    // reporting-type action. Each step runs inside the previous
                                    // step's callback, so a failure at any step is logged and
                                    // stops the chain.
                                    doPostPanelTrigger(bindData) { result ->
                                        try {
                                            when (result) {
                                                is Result.Success -> {
                                                    // optString returns an empty string when seq_num is
                                                    // missing. doPostEventEvent also sends an empty
                                                    // string when seqNum is null.
                                                    val seqNum = (result.data as JSONObject)?.optJSONObject("data")?.optString("seq_num")
                                                    // Without fine or coarse location permission the
                                                    // chain ends after the trigger, with no GPS event
                                                    // and no call.
                                                    if (!hasLocationPermissions) return@doPostPanelTrigger
                                                    val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                                                    // lastLocation can deliver null. The GPS event is
                                                    // still posted, with empty latitude and longitude
                                                    // strings.
                                                    fusedLocationClient.lastLocation.addOnSuccessListener { location:Location? ->
                                                        doPostEventEvent(bindData, CidEvent.GPS, location, seqNum){ result ->
                                                            when(result){
                                                                is Result.Success -> {
                                                                    when (reportingType) {
                                                                        ReportingType.SCAIP -> {
                                                                            // A false or missing result flag in the event
                                                                            // response skips the server's instructions and calls
                                                                            // the stored emergency number instead.
                                                                            if ((result.data as JSONObject)?.optBoolean("result") == true) {
                                                                                BroadcastHelper.sendNotification(
                                                                                    context,
                                                                                    BroadcastHelper.BleDeviceEventType.SCAIP,
                                                                                    context.getString(R.string.v2_mg_brpd_reporting_destination_note),
                                                                                    true
                                                                                )
                                                                                val action = (result.data as JSONObject)?.optJSONObject("data")?.getString("action")
                                                                                // action is null when the response has no data
                                                                                // object. Kotlin's equals on a nullable String then
                                                                                // returns false for both tests, so the else branch
                                                                                // calls the stored emergency number.
                                                                                when {
                                                                                    action.equals("call out", ignoreCase = true) -> {
                                                                                        // The number from the response is used when it is
                                                                                        // not blank. Otherwise emergencyCall falls back to
                                                                                        // the stored emergency phone.
                                                                                        val phoneNum = (result.data as JSONObject)?.optJSONObject("data")?.getString("phone_numer")?:""
                                                                                        emergencyCall(phoneNum)
                                                                                    }
                                                                                    action.equals("call back", ignoreCase = true) -> {
                                                                                        // For "call back" no call is placed. The user is
                                                                                        // only told to wait for an incoming call, in a
                                                                                        // notification with the last flag false.
                                                                                        BroadcastHelper.sendNotification(
                                                                                            context,
                                                                                            BroadcastHelper.BleDeviceEventType.SCAIP,
                                                                                            context.getString(R.string.v2_mg_brpd_wait_for_call_in),
                                                                                            false
                                                                                        )
                                                                                    }
                                                                                    else -> emergencyCall()
                                                                                }
                                                                            } else {
                                                                                emergencyCall()
                                                                            }
                                                                        }
                                                                        ReportingType.VoIP -> {
                                                                            // VOIP_REPLAY is broadcast first, and the activity
                                                                            // starts 200 ms later on the main thread. The bind
                                                                            // record's mac is passed as the "mac" extra.
                                                                            // FLAG_ACTIVITY_NEW_TASK is needed when the Context
                                                                            // starting the activity is not an Activity.
                                                                            context.sendBroadcast(Intent(VOIP_REPLAY))
                                                                            Handler(Looper.getMainLooper()).postDelayed({
                                                                                val voipIntent = Intent(context, VoipActivity::class.java)
                                                                                voipIntent.putExtra("mac", bindData.mac)
                                                                                voipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                                                context.startActivity(voipIntent)
                                                                            }, 200)
                                                                        }
                                                                        ReportingType.Phone -> emergencyCall()
                                                                        else -> {}
                                                                    }
                                                                }
                                                                is Result.Failure -> {
                                                                    Log.e(TAG, result.exception.errorMessage)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                is Result.Failure -> {
                                                    Log.e(TAG, result.exception.errorMessage)
                                                }
                                            }
                                        }catch (e: SecurityException) {
                                            // Exceptions thrown while handling the trigger result
                                            // are logged and not rethrown, so broadcast handling
                                            // carries on.
                                            Log.e(TAG, e.stackTraceToString())
                                        } catch (e: Exception) {
                                            Log.e(TAG, e.stackTraceToString())
                                        }
                                    }
                                }
                                data[0].toInt() and 0x02 == 0x02 -> { // Low Battery
                                    // lowB holds the last state reported. The database update, the
                                    // BATTERY_LOW CID event and the notification happen only on
                                    // the change from 0 to 1. Later low readings only repeat the
                                    // broadcast below.
                                    if(bindData.lowB == 0){
                                        bindData.lowB = 1
                                        updateBindData(bindData)
                                        sendCIDEvent(CidEvent.BATTERY_LOW.code, bindData)

                                        val panelName = bindData.name
                                        val warnMsg = "Sent from $panelName"
                                        BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.LOW_BATTERY, warnMsg, true)
                                    }

                                    // ACTION_LOW_BATTERY is broadcast on every low reading,
                                    // whatever the stored flag, so listeners see each report.
                                    val intent = Intent(BleConnection.ACTION_LOW_BATTERY)
                                    Log.i(TAG, intent.action.toString())
                                    context.sendBroadcast(intent)
                                    return
                                }
                                else -> { // Normal Battery
                                    // Mirrors the low case. Only a change from 1 to 0 writes the
                                    // record and sends BATTERY_NORMAL, with no user notification.
                                    // ACTION_NORMAL_BATTERY is broadcast every time.
                                    if(bindData.lowB == 1){
                                        bindData.lowB = 0
                                        updateBindData(bindData)
                                        sendCIDEvent(CidEvent.BATTERY_NORMAL.code, bindData)
                                    }

                                    val intent = Intent(BleConnection.ACTION_NORMAL_BATTERY)
                                    Log.i(TAG, intent.action.toString())
                                    context.sendBroadcast(intent)
                                    return
                                }
                            }
                        }
                        // Each device-information string is decoded as UTF-8 and stored in the
                        // bind record. It is broadcast on ACTION_EXTRA_DATA under its DeviceInfo
                        // key only when the database update changed at least one row.
                        CommonCharacteristic.ModelNumber.uuid -> {
                            val value = String(data, StandardCharsets.UTF_8)
                            bindData.model = value

                            if (updateBindData(bindData)) {
                                Log.d(TAG, String.format("Write %s into database, value = %s", uuid, value))
                                val intent = Intent(BleConnection.ACTION_EXTRA_DATA)
                                intent.putExtra(DeviceInfo.MODEL.toString(), value)
                                context.sendBroadcast(intent)
                            }
                        }
                        CommonCharacteristic.ManufacturerName.uuid -> {
                            val value = String(data, StandardCharsets.UTF_8)
                            bindData.manufacturer = value

                            if (updateBindData(bindData)) {
                                Log.d(TAG, String.format("Write %s into database, value = %s", uuid, value))
                                val intent = Intent(BleConnection.ACTION_EXTRA_DATA)
                                intent.putExtra(DeviceInfo.MANUFACTURER.toString(), value)
                                context.sendBroadcast(intent)
                            }
                        }
                        CommonCharacteristic.FirmwareRevision.uuid -> {
                            val value = String(data, StandardCharsets.UTF_8)
                            bindData.firmwareVersion = value

                            if (updateBindData(bindData)) {
                                Log.d(TAG, String.format("Write %s into database, value = %s", uuid, value))
                                val intent = Intent(BleConnection.ACTION_EXTRA_DATA)
                                intent.putExtra(DeviceInfo.FIRMWARE.toString(),value)
                                context.sendBroadcast(intent)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Looks up this device's bind record under the last logged-in user name. The name is
         * stored encrypted and decrypted here, and a failed decryption gives an empty user name.
         */
        private fun getBindData(deviceMac: String): BleBindData? {
            val context = contextRef.get()?: return null
            val username = SharedPreferencesHelper(context).getLastLoginUserName("").decryptedWithAES128()?: ""
            return BleDatabaseHandler(context).getPanelMacByBindDevice(username, deviceMac)
        }

        /**
         * Returns true only when the database reports at least one updated row. Callers use this
         * result to decide whether to broadcast.
         */
        private fun updateBindData(bindData: BleBindData): Boolean {
            val context = contextRef.get()?: return false
            return BleDatabaseHandler(context).updateBind(bindData)>0
        }

        /**
         * Posts a CID event without location through BroadcastHelper's async task. It is used here
         * for the low and normal battery changes.
         */
        private fun sendCIDEvent(cidEvent: String, bindData: BleBindData){
            val context = contextRef.get()?: return

            Log.d(TAG, "sendCIDEvent($cidEvent)")
            BroadcastHelper.PostAsyncTask(BroadcastHelper.API_EVENT_EVENT, BroadcastHelper.getJsonWithoutLocation(bindData, context, cidEvent, false),
                BroadcastHelper.getEventByCID(cidEvent), mDisconnectTriggerList = null, mIsCallVoip = null, mBluetoothDeviceAddress = null, context = context).execute()
        }

        /**
         * Builds the trigger body from the bind record and from the session string stored under
         * its user_id in the decrypted credential-map JSON. org.json's getString throws when that
         * key is absent. If the Context is gone, the method returns without invoking the callback,
         * so the panic chain just stops.
         */
        private fun doPostPanelTrigger(bindData: BleBindData, function: (Result<JSONObject, NetworkException>)->Unit) {
            val context = contextRef.get()?: return

            val user_id = bindData.user_id
            val credentialStr = SharedPreferencesHelper(context).getCredentialMap("").decryptedWithAES128()?: ""
            val user_session = JSONObject(credentialStr).getString(user_id)
            val panel_mac = bindData.panelMac
            val device_id = bindData.device_id

            val body = PanelTriggerParams(user_id, user_session, panel_mac, device_id)
            DefaultServerApiNetworkService.doPostPanelTrigger(body, function)
        }

        /**
         * Uses the same session lookup as the trigger. Latitude and longitude are sent as strings,
         * empty when no location was found, and no call here passes isSCAIP, so it stays false.
         */
        private fun doPostEventEvent(bindData: BleBindData, cidEvent: CidEvent, location: Location?, seqNum: String?, isSCAIP: Boolean? = false, function: (Result<JSONObject, NetworkException>)->Unit) {
            val context = contextRef.get()?: return

            val user_id = bindData.user_id
            val credentialStr = SharedPreferencesHelper(context).getCredentialMap("").decryptedWithAES128()?: ""
            val user_session = JSONObject(credentialStr).getString(user_id)

            val body = EventEventParams(
                user_id,
                user_session,
                cidEvent.code,
                bindData.device_id,
                bindData.panelMac,
                location?.latitude?.toString()?:"",
                location?.longitude?.toString()?:"",
                null,
                isSCAIP,
                seqNum?:""
            )
            DefaultServerApiNetworkService.doPostEventEvent(body, function)
        }

        /**
         * A null, empty or blank number falls back to the stored emergency phone. emergencyCall()
         * with no argument therefore dials the stored number.
         */
        private fun emergencyCall(phoneNumber: String?= "") {
            val context = contextRef.get()?: return

            val emergencyPhone =
                if (phoneNumber?.isNotBlank() == true) phoneNumber else SharedPreferencesHelper(context).getEmergencyPhone("")

            BroadcastHelper.callout(emergencyPhone, context)
        }

        /**
         * A null active network counts as disconnected, so the panic flow shows the no-connection
         * notification.
         */
        private fun isNetworkConnected(): Boolean {
            val context = contextRef.get()?: return false
            val service = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            val cm = service as ConnectivityManager
            return cm.activeNetworkInfo?.isConnected == true
        }

        /**
         * PERMISSION_GRANTED is 0, so this property is false only when neither fine nor coarse
         * location is granted. Coarse permission alone is enough to reach the location step.
         */
        private val hasLocationPermissions: Boolean
            get() {
                val context = contextRef.get()?: return false
                return if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                    && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0
                ) {
                    false
                } else {
                    true
                }
            }
    }

    /**
     * Command codes written as the type byte, the last byte of a SendCommand frame. The codes fall
     * into three groups: 0x00 to 0x0D, 0x20 to 0x23 and 0x30 to 0x32.
     */
    enum class VDP5CommandId(val type: Byte){
        CMD_ACK(0x00),
        CMD_SET_SEC_MODE(0x01),
        CMD_SET_OP_MODE(0x02),
        CMD_CONNECT_WIFI(0x03),
        CMD_DISCONNECT_WIFI(0x04),
        CMD_GET_WIFI_STATUS(0x05),
        CMD_DEAUTHENTICATE(0x06),
        CMD_GET_VERSION(0x07),
        CMD_CLOSE_CONNECTION(0x08),
        CMD_WIFI_SCAN(0x09),
        CMD_DATA_GET_PREPARE(0x0A),
        CMD_WIFI_DATA_GET(0x0B),
        CMD_PROV_STOP(0x0C),
        CMD_WIFI_STATE_GET(0x0D),

        // ZigBee
        CMD_ZB_SCAN(0x20),
        CMD_ZB_JOIN(0x21),
        CMD_ZB_GET_INSTALLCODE(0x22),
        CMD_ZB_RESET(0x23),

        CMD_CLIMAX_LEARN(0x30),
        CMD_CLIMAX_HOST_GET(0x31),
        CMD_CLIMAX_STOP_BLE_ADV(0x32)
    }
    /**
     * Data codes written as the type byte of a SendData frame. They use the same three ranges as
     * the command codes.
     */
    enum class VDP5DataId(val type: Byte){
        DATA_ACK(0x0),
        DATA_STA_WIFI_BSSID(0x01),
        DATA_STA_WIFI_SSID(0x02),
        DATA_STA_WIFI_PASSWORD(0x03),
        DATA_SOFTAP_WIFI_SSID(0x04),
        DATA_SOFTAP_WIFI_PASSWORD(0x05),
        DATA_SOFTAP_MAX_CONNECTION_COUNT(0x06),
        DATA_SOFTAP_AUTH_MODE(0x07),
        DATA_SOFTAP_CHANNEL(0x08),
        DATA_USERNAME(0x09),
        DATA_CA_CERTIFICATION(0x0A),
        DATA_CLIENT_CERTIFICATION(0x0B),
        DATA_SERVER_CERTIFICATION(0x0C),
        DATA_CLIENT_PRIVATE_KEY(0x0D),
        DATA_SERVER_PRIVATE_KEY(0x0E),
        DATA_WIFI_CONNECTION_STATE(0x0F),
        DATA_VERSION(0x10),
        DATA_WIFI_LIST(0x11),
        DATA_ERROR(0x12),
        DATA_CUSTOM_DATA(0x13),
        DATA_ARK_APP_INFO_TOKEN(0x14),
        DATA_ARK_APP_INFO_USER(0x15),

        // ZigBee
        DATA_ZB_LINKKEY(0x20),
        DATA_ZB_PANID(0x21),
        DATA_ZB_INSTALLCODE(0x22),
        DATA_ZB_SCAN_INFO(0x23),

        DATA_CLIMAX_PANEL_MAC(0x30),
        DATA_CLIMAX_DEV_NAME(0x31),
        DATA_CLIMAX_BLE_KEY(0x32)
    }

    object VDP5 : BleDevice(){

        /**
         * Header of a command frame. getByteArray lays the fields out in constructor order,
         * writing the list fields element by element.
         */
        data class SendCommand(var ctrl: Byte,
                               var seq: Byte,
                               var frag_ctrl: MutableList<Byte> = MutableList(2) { 0.toByte() },
                               var total_len: MutableList<Byte> = MutableList(2) { 0.toByte() },
                               var len: Byte,
                               var enc: MutableList<Byte> = MutableList(5) { 0.toByte() },
                               var mac: MutableList<Byte> = MutableList(4) { 0.toByte() },
                               var type: Byte){
            // Convenience constructor for a CMD_CONNECT_WIFI command. total_len holds dataLength
            // low byte first: 300 (0x012C) gives [0x2C, 0x01], and only the low 16 bits survive.
            // len is fixed at 14 whatever dataLength is, and enc and mac are filled with constant
            // bytes.
            constructor(dataLength: Int): this(
                0x00,
                0x02,
                mutableListOf(0x00.toByte(), 0x80.toByte()),
                mutableListOf((dataLength and 0x00FF).toByte(), (dataLength shr 8 and 0x00FF).toByte()),
                14,
                MutableList(5) {0x01.toByte()},
                MutableList(4) {0x02.toByte()},
                VDP5CommandId.CMD_CONNECT_WIFI.type
            )

            // Always produces 17 bytes: ctrl, seq, two frag_ctrl, two total_len, len, five enc,
            // four mac and type. Lists longer than their default size add only their leading
            // elements, and shorter ones throw IndexOutOfBoundsException.
            fun getByteArray(): ByteArray {
                return byteArrayOf(
                    ctrl,
                    seq,
                    frag_ctrl[0],
                    frag_ctrl[1],
                    total_len[0],
                    total_len[1],
                    len,
                    enc[0],
                    enc[1],
                    enc[2],
                    enc[3],
                    enc[4],
                    mac[0],
                    mac[1],
                    mac[2],
                    mac[3],
                    type
                )
            }
        }

        /**
         * Header of a data frame. It has the same layout as SendCommand, plus a data_len byte
         * placed before type.
         */
        data class SendData(var ctrl: Byte,
                            var seq: Byte,
                            var frag_ctrl: MutableList<Byte> = MutableList(2) { 0.toByte() },
                            var total_len: MutableList<Byte> = MutableList(2) { 0.toByte() },
                            var len: Byte,
                            var enc: MutableList<Byte> = MutableList(5) { 0.toByte() },
                            var mac: MutableList<Byte> = MutableList(4) { 0.toByte() },
                            var data_len: Byte,
                            var type: Byte){
            // len is dataLength + 11 and data_len is dataLength, each cut to one byte by toByte.
            // For example, dataLength 8 gives total_len [0x08, 0x00], len 19 and data_len 8, while
            // 250 gives len 261, stored as 5. enc and mac start with 0x01 and 0x02, and the rest
            // are zeros.
            constructor(dataLength: Int): this(
                0x94.toByte(),
                0x00,
                MutableList(2) { 0.toByte() },
                mutableListOf((dataLength and 0x00FF).toByte(), (dataLength shr 8 and 0x00FF).toByte()),
                (dataLength+11).toByte(),
                MutableList(5) {if (it == 0) {0x01.toByte()} else {0x00.toByte()}},
                MutableList(4) {if (it == 0) {0x02.toByte()} else {0x00.toByte()}},
                dataLength.toByte(),
                VDP5DataId.DATA_STA_WIFI_SSID.type
            )

            // Always produces 18 bytes, with data_len placed just before type.
            fun getByteArray(): ByteArray {
               return byteArrayOf(
                    ctrl,
                    seq,
                    frag_ctrl[0],
                    frag_ctrl[1],
                    total_len[0],
                    total_len[1],
                    len,
                    enc[0],
                    enc[1],
                    enc[2],
                    enc[3],
                    enc[4],
                    mac[0],
                    mac[1],
                    mac[2],
                    mac[3],
                    data_len,
                    type
                )
            }
        }

        override fun onHandleActions(context: Context?,intent: Intent, connection: BleConnection) {
        }
    }

    object KPT32 : BleDevice(){
        /**
         * Each value is written to the send-mode characteristic as one byte, built from two hex
         * digits. The values run from 0x01 to 0x04.
         */
        enum class SecurityMode(val value: Int){
            HOME(0x01),
            AWAY(0x02),
            FORCE_DISARM(0x03),
            PIN_DISARM(0x04)
        }

        /**
         * Set to true on connect and false on disconnect. sendKPTATCommand does nothing while it
         * is false, so the PIN is sent only if the connect intent arrived before service
         * discovery.
         */
        var isGattConnected = false
        private lateinit var contextRef: WeakReference<Context>

        override fun onHandleActions(context: Context?,intent: Intent, connection: BleConnection) {
            context ?: return
            contextRef = WeakReference(context)

            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?: return
            when(intent.action){
                BleConnection.ACTION_GATT_CONNECTED -> {
                    isGattConnected = true
                }

                BleConnection.ACTION_GATT_DISCONNECTED -> {
                    isGattConnected = false
                }

                BleConnection.ACTION_GATT_SERVICES_DISCOVERED -> {
                    // On service discovery the stored, encrypted PIN is decrypted and, when not
                    // empty, sent as a PIN disarm. A missing bind record or a failed decryption
                    // sends nothing.
                    val bindData = getBindData(device.address)

                    bindData?.run {
                        val pinCode = bindData.pinCode.decryptedWithAES128()?: ""
                        if(pinCode.isNotEmpty()) {
                            sendKPTATCommand(SecurityMode.PIN_DISARM, pinCode, connection)
                        }
                    }
                }
            }
        }

        /**
         * Writes up to two characteristics: the disarm code, for PIN disarm only, and then the
         * mode byte. If either characteristic is not found on the device, its write is skipped.
         */
        private fun sendKPTATCommand(securityMode: SecurityMode, pinCode: String, connection: BleConnection) {
            if(!isGattConnected)
                return

            if(pinCode.isBlank())
                return

            var mode = securityMode
            val characteristicDisarmCode = connection.findGattCharacteristic(KPT32Characteristic.SetDisarmCode.uuid)
            val characteristicSendMode = connection.findGattCharacteristic(KPT32Characteristic.SendMode.uuid)

            // The PIN "ffff", in any letter case, becomes FORCE_DISARM. No disarm code is then
            // written, and the mode byte 0x03 is written at once.
            if (mode == SecurityMode.PIN_DISARM && pinCode.lowercase() == "ffff") {
                mode = SecurityMode.FORCE_DISARM
            }

            if (mode == SecurityMode.PIN_DISARM && characteristicDisarmCode != null) {
                // The disarm payload is the PIN length as two decimal digits, followed by each
                // character's hex code. For example, PIN "1234" gives "04" + "31323334", written
                // as the bytes 04 31 32 33 34.
                val pinCodeLength = String.format("%02d", pinCode.length)
                val hexPinCode = getAsciiToHexString(pinCode)
                val setInfo = pinCodeLength + hexPinCode
                connection.writeCharacteristic(characteristicDisarmCode, getHexByteArray(setInfo))
            }

            if (characteristicSendMode != null) {
                // The mode value in lowercase hex, zero-padded to two digits. PIN_DISARM (4) gives
                // "04", which is written as the single byte 0x04.
                var modeStr = mode.value.toString(16)
                modeStr = if (modeStr.length == 1) "0$modeStr" else modeStr
                val send = getHexByteArray(modeStr)
                // Only the PIN-disarm path delays the mode write. Handler() binds to the calling
                // thread's Looper and throws on a thread that has none.
                if (mode == SecurityMode.PIN_DISARM) {
                    // Send the mode one second after the disarm code
                    Handler().postDelayed({
                        connection.writeCharacteristic(characteristicSendMode, send)
                    }, 1000)
                }else {
                    connection.writeCharacteristic(characteristicSendMode, send)
                }
            }
        }

        /**
         * Same bind-record lookup as BRPD's: the decrypted last login name plus the device
         * address.
         */
        private fun getBindData(deviceMac: String): BleBindData? {
            val context = contextRef.get()?: return null
            val username = SharedPreferencesHelper(context).getLastLoginUserName("").decryptedWithAES128()?: ""
            return BleDatabaseHandler(context).getPanelMacByBindDevice(username, deviceMac)
        }

        /**
         * Turns pairs of hex digits into bytes, high digit first, so "0a31" gives 0x0A, 0x31. The
         * strings built here are lowercase because toString(16) and Integer.toHexString emit
         * lowercase, which matches HEX_CHARS.
         */
        private fun getHexByteArray(str: String): ByteArray {
            val HEX_CHARS = "0123456789abcdef".toCharArray()
            val bytes = ByteArray(str.length / 2)
            var i = 0
            while (i < str.length) {
                bytes[i shr 1] =
                    (HEX_CHARS.indexOf(str[i]) shl 4 or HEX_CHARS.indexOf(str[i + 1])).toByte()
                i += 2
            }
            return bytes
        }

        /**
         * Each char becomes its code in hex with no padding, so '1' gives "31". Every char from
         * 0x10 to 0xFF yields exactly two digits, which is the pairing getHexByteArray reads.
         */
        private fun getAsciiToHexString(value: String): String {
            val ch = value.toCharArray()
            val buffer = StringBuffer()
            for (c in ch) {
                val hexString = Integer.toHexString(c.code)
                buffer.append(hexString)
            }
            return buffer.toString()
        }
    }

    object BL3 : BleDevice(){

        private lateinit var contextRef: WeakReference<Context>

        /**
         * UUIDs whose handling is still in progress, which may span async callbacks. isProcessing
         * adds a UUID and isProcessed removes it. The set is keyed by UUID only, so all BL3
         * devices share it. While a UUID stays in the set, later data on that characteristic is
         * dropped.
         */
        private val processUUIDSet = mutableSetOf<String>()

        /**
         * Reconnect flag as in BRPD. Here a reconnect also re-reads the config characteristic to
         * refresh the battery state.
         */
        private var isWaitToReconnect = false

        const val VOIP_REPLAY = "voip_replay"



        override fun onHandleActions(context: Context?,intent: Intent, connection: BleConnection) {
            context?: return
            contextRef = WeakReference(context)

            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?: return
            when(intent.action){
                BleConnection.ACTION_GATT_CONNECTED -> {
                    // Only a connect that follows a disconnect notifies users who are not
                    // remembered and re-reads the battery status.
                    if(isWaitToReconnect){
                        if(!SharedPreferencesHelper(context).getIsUserRemembered(false))
                            BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.PANIC,
                                UIHelper.getResString(R.string.v2_cid_3992), true)

                        requestBatteryStatus(connection)
                    }
                    isWaitToReconnect = false
                }

                BleConnection.ACTION_GATT_DISCONNECTED -> {
                    if(!SharedPreferencesHelper(context).getIsUserRemembered(false))
                        BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.PANIC, UIHelper.getResString(R.string.v2_cid_1992), true)

                    isWaitToReconnect = true
                }

                BleConnection.ACTION_GATT_SERVICES_DISCOVERED -> {
                    // When the power-cycle characteristic exists, only it is read and the handler
                    // returns. Config indications are then enabled from the PowerCycle data
                    // branch. When it is absent, config indications are enabled directly.
                    connection.findGattCharacteristic(BL3Characteristic.PowerCycle.uuid)?.let {
                        connection.readCharacteristic(it)
                        return
                    }
                    connection.findGattCharacteristic(BL3Characteristic.NotifyConfig.Config.uuid)?.let {
                        connection.setCharacteristicNotification(it, true, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                    }
                }

                BleConnection.ACTION_DATA_AVAILABLE -> {
                    val uuid = intent.getStringExtra(BleConnection.EXTRA_CHARACTERISTIC_UUID)?: return
                    val data = intent.getByteArrayExtra(BleConnection.EXTRA_DATA)?: return

                    Log.i(TAG, "[BL3] [Data Read] From $uuid, data = ${data.joinToString(" ")}")

                    // Branches match on the characteristic UUID string. The guarded branches call
                    // isProcessing, so a notification that arrives before the previous one on the
                    // same UUID is finished is ignored.
                    when {
                        uuid == BL3Characteristic.NotifyConfig.Config.uuid -> {
                            if (isProcessing(uuid)) return

                            // A missing bind record releases the guard before returning.
                            val bindData = getBindData(device.address) ?: run { isProcessed(uuid); return }
                            when {
                                // Bits are tested in order and the first match wins: panic 0x01,
                                // low battery 0x02, fall 0x08, otherwise normal. For example, 0x0A
                                // takes the low-battery branch and 0x09 the panic branch.
                                data[0].toInt() and 0x01 == 0x01 -> { // Panic
                                    // Ignore panic while a firmware update (OAD) is running
                                    if(connection.deviceOperation == BleConnection.DeviceOperation.OAD) {
                                        isProcessed(uuid)
                                        return
                                    }

                                    // Same early exits as BRPD, with each one releasing the guard
                                    // before it returns.
                                    if(!isNetworkConnected()){
                                        BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.NO_INTERNET,
                                            UIHelper.getResString(R.string.v2_mg_no_connection_error), true)
                                        isProcessed(uuid)
                                        return
                                    }

                                    if(!SharedPreferencesHelper(context).getIsUserRemembered(false)){
                                        val warnMsg = "Panic send from ${bindData.name}. Because Remember Me was not checked, the app doesn't have sufficient permission to make an emergency call."
                                        BroadcastHelper.sendNotification(context, BroadcastHelper.BleDeviceEventType.PANIC, warnMsg, true)
                                        isProcessed(uuid)
                                        return
                                    }

                                    val defaultReportingType = FlavorFactory.getFlavorInstance().defaultReportingType
                                    val reportingType = SharedPreferencesHelper(context).getReportingType(defaultReportingType)
                                    // The trigger carries the BLE_SOS source and no timestamp. The
                                    // guard stays held until it is released by the GPS-event
                                    // callback, a failed location lookup or a failed trigger.
                                    doPostPanelTrigger(bindData, PanelTriggerParams.SourceType.BLE_SOS) { result ->
                                        try {
                                            when (result) {
                                                is Result.Success -> {
                                                    val seqNum = (result.data as JSONObject)?.optJSONObject("data")?.optString("seq_num")
                                                    // Without location permission, the guard is released
                                                    // and the chain ends after the trigger.
                                                    if (!hasLocationPermissions) {
                                                        isProcessed(uuid)
                                                        return@doPostPanelTrigger
                                                    }
                                                    val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                                                    fusedLocationClient.lastLocation.addOnSuccessListener { location:Location? ->
                                                        doPostEventEvent(bindData, CidEvent.GPS, location, seqNum){ result ->
                                                            when(result){
                                                                is Result.Success -> {
                                                                    when (reportingType) {
                                                                        ReportingType.SCAIP -> {
                                                                            if ((result.data as JSONObject)?.optBoolean("result") == true) {
                                                                                BroadcastHelper.sendNotification(
                                                                                    context,
                                                                                    BroadcastHelper.BleDeviceEventType.SCAIP,
                                                                                    context.getString(R.string.v2_mg_brpd_reporting_destination_note),
                                                                                    true
                                                                                )
                                                                                val action = (result.data as JSONObject)?.optJSONObject("data")?.getString("action")
                                                                                when {
                                                                                    action.equals("call out", ignoreCase = true) -> {
                                                                                        val phoneNum = (result.data as JSONObject)?.optJSONObject("data")?.getString("phone_numer")?:""
                                                                                        emergencyCall(phoneNum)
                                                                                    }
                                                                                    action.equals("call back", ignoreCase = true) -> {
                                                                                        BroadcastHelper.sendNotification(
                                                                                            context,
                                                                                            BroadcastHelper.BleDeviceEventType.SCAIP,
                                                                                            context.getString(R.string.v2_mg_brpd_wait_for_call_in),
                                                                                            false
                                                                                        )
                                                                                    }
                                                                                    else -> emergencyCall()
                                                                                }
                                                                            } else {
                                                                                emergencyCall()
                                                                            }
                                                                        }
                                                                        ReportingType.VoIP -> {
                                                                            context.sendBroadcast(Intent(VOIP_REPLAY))
                                                                            Handler(Looper.getMainLooper()).postDelayed({
                                                                                val voipIntent = Intent(context, VoipActivity::class.java)
                                                                                voipIntent.putExtra("mac", bindData.mac)
                                                                                voipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                                                context.startActivity(voipIntent)
                                                                            }, 200)
                                                                        }
                                                                        ReportingType.Phone -> emergencyCall()
                                                                        else -> {}
                                                                    }
                                                                }
                                                                is Result.Failure -> {
                                                                    Log.e(TAG, result.exception.errorMessage)
                                                                }
                                                            }
                                                            // Released once the reporting action has been
                                                            // started, whatever the event result was.
                                                            isProcessed(uuid)
                                                        }
                                                    }.addOnFailureListener {
                                                        isProcessed(uuid)
                                                    }
                                                }
                                                is Result.Failure -> {
                                                    isProcessed(uuid)
                                                    Log.e(TAG, result.exception.errorMessage)
                                                }
                                            }
                                        }catch (e: SecurityException) {
                                            Log.e(TAG, e.stackTraceToString())
                                        } catch (e: Exception) {
                                            Log.e(TAG, e.stackTraceToString())
                                        }
                                    }
                                }

                                data[0].toInt() and 0x02 == 0x02 -> { // Low
                                    // Unlike BRPD, a low-battery change only updates the stored
                                    // flag. No CID event and no notification is sent.
                                    if(bindData.lowB == 0){
                                        bindData.lowB = 1
                                        updateBindData(bindData)
                                    }

                                    val intent = Intent(BleConnection.ACTION_LOW_BATTERY)
                                    Log.i(TAG, intent.action.toString())
                                    context.sendBroadcast(intent)
                                    isProcessed(uuid)
                                }

                                data[0].toInt() and 0x08 == 0x08 -> { // FallDown
                                    val nowInMillis = System.currentTimeMillis()

                                    // A fall uses BLE_FALL with the phone's current time in
                                    // seconds: 1,700,000,000,123 ms gives 1,700,000,000. On
                                    // success a GPS event follows, and no call or notification is
                                    // made.
                                    doPostPanelTrigger(bindData, PanelTriggerParams.SourceType.BLE_FALL, TimeUnit.MILLISECONDS.toSeconds(nowInMillis)) { result ->
                                        when (result) {
                                            is Result.Success -> {
                                                val seqNum = (result.data as JSONObject)?.optJSONObject("data")?.optString("seq_num")
                                                if (!hasLocationPermissions) {
                                                    isProcessed(uuid)
                                                    return@doPostPanelTrigger
                                                }
                                                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                                                fusedLocationClient.lastLocation.addOnSuccessListener { location:Location? ->
                                                    doPostEventEvent(bindData, CidEvent.GPS, location, seqNum){ result ->
                                                        when(result){
                                                            is Result.Success -> { }
                                                            is Result.Failure -> {
                                                                Log.e(TAG, "", result.exception)
                                                            }
                                                        }
                                                        isProcessed(uuid)
                                                    }
                                                }.addOnFailureListener {
                                                    isProcessed(uuid)
                                                }
                                            }
                                            is Result.Failure -> {
                                                isProcessed(uuid)
                                                Log.e(TAG, "", result.exception)
                                            }
                                        }
                                    }
                                }

                                else -> { // Normal
                                    // Clears lowB only on a change from 1 to 0. The broadcast and
                                    // the guard release happen every time.
                                    if(bindData.lowB == 1){
                                        bindData.lowB = 0
                                        updateBindData(bindData)
                                    }

                                    val intent = Intent(BleConnection.ACTION_NORMAL_BATTERY)
                                    Log.i(TAG, intent.action.toString())
                                    context.sendBroadcast(intent)
                                    isProcessed(uuid)
                                }
                            }
                        }

                        // The device-information branches work as in BRPD but look up the bind
                        // record in each branch, and they are not guarded.
                        uuid == CommonCharacteristic.ModelNumber.uuid -> {
                            val bindData = getBindData(device.address) ?: return
                            val value = String(data, StandardCharsets.UTF_8)
                            bindData.model = value

                            if (updateBindData(bindData)) {
                                Log.d(TAG, String.format("Write %s into database, value = %s", uuid, value))
                                val intent = Intent(BleConnection.ACTION_EXTRA_DATA)
                                intent.putExtra(DeviceInfo.MODEL.toString(), value)
                                context.sendBroadcast(intent)
                            }
                        }
                        uuid == CommonCharacteristic.ManufacturerName.uuid -> {
                            val bindData = getBindData(device.address) ?: return
                            val value = String(data, StandardCharsets.UTF_8)
                            bindData.manufacturer = value

                            if (updateBindData(bindData)) {
                                Log.d(TAG, String.format("Write %s into database, value = %s", uuid, value))
                                val intent = Intent(BleConnection.ACTION_EXTRA_DATA)
                                intent.putExtra(DeviceInfo.MANUFACTURER.toString(),value)
                                context.sendBroadcast(intent)
                            }
                        }
                        uuid == CommonCharacteristic.FirmwareRevision.uuid -> {
                            val bindData = getBindData(device.address) ?: return
                            val value = String(data, StandardCharsets.UTF_8)
                            bindData.firmwareVersion = value

                            if (updateBindData(bindData)) {
                                Log.d(TAG, String.format("Write %s into database, value = %s", uuid, value))
                                val intent = Intent(BleConnection.ACTION_EXTRA_DATA)
                                intent.putExtra(DeviceInfo.FIRMWARE.toString(),value)
                                context.sendBroadcast(intent)
                            }
                        }

                        // A first byte of 0x01 marks completion. It queues a write of 0 to the
                        // power-cycle flag, a write of 1 to the pedometer and fall-sensor
                        // function, and a clock sync. Any other value instead reads the last 24
                        // hours of records, but only when the database reports a missing record.
                        // Indications on the three notify characteristics are enabled in both
                        // cases.
                        uuid == BL3Characteristic.PowerCycle.uuid -> {
                            // Only found characteristics are added, because let runs only on a
                            // non-null value.
                            val needWriteGattCharacteristicList = mutableListOf<BluetoothGattCharacteristic?>()
                            val completed = data[0] == 0x01.toByte()

                            if(completed) {
                                connection.findGattCharacteristic(BL3Characteristic.PowerCycle.uuid)
                                    ?.let(needWriteGattCharacteristicList::add)
                                connection.findGattCharacteristic(BL3Characteristic.PedometerAndFallSensorFunction.uuid)
                                    ?.let(needWriteGattCharacteristicList::add)
                                connection.findGattCharacteristic(BL3Characteristic.SyncRTCTime.uuid)
                                    ?.let(needWriteGattCharacteristicList::add)
                            }

                            if(!completed && Bl3DatabaseUtil.hadMissingPedometerRecord(device.address)) {
                                connection.findGattCharacteristic(BL3Characteristic.Pedometer.Last24HoursRecord.uuid)
                                    ?.let(needWriteGattCharacteristicList::add)
                            }

                            connection.findGattCharacteristic(BL3Characteristic.NotifyConfig.Config.uuid)
                                ?.let(needWriteGattCharacteristicList::add)
                            connection.findGattCharacteristic(BL3Characteristic.NotifyConfig.ReceiveStepsRecord.uuid)
                                ?.let(needWriteGattCharacteristicList::add)
                            connection.findGattCharacteristic(BL3Characteristic.NotifyConfig.MissedStepTarget.uuid)
                                ?.let(needWriteGattCharacteristicList::add)

                            // Operations are issued in list order. When completed is true, the
                            // power-cycle reset goes first and the indication enables go last.
                            for(characteristic in needWriteGattCharacteristicList) {
                                if(characteristic == null)
                                    continue

                                when(characteristic.uuid){
                                    UUID.fromString(BL3Characteristic.PowerCycle.uuid) -> {
                                        connection.writeCharacteristic(characteristic, ByteArray(1){0})
                                    }
                                    UUID.fromString(BL3Characteristic.PedometerAndFallSensorFunction.uuid) -> {
                                        connection.writeCharacteristic(characteristic, ByteArray(1){1})
                                    }
                                    UUID.fromString(BL3Characteristic.SyncRTCTime.uuid) -> {
                                        val currentTimeInMillis = System.currentTimeMillis()
                                        // The written value is local time in seconds: UTC plus the
                                        // zone's raw offset. For example, UTC+8 adds 28,800,000
                                        // ms, which is 28,800 s.
                                        val timezoneOffset = Calendar.getInstance().timeZone.rawOffset

                                        connection.writeCharacteristic(
                                            characteristic,
                                            TimeUnit.MILLISECONDS.toSeconds(currentTimeInMillis.plus(timezoneOffset)).convertToBleByteArray()
                                        )
                                    }
                                    UUID.fromString(BL3Characteristic.Pedometer.Last24HoursRecord.uuid) -> {
                                        connection.readCharacteristic(characteristic)
                                    }
                                    UUID.fromString(BL3Characteristic.NotifyConfig.Config.uuid) -> {
                                        connection.setCharacteristicNotification(characteristic, true, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                                    }
                                    UUID.fromString(BL3Characteristic.NotifyConfig.ReceiveStepsRecord.uuid) -> {
                                        connection.setCharacteristicNotification(characteristic, true, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                                    }
                                    UUID.fromString(BL3Characteristic.NotifyConfig.MissedStepTarget.uuid) -> {
                                        connection.setCharacteristicNotification(characteristic, true, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                                    }
                                }
                            }

                            // Stored settings are written back after every PowerCycle read,
                            // whatever its value.
                            writeBackSettingsFromDatabase(device, connection)
                        }

                        // Each 16-character chunk of the hex string is one record. A shorter
                        // trailing chunk is skipped by savePedometerDataIntoDatabase, so a
                        // 40-character string gives two records and one dropped 8-character chunk.
                        uuid == BL3Characteristic.Pedometer.Last24HoursRecord.uuid -> {

                            Helper.byteArrayToHexStr(data)!!.chunked(16).forEach { dataHex ->
                                savePedometerDataIntoDatabase(device.address, dataHex)
                            }
                        }

                        // A single live record. It is saved, and its first 8 hex digits give the
                        // device time used for pruning and for the gap check below.
                        uuid == BL3Characteristic.NotifyConfig.ReceiveStepsRecord.uuid -> {
                            if (isProcessing(uuid)) return

                            val dataHexStr = Helper.byteArrayToHexStr(data)!!

                            savePedometerDataIntoDatabase(device.address, dataHexStr)

                            val timestampHexStr = dataHexStr.substring(0, 8)
                            val date = timeHexToDate(timestampHexStr)

                            // Prunes records older than the limit passed as 30, and any record
                            // dated after the device's latest one. If the database then still
                            // reports a missing record before that date, the last 24 hours are
                            // requested.
                            Bl3DatabaseUtil.deletePedometerRecordsBefore(30)
                            Bl3DatabaseUtil.deletePedometerRecordsAfter(date)

                            if(Bl3DatabaseUtil.hadMissingPedometerRecord(device.address, date)) {
                                requestLast24HoursRecord(connection)
                            }

                            // The guard is released synchronously here. The 24-hour reply is
                            // handled by the Last24HoursRecord branch, which is not guarded.
                            isProcessed(uuid)
                        }

                        // The whole payload is read as one hex timestamp. After timeHexToDate's
                        // offset correction, the inactivity trigger sends it as UTC seconds, and a
                        // GPS event follows.
                        uuid == BL3Characteristic.NotifyConfig.MissedStepTarget.uuid -> {
                            if (isProcessing(uuid)) return

                            val missedStepTimestampHexStr = Helper.byteArrayToHexStr(data)!!
                            val date = timeHexToDate(missedStepTimestampHexStr)

                            Log.d(TAG, "[MissedStepNotify] date = $date")

                            val bindData = getBindData(device.address) ?: run { isProcessed(uuid); return }

                            doPostPanelTrigger(bindData, PanelTriggerParams.SourceType.BLE_INACTIVITY, TimeUnit.MILLISECONDS.toSeconds(date.time)) { result ->
                                when (result) {
                                    is Result.Success -> {
                                        val seqNum = (result.data as JSONObject)?.optJSONObject("data")?.optString("seq_num")
                                        if (!hasLocationPermissions) {
                                            isProcessed(uuid)
                                            return@doPostPanelTrigger
                                        }
                                        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                                        fusedLocationClient.lastLocation.addOnSuccessListener { location:Location? ->
                                            doPostEventEvent(bindData, CidEvent.GPS, location, seqNum){ result ->
                                                when(result){
                                                    is Result.Success -> { }
                                                    is Result.Failure -> {
                                                        Log.e(TAG, "", result.exception)
                                                    }
                                                }
                                                isProcessed(uuid)
                                            }
                                        }.addOnFailureListener {
                                            isProcessed(uuid)
                                        }
                                    }
                                    is Result.Failure -> {
                                        isProcessed(uuid)
                                        Log.e(TAG, "", result.exception)
                                    }
                                }
                            }
                        }
                    }
                }

                BleConnection.ACTION_WRITE_DATA_SUCCESS -> {
                    val uuid = intent.getStringExtra(BleConnection.EXTRA_CHARACTERISTIC_UUID)?: return

                    Log.i(TAG, "[BL3] [Data Write] From $uuid")

                    when(uuid){
                        // A successful clock-sync write prunes records older than the limit and
                        // any record dated after the present moment.
                        BL3Characteristic.SyncRTCTime.uuid -> {
                            Bl3DatabaseUtil.deletePedometerRecordsBefore(30)
                            Bl3DatabaseUtil.deletePedometerRecordsAfter(Date())
                        }
                    }
                    // Broadcast to activity/fragment
                    val intentToFragment = Intent(BleConnection.ACTION_WRITE_DATA)
                    intentToFragment.putExtra(BleConnection.EXTRA_CHARACTERISTIC_UUID, uuid)
                    context.sendBroadcast(intentToFragment)
                }
            }
        }

        private fun getBindData(deviceMac: String): BleBindData? {
            val context = contextRef.get()?: return null
            val username = SharedPreferencesHelper(context).getLastLoginUserName("").decryptedWithAES128()?: ""
            return BleDatabaseHandler(context).getPanelMacByBindDevice(username, deviceMac)
        }

        private fun updateBindData(bindData: BleBindData): Boolean {
            val context = contextRef.get()?: return false
            return BleDatabaseHandler(context).updateBind(bindData)>0
        }

        private fun sendCIDEvent(cidEvent: String, bindData: BleBindData){
            val context = contextRef.get()?: return

            Log.d(TAG, "sendCIDEvent($cidEvent)")
            BroadcastHelper.PostAsyncTask(BroadcastHelper.API_EVENT_EVENT, BroadcastHelper.getJsonWithoutLocation(bindData, context, cidEvent, false),
                BroadcastHelper.getEventByCID(cidEvent), mDisconnectTriggerList = null, mIsCallVoip = null, mBluetoothDeviceAddress = null, context = context).execute()
        }

        /**
         * Reading the config characteristic returns its status byte through ACTION_DATA_AVAILABLE,
         * where the config branch decodes it into battery state.
         */
        private fun requestBatteryStatus(connection: BleConnection) {
            connection.findGattCharacteristic(BL3Characteristic.NotifyConfig.Config.uuid)?.let {
                connection.readCharacteristic(it)
            }
        }

        /**
         * The reply is parsed, record by record, by the Last24HoursRecord branch of
         * onHandleActions.
         */
        private fun requestLast24HoursRecord(connection: BleConnection) {
            connection.findGattCharacteristic(BL3Characteristic.Pedometer.Last24HoursRecord.uuid)?.let {
                connection.readCharacteristic(it)
            }
        }

        // Prevent duplicate processing
        private fun isProcessing(uuid: String): Boolean {
            // When the UUID is free, the method claims it and returns false. While it is claimed,
            // the method returns true and changes nothing.
            if(processUUIDSet.contains(uuid))
                return true

            processUUIDSet.add(uuid)
            return false
        }

        // Remove processing UUID from the set
        private fun isProcessed(uuid: String){
            // Releases the claim so the next notification on this UUID is handled again.
            processUUIDSet.remove(uuid)
        }

        /**
         * Same body as BRPD's trigger, plus the source type and an optional timestamp in seconds.
         * Panic passes null for the timestamp, while fall and inactivity pass their event time.
         */
        private fun doPostPanelTrigger(bindData: BleBindData, sourceType: PanelTriggerParams.SourceType, timestampInSeconds: Long? = null, function: (Result<JSONObject, NetworkException>)->Unit) {
            val context = contextRef.get()?: return

            val user_id = bindData.user_id
            val credentialStr = SharedPreferencesHelper(context).getCredentialMap("").decryptedWithAES128()?: ""
            val user_session = JSONObject(credentialStr).getString(user_id)
            val panel_mac = bindData.panelMac
            val device_id = bindData.device_id

            val body = PanelTriggerParams(user_id, user_session, panel_mac, device_id, sourceType = sourceType, timestamp = timestampInSeconds)
            DefaultServerApiNetworkService.doPostPanelTrigger(body, function)
        }

        /**
         * Differs from BRPD's version by sending null as the device id. isSCAIP and seqNum are
         * passed by name, and a null seqNum becomes an empty string.
         */
        private fun doPostEventEvent(bindData: BleBindData, cidEvent: CidEvent, location: Location?, seqNum: String?, isSCAIP: Boolean? = false, function: (Result<JSONObject, NetworkException>)->Unit) {
            val context = contextRef.get()?: return

            val user_id = bindData.user_id
            val credentialStr = SharedPreferencesHelper(context).getCredentialMap("").decryptedWithAES128()?: ""
            val user_session = JSONObject(credentialStr).getString(user_id)

            val body = EventEventParams(
                user_id,
                user_session,
                cidEvent.code,
                null,
                bindData.panelMac,
                location?.latitude?.toString()?:"",
                location?.longitude?.toString()?:"",
                isSCAIP = isSCAIP,
                seqNum = seqNum?:""
            )
            DefaultServerApiNetworkService.doPostEventEvent(body, function)
        }

        private fun emergencyCall(phoneNumber: String?= "") {
            val context = contextRef.get()?: return

            // A blank or null number falls back to the stored emergency phone, as in BRPD.
            val emergencyPhone =
                if (phoneNumber?.isNotBlank() == true) phoneNumber else SharedPreferencesHelper(context).getEmergencyPhone("")

            BroadcastHelper.callout(emergencyPhone, context)
        }

        private fun writeBackSettingsFromDatabase(device: BluetoothDevice, connection: BleConnection) {
            // Collects pairs of characteristic UUID and value from the database, then writes them
            // in insertion order, because mutableMapOf keeps insertion order. A later entry for
            // the same UUID replaces the earlier value.
            val writeBleValuesByUuid = mutableMapOf<String, ByteArray?>()

            // Settings - AccessoryType
            Bl3DatabaseUtil.getAccessoryType(device.address)?.let {
                // The stored accessory type is mapped to its option's rawValue before it is
                // encoded.
                val value = AccessoryTypeOption.from(it).rawValue
                writeBleValuesByUuid.put(BL3Characteristic.AccessoryType.uuid, value.convertToBleByteArray())
            }

            // Settings - pedometer notification settings (start hour, end hour, step alert)
            Bl3DatabaseUtil.getNotificationSettingData(device.address)?.forEach {
                // Only the hour of each start and end time is sent. The steps target is converted
                // with the argument 4, while the hours use the default.
                val startHour = it.startTime.getHour().toInt().convertToBleByteArray()
                val endHour = it.endTime.getHour().toInt().convertToBleByteArray()
                val stepsTarget = it.stepsTarget.toInt().convertToBleByteArray(4)

                // Setting ids 0 to 4 each map to their own start-hour, end-hour and step-alert
                // characteristics. Any other id is ignored.
                when(it.id) {
                    0 -> {
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting0.StartHour.uuid, startHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting0.EndHour.uuid, endHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting0.StepAlert.uuid, stepsTarget)
                    }
                    1 -> {
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting1.StartHour.uuid, startHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting1.EndHour.uuid, endHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting1.StepAlert.uuid, stepsTarget)
                    }
                    2 -> {
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting2.StartHour.uuid, startHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting2.EndHour.uuid, endHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting2.StepAlert.uuid, stepsTarget)
                    }
                    3 -> {
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting3.StartHour.uuid, startHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting3.EndHour.uuid, endHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting3.StepAlert.uuid, stepsTarget)
                    }
                    4 -> {
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting4.StartHour.uuid, startHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting4.EndHour.uuid, endHour)
                        writeBleValuesByUuid.put(BL3Characteristic.Pedometer.NotificationSetting.Setting4.StepAlert.uuid, stepsTarget)
                    }
                }
            }

            for(entry in writeBleValuesByUuid.toList()) {
                // A characteristic not found on the device ends the whole loop, so the entries
                // after it are not written.
                val characteristic = connection.findGattCharacteristic(entry.first) ?: return
                connection.writeCharacteristic(characteristic, entry.second)
            }
        }

        private fun timeHexToDate(timeHexString: String, timezoneOffset: Int = -Calendar.getInstance().timeZone.rawOffset): Date {
            // Reverses the clock sync: device time is local seconds in hex, so the raw offset is
            // subtracted to get UTC. For example, "0000003C" is 60 s, or 60,000 ms, and at UTC+8
            // the result is 60,000 - 28,800,000 = -28,740,000 ms.
            return Date((timeHexString.toLong(16) * 1000L + timezoneOffset))
        }

        private fun savePedometerDataIntoDatabase(deviceMac: String, dataHexString: String) {
            // A record is exactly 16 hex digits, 8 for the timestamp and 8 for the step count. Any
            // other length is ignored.
            if(dataHexString.length != 16)
                return

            val timestampHexStr = dataHexString.substring(0, 8)
            val stepsHexStr = dataHexString.substring(8, 16)

            // An all-F timestamp or step field, in either letter case, is skipped and not stored.
            if(timestampHexStr.equals("FFFFFFFF", true) || stepsHexStr.equals("FFFFFFFF", true)) {
                return
            }

            val date = timeHexToDate(timestampHexStr)
            val steps = stepsHexStr.toLong(16)

            Log.d(TAG, "date = $date, steps = $steps")

            // Stored with the UTC timestamp in seconds and the steps parsed from hex, so
            // "000003E8" becomes 1000 steps.
            val pedometerEntity = PedometerEntity(deviceMac, TimeUnit.MILLISECONDS.toSeconds(date.time), steps)
            Bl3DatabaseUtil.savePedometerRecord(pedometerEntity)
        }

        private fun isNetworkConnected(): Boolean {
            val context = contextRef.get()?: return false
            val service = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            val cm = service as ConnectivityManager
            // A null active network counts as disconnected, as in BRPD.
            return cm.activeNetworkInfo?.isConnected == true
        }

        private val hasLocationPermissions: Boolean
            get() {
                val context = contextRef.get()?: return false
                // False only when neither fine nor coarse location is granted, as in BRPD.
                return if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                    && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0
                ) {
                    false
                } else {
                    true
                }
            }
    }

    companion object {
        const val DEVICE_PREFIX_BL3 = "BL3"
        const val DEVICE_PREFIX_BR3 = "BR3"
        const val DEVICE_PREFIX_BRPD = "BRPD"
        const val DEVICE_PREFIX_KPT = "KPT"
        const val DEVICE_PREFIX_VDP5 = "VDP5"

        // Find device by name prefix
        fun from(deviceName: String?): BleDevice? {
            // Returns null for a null, empty or unmatched name. Matching uses case-sensitive
            // startsWith, and both the BL3 and BR3 prefixes map to the BL3 object, so "BR3-01"
            // gives BL3.
            var device: BleDevice? = null

            deviceName?.run {
                if(isNotEmpty()){
                    when {
                        deviceName.startsWith(DEVICE_PREFIX_BRPD) -> device = BRPD
                        deviceName.startsWith(DEVICE_PREFIX_BL3) -> device = BL3
                        deviceName.startsWith(DEVICE_PREFIX_KPT) -> device = KPT32
                        deviceName.startsWith(DEVICE_PREFIX_BR3) -> device = BL3
                        deviceName.startsWith(DEVICE_PREFIX_VDP5) -> device = VDP5
                    }
                }
            }
            return device
        }
    }
}
