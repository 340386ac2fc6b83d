/*
 * Turns events from a bound BLE device into network requests, notifications and phone calls.
 * getJsonWithoutLocation or getJsonWithLocation read the stored encrypted credential map and pick
 * the password for the bound account. They pass everything to setCredentialsToJson, and a
 * PostAsyncTask POSTs the resulting JSON string to a URL on a background thread. When the reply
 * arrives, onPostExecute branches on the task's BleDeviceEventType: SCAIP replies choose between a
 * notification and callout, NO_INTERNET replies trim a shared trigger list, and VOIP replies open
 * the call screen. getEventByCID maps a CID code to the event type that drives these branches.
 */
package com.garlenex.fourSecure.helpers

import android.Manifest
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.media.AudioAttributes
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.VoipActivity
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils
import com.garlenex.fourSecure.models.CidEvent
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no mutable state apart from what callers pass in; every helper takes the Context it needs
 * as a parameter.
 */
object BroadcastHelper {
    private val TAG = BroadcastHelper::class.java.simpleName

    /**
     * Each constant carries its raw status byte in value, e.g. PANIC is 0x01 and LOW_BATTERY is
     * 0x02.
     */
    enum class BRPDStatus(val value: Byte) {
        PANIC(0x01), LOW_BATTERY(0x02)
    }

    enum class BroadcastAction(val action: String) {
        REQUEST_DEVICES_UPDATE("request_devices_update")
    }

    /**
     * Both endpoint URLs are built once, when this object is first accessed, by appending a path
     * to the base_url string resource.
     */
    val API_EVENT_EVENT = UIHelper.getResString(R.string.base_url) + "event/event"
    val API_EVENT_SCAIP = UIHelper.getResString(R.string.base_url) + "event/scaip"

    /*
     * 	alarm Sound - Vibrate Enable/Disable
     */
    fun sendNotification(context: Context, event: BleDeviceEventType, strMessage: String?, isAlarm: Boolean) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val title = when (event) {
            BleDeviceEventType.PANIC, BleDeviceEventType.SCAIP -> "Panic Event"
            BleDeviceEventType.NO_INTERNET -> "[BT-Panic Call]"
            BleDeviceEventType.LOW_BATTERY -> "LowB Event"
            BleDeviceEventType.NORMAL_BATTERY -> "NormalB Event"
            else -> ""
        }
        // From Android O every notification needs a channel, so each branch creates its channel
        // right before posting. Creating an existing channel id again is allowed, but the system
        // keeps the sound, light and vibration settings from that channel's first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The no-internet case always gets its own channel with a sound, whatever isAlarm
            // says.
            if (event == BleDeviceEventType.NO_INTERNET) {
                val notificationBuilder = Notification.Builder(context, "no_internet")
                    .setSmallIcon(R.drawable.icon_about) // notification icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                    .setContentTitle(title) // title for notification
                    .setStyle(Notification.BigTextStyle().bigText(strMessage))
                    .setChannelId("no_internet") // Channel ID
                    .setContentText(strMessage) // message for notification
                val channel: NotificationChannel =
                    NotificationChannel(
                        "no_internet",
                        "Alarm - No Internet",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                val sound = Uri.parse("android.resource://${context.packageName}/2131886087")
                if (sound != null) {
                    val audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                    channel.setSound(sound, audioAttributes)
                }
                channel.enableLights(true)
                channel.enableLights(true)
                // The id is the current millisecond clock cut to an Int, so a new no-internet
                // notification normally appears beside earlier ones instead of replacing them.
                val n = System.currentTimeMillis().toInt()
                notificationManager?.createNotificationChannel(channel)
                notificationManager?.notify(n, notificationBuilder.build())
            } else {
                val notificationBuilder = Notification.Builder(context, "my_channel_02")
                    .setSmallIcon(R.drawable.icon_about) // notification icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                    .setContentTitle(title) // title for notification
                    .setStyle(Notification.BigTextStyle().bigText(strMessage))
                    .setChannelId("my_channel_02") // Channel ID
                    .setContentText(strMessage) // message for notification
                val channel: NotificationChannel =
                    NotificationChannel(
                        "my_channel_02",
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                // Sound, red light and vibration are set only for alarms. The pattern waits 0 ms,
                // vibrates 1000 ms, pauses 500 ms and vibrates 1000 ms again.
                if (isAlarm) {
                    // alarm 여부
                    val sound = Uri.parse("android.resource://${context.packageName}/2131886080")
                    if (sound != null) {
                        val audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
                        channel.setSound(sound, audioAttributes)
                    }
                    channel.lightColor = Color.RED
                    channel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
                    channel.enableVibration(true)
                }
                channel.enableLights(true)
                notificationManager!!.createNotificationChannel(channel)
                // The id is fixed at 0, so each notification posted here replaces the previous one
                // with the same id.
                notificationManager.notify(0, notificationBuilder.build()) // Build
            }
        } else {
            // Before O there are no channels, so sound and vibration go on the notification
            // itself. They are added only when isAlarm is true, and on this path that applies to
            // the no-internet sound too.
            val notificationBuilder = NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.incoming_call_app_icon) // notification icon
                .setContentTitle(title) // title for notification
                .setContentText(strMessage) // message for notification
                .setPriority(Notification.PRIORITY_DEFAULT)
            if (isAlarm) {
                // alarm 여부
                if (event == BleDeviceEventType.NO_INTERNET) {
                    notificationBuilder.setSound(Uri.parse("android.resource://" + context.packageName + "/2131886087"))
                } else {
                    notificationBuilder.setSound(Uri.parse("android.resource://" + context.packageName + "/2131886080"))
                }
                notificationBuilder.setVibrate(longArrayOf(0, 1000, 500, 1000))
            }
            // Every pre-O notification uses id 0 and replaces the last one shown.
            notificationManager!!.notify(0, notificationBuilder.build()) // Build
        }
    }

    fun sendBroadcast(context: Context, intent: Intent) {
        context.sendBroadcast(intent)
    }

    enum class BleDeviceEventType {
        PANIC, SCAIP, LOW_BATTERY, NORMAL_BATTERY, NO_INTERNET, VOIP
    }

    /**
     * Builds the request body without coordinates, so setCredentialsToJson leaves latitude and
     * longitude out of the JSON. The password is looked up under user_id in the decrypted
     * credential map. JSONObject and getString throw JSONException when that text is not JSON or
     * has no entry for the account, and this method does not catch it.
     */
    fun getJsonWithoutLocation(
        bindData: BleBindData,
        context: Context,
        cid: String,
        isSCAIP: Boolean
    ): String {
        val user_id = bindData.user_id
        val device_id = bindData.device_id
        val mac = bindData.panelMac.lowercase(Locale.ROOT)
        // Unix time in whole seconds: 1700000000123 ms becomes "1700000000".
        val time = (System.currentTimeMillis() / 1000).toString()
        val strCredentialMap = (AES128Chiper.decrypt(
            SharedPreferencesHelper(context).getCredentialMap("")
        ) ?: "").toString()
        val password = JSONObject(strCredentialMap).getString(user_id)
        Log.d("BlueToothReceiver", bindData.toString())
        return setCredentialsToJson(
            user_id,
            password,
            cid,
            device_id,
            mac,
            null,
            null,
            time,
            isSCAIP
        )
    }

    /**
     * Works like getJsonWithoutLocation but also passes the fix's latitude and longitude, which
     * end up as JSON numbers.
     */
    fun getJsonWithLocation(
        bindData: BleBindData,
        location: Location,
        context: Context,
        cid: String,
        isSCAIP: Boolean
    ): String {
        val user_id = bindData.user_id
        val device_id = bindData.device_id
        val mac = bindData.panelMac.lowercase(Locale.ROOT)
        val time = (System.currentTimeMillis() / 1000).toString()
        var strCredentialMap = AES128Chiper.decrypt(
            SharedPreferencesHelper(context).getCredentialMap("")
        )?.toString() ?: ""
        val password = JSONObject(strCredentialMap).getString(user_id)
        Log.d("BlueToothReceiver", bindData.toString())
        return setCredentialsToJson(
            user_id,
            password,
            cid,
            device_id,
            mac,
            location.latitude,
            location.longitude,
            time,
            isSCAIP
        )
    }

    /**
     * Keys go into a HashMap, so the key order in the JSON isn't fixed and the receiver must read
     * fields by name. isSetDevelop receives the callers' isSCAIP flag; when it is true,
     * "develop":"1" is added.
     */
    private fun setCredentialsToJson(
        user_id: String?,
        password: String?,
        cid: String?,
        device_id: String?,
        mac: String,
        mLatitude: Double?,
        mLongitude: Double?,
        time: String?,
        isSetDevelop: Boolean
    ): String {
        val `object` = HashMap<String, Any?>()
        `object`["account"] = user_id
        `object`["password"] = password
        `object`["cid"] = cid
        `object`["device_id"] = device_id
        `object`["mac"] = mac
        if (mLatitude != null) {
            `object`["latitude"] = mLatitude
        }
        if (mLongitude != null) {
            `object`["longitude"] = mLongitude
        }
        `object`["time"] = time

        if (isSetDevelop) {
            `object`["develop"] = "1"
        }

        return Gson().toJson(`object`)
    }

    /**
     * An empty phoneNumber falls back to the stored emergency number.
     */
    fun callout(phoneNumber: String, context: Context) {
        var phoneNumber = phoneNumber
        if (phoneNumber.isEmpty()) {
            phoneNumber = SharedPreferencesHelper(context).getEmergencyPhone("")
        }
        // ACTION_CALL places the call at once and needs CALL_PHONE, while ACTION_DIAL only opens
        // the dialer with the number filled in. Example: with the permission granted, an empty
        // number and an unlocked screen give DIAL; the same inputs with the screen locked give
        // CALL.
        val action =
            if (hasCallPhonePermission(context) && (phoneNumber.isNotEmpty() || isKeyguardLocked(
                    context
                ))
            ) Intent.ACTION_CALL else Intent.ACTION_DIAL
        val callIntent = Intent()
        callIntent.action = action
        callIntent.data = Uri.parse("tel:$phoneNumber")
        // NEW_TASK is required because context may not be an Activity, for example when this runs
        // from onPostExecute with an application or receiver context.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(callIntent)
    }

    /**
     * When CALL_PHONE is missing this logs a warning and returns false, which makes callout use
     * ACTION_DIAL.
     */
    private fun hasCallPhonePermission(context: Context): Boolean {
        if (PermissionUtils.isGranted(WeakReference(context), Manifest.permission.CALL_PHONE)) {
            return true
        }
        Log.w(TAG, "[Permission] \"${Manifest.permission.CALL_PHONE}\" wasn't granted.")
        return false
    }

    /**
     * When no KeyguardManager is available, the device counts as unlocked.
     */
    private fun isKeyguardLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        val locked = keyguardManager?.isKeyguardLocked ?: false
        Log.d(TAG, "[Device] Is keyguard locked = $locked")
        return locked
    }


    /**
     * Posts json to url off the main thread, then acts on the parsed reply in onPostExecute. Which
     * constructor fields matter depends on the event: mDisconnectTriggerList for NO_INTERNET, and
     * mIsCallVoip with mBluetoothDeviceAddress for VOIP.
     */
    open class PostAsyncTask(
        protected var url: String,
        protected var json: String,
        private val event: BleDeviceEventType,
        private val mDisconnectTriggerList: ArrayList<String>?,
        private var mIsCallVoip: Boolean?,
        private val mBluetoothDeviceAddress: String?,
        private val context: Context
    ) :
        AsyncTask<String?, String?, JSONObject?>() {
        /**
         * params are ignored, because the URL and body come from the constructor. Any exception,
         * including a reply that isn't valid JSON, ends in null, and onPostExecute treats null as
         * a failed request.
         */
        override fun doInBackground(vararg params: String?): JSONObject? {
            val connection: HttpURLConnection
            var inputStream: InputStream? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.readTimeout = 30_000
                connection.connectTimeout = 30_000
                connection.requestMethod = "POST"
                connection.doInput = true
                connection.doOutput = true
                connection.setRequestProperty("Content-type", "application/json")
                connection.setRequestProperty("Accept", "application/json")
                val jsonData: ByteArray =
                    json.toByteArray(StandardCharsets.UTF_8)
                val stream = connection.outputStream
                stream.write(jsonData)
                stream.close()
                val responseCode = connection.responseCode
                Log.d(TAG, "The response code is: $responseCode")
                // Non-200 replies are still read, from the error stream, so a JSON error body is
                // returned just like a success body.
                inputStream = if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream
                } else {
                    connection.errorStream
                }
                // readLine strips line breaks, so a multi-line reply is joined into one string
                // before parsing.
                val reader = BufferedReader(InputStreamReader(inputStream))
                val response = java.lang.StringBuilder()
                var line = reader.readLine()
                while (line != null) {
                    response.append(line)
                    line = reader.readLine()
                }
                val str = response.toString()
                Log.d(TAG, "The response is: $str")
                return JSONObject(str)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: ProtocolException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return null
        }


        override fun onPostExecute(result: JSONObject?) {
            // For SCAIP, every failure path ends in a call to the stored emergency number: a null
            // result, a missing "result", a false value or a JSONException.
            if (event == BleDeviceEventType.SCAIP) {
                if (result != null && result.has("result")) {
                    try {
                        if (result.getBoolean("result")) {
                            sendNotification(
                                context,
                                BleDeviceEventType.SCAIP,
                                context.getString(R.string.v2_mg_brpd_reporting_destination_note),
                                true
                            )
                            // "data" must hold "action", and "call out" also needs the phone key
                            // read below. Any missing key jumps to the JSONException fallback.
                            val map = result.getJSONObject("data")
                            val action = map.getString("action")
                            if (action.equals("call out", ignoreCase = true)) {
                                val phone_number = map.getString("phone_numer")
                                callout(phone_number, context)
                            } else if (action.equals("call back", ignoreCase = true)) {
                                // "call back" places no call; it only tells the user to wait for
                                // an incoming call, with no alarm sound.
                                sendNotification(context, BleDeviceEventType.SCAIP, context.getString(R.string.v2_mg_brpd_wait_for_call_in), false)
                            } else {
                                val emergencyPhone = SharedPreferencesHelper(context).getEmergencyPhone("")
                                callout(emergencyPhone, context)
                            }
                        } else {
                            val emergencyPhone = SharedPreferencesHelper(context).getEmergencyPhone("")
                            callout(emergencyPhone, context)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        val emergencyPhone = SharedPreferencesHelper(context).getEmergencyPhone("")
                        callout(emergencyPhone, context)
                    }
                }
                else {
                    val emergencyPhone = SharedPreferencesHelper(context).getEmergencyPhone("")
                    callout(emergencyPhone, context)
                }
            } else if (event == BleDeviceEventType.NO_INTERNET) {
                // Each finished no-internet post removes the first entry of the shared list, so
                // the list must hold at least one item or removeAt throws.
                if (mDisconnectTriggerList != null) {
                    mDisconnectTriggerList.removeAt(0)
                    mDisconnectTriggerList.size
                }
            } else if (event == BleDeviceEventType.VOIP && mIsCallVoip == true) {
                val intent = Intent(context, VoipActivity::class.java)
                intent.putExtra("mac", mBluetoothDeviceAddress)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                mIsCallVoip = false
            }
        }
    }



    /**
     * Example: a cid equal to CidEvent.OPERATOR_BUSY.code yields VOIP, and any code not compared
     * here yields NORMAL_BATTERY.
     */
    fun getEventByCID(cid: String): BleDeviceEventType {
        return if (cid == CidEvent.NO_INTERNET.code) {
            BleDeviceEventType.NO_INTERNET
        } else if (cid == CidEvent.CALL_ANSWERED.code || cid == CidEvent.USER_HANG_UP.code
            || cid == CidEvent.SIP_SERVER_ERROR.code || cid == CidEvent.OPERATOR_BUSY.code
        ) {
            BleDeviceEventType.VOIP
        } else {
            BleDeviceEventType.NORMAL_BATTERY
        }
    }
}
