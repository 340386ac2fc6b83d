/*
 * Runs the app's main screen and manages its geofencing. onCreate loads the model singletons, sets
 * up the toolbar, clears notifications and, when geofencing is enabled, stores this instance and a
 * GeofencingClient in the companion object. The static addGeofencesHandler builds up to two
 * circular geofences (enter and exit) from GlobalInfo values and registers them against one cached
 * broadcast PendingIntent aimed at GeoFencingReceiver. It then starts BackgroundService or tells
 * it to stop. onCreate must run with geofencing supported before the static handlers are called,
 * because they dereference mMainActivity, geofencingClient and mGeoFenceList, which only onCreate
 * sets.
 */
package com.garlenex.fourSecure

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.GeofencingDatabaseUtil
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingReceiver
import com.garlenex.fourSecure.drawerMenu.smartalert.GeofenceSettingData
import com.garlenex.fourSecure.fcm.CloudMessageManager
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.mainfragment.MainFragment
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.FavoritesCenter
import com.garlenex.fourSecure.models.MedicalsCenter
import com.garlenex.fourSecure.models.RoomsCenter
import com.garlenex.fourSecure.models.ScenesCenter
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MainActivity : SingleFragmentActivity() {
    companion object {
        /**
         * Set only in onCreate and only when geofencing is supported, so the static handlers below
         * act on the most recently created activity.
         */
        private var mMainActivity: MainActivity? = null
        private lateinit var geofencingClient : GeofencingClient
        const val GEOFENCE_REQ_ID_ENTER: String = "geo_fence_enter"
        const val GEOFENCE_REQ_ID_EXIT: String = "geo_fence_exit"
        private var geogencingRequest: GeofencingRequest? = null
        /**
         * The login flag and firmware version travel as extras; onCreate copies the firmware
         * version into GlobalInfo.SFMVersion when it is present.
         */
        fun newIntentForLogin(packageContext: Context, firmwareVersion: String): Intent {
            val i = Intent(packageContext, MainActivity::class.java)
            i.putExtra(GlobalInfo.BUNDLE_BOOLEAN_LOGIN_INDICATOR, true)
            i.putExtra(GlobalInfo.BUNDLE_STRING_FW_VERSION, firmwareVersion)

            return i
        }

        fun newIntentForNotificationReceived(packageContext: Context): Intent {
            return Intent(packageContext, MainActivity::class.java)
        }

        /**
         * Rebuilds the geofence list from the enter/exit switches and re-registers it. For
         * example, enterEnable "1" and exitEnable "0" yields one ENTER fence, which is registered
         * before the background service starts. Both "0" leaves the list empty, so the service is
         * told to stop instead.
         */
        fun addGeofencesHandler(geofenceSettingData: GeofenceSettingData) {
            if (!FlavorFactory.getFlavorInstance().isSupportGeofencing) return
            // Without location permission (plus BLUETOOTH_CONNECT on Android 12+), the call
            // returns silently without asking for permission; askPermission is separate.
            if (!mMainActivity!!.checkPermission()) {
                return
            }
            // When the data is not ready, the list is not cleared, so any fences kept from an
            // earlier call are registered again below.
            if (GlobalInfo.SGeofencingDataReady) {
                // create a circle around the stored lat/long with the stored radius
                mMainActivity!!.mGeoFenceList.clear()
                // The switch values are compared as strings, so only exactly "1" enables a fence.
                if (geofenceSettingData.enterEnable == "1") {
                    val geoFence = Geofence.Builder()
                            .setRequestId(GEOFENCE_REQ_ID_ENTER)
                            .setCircularRegion(
                                    GlobalInfo.SGeoFencingLat.toDouble(),
                                    GlobalInfo.SGeoFencingLong.toDouble(),
                                    GlobalInfo.SGeoFencingRadius
                            )
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                            .build()
                    mMainActivity!!.mGeoFenceList.add(geoFence)
                }
                if (geofenceSettingData.exitEnable == "1") {
                    val geoFence = Geofence.Builder()
                            .setRequestId(GEOFENCE_REQ_ID_EXIT)
                            .setCircularRegion(
                                    GlobalInfo.SGeoFencingLat.toDouble(),
                                    GlobalInfo.SGeoFencingLong.toDouble(),
                                    GlobalInfo.SGeoFencingRadius
                            )
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                            .build()
                    mMainActivity!!.mGeoFenceList.add(geoFence)
                }
            }
            // Both branches share the same cached PendingIntent. Removing by it first drops every
            // fence registered earlier, so a switched-off fence does not linger after the new set
            // is added.
            if (mMainActivity!!.mGeoFenceList.size > 0) {
                geofencingClient.removeGeofences(mMainActivity!!.geofencePendingIntent)
                geofencingClient.addGeofences(
                        mMainActivity!!.getGeofencingRequest(),
                        mMainActivity!!.geofencePendingIntent
                )
                        .addOnSuccessListener {
                            LogUtils.e("GeofenceHandler", "Geofences Added.")
                            // The service is started only after registration succeeds; a failure
                            // is logged and leaves the service in its current state.
                            mMainActivity!!.startBackgroundService()
                        }
                        .addOnFailureListener { e ->
                            LogUtils.e("climax.4secure", e.stackTraceToString())
                            LogUtils.e("GeofenceHandler", "Geofences Failed to Added.".toString())
                        }
            } else {
                mMainActivity!!.stopBackgroundService()
            }
        }

        /**
         * Removes a single fence by its request id and leaves the other type registered. It does
         * not touch mGeoFenceList or the background service.
         */
        fun stopGeofencesHandler(geotype: geofenceTypes) {
            when (geotype) {
                geofenceTypes.Enter-> {
                    val removeList = listOf(GEOFENCE_REQ_ID_ENTER)
                    geofencingClient.removeGeofences(removeList)
                    LogUtils.e("GeofenceHandler", "Geofences Enter Removed.")
                }
                geofenceTypes.Exit -> {
                    val removeList = listOf(GEOFENCE_REQ_ID_EXIT)
                    geofencingClient.removeGeofences(removeList)
                    LogUtils.e("GeofenceHandler", "Geofences Exit Removed.")
                }
            }

        }

    }

    enum class geofenceTypes{
        Enter,
        Exit,
    }
    private lateinit var mGeoFenceList: ArrayList<Geofence>
    private val SAVE_STATE_FRAGMENT_TAG = "main_fragment_tag"
    private lateinit var mMainFragment: MainFragment
    private var mSavedInstanceState: Bundle? = null
    private var mGeofencePendingIntent: PendingIntent? = null

    /**
     * XML version 6 selects the flavor's alternate main fragment; the result is kept in
     * mMainFragment so onKeyDown can forward the back key to it.
     */
    override fun createFragment(): Fragment {
        mMainFragment = if (GlobalInfo.SXML_Version == 6) {
            FlavorFactory.getFlavorInstance().mainFragment_vdp
        } else {
            FlavorFactory.getFlavorInstance().mainFragment
        }
        return mMainFragment as Fragment
    }

    /**
     * The saved bundle is kept so onKeyDown can later find the restored fragment by the tag stored
     * in onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mSavedInstanceState = savedInstanceState

        DevicesCenter.getInstace()

        if (FlavorFactory.getFlavorInstance().isSendingUserInformationToCrashlytics) {
            FirebaseApp.initializeApp(getApplicationContext());
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCrashlyticsCollectionEnabled(true)
            crashlytics.setUserId(GlobalInfo.SUserID)
        }

        // Which model singletons are created depends on app type. The _4Both type skips them all
        // when the XML version is 6, and only the first branch creates MedicalsCenter.
        if ((AppType.current == AppType._4Secure || AppType.current == AppType._GX)) {
            ScenesCenter.getInstace()
            FavoritesCenter.getInstace(getApplicationContext())
            RoomsCenter.getInstace()
            MedicalsCenter.getInstace()
        } else if (AppType.current == AppType._4Both) {
            if (GlobalInfo.SXML_Version != 6) {
                ScenesCenter.getInstace()
                FavoritesCenter.getInstace(getApplicationContext())
                RoomsCenter.getInstace()
            }
        }
        // The model singletons above are created before super.onCreate; the toolbar and sub-logo
        // lookups come after it, once the views can be found.
        super.onCreate(savedInstanceState)
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setIcon(R.drawable.titlebar_logo)
        supportActionBar!!.setDisplayShowTitleEnabled(!GlobalInfo.SAppUiStyle.hasCustomToolbar)
        if (FlavorFactory.getFlavorInstance().isShowToolbarSubLogo) {
            val subLogoImageView: ImageView = findViewById(R.id.sub_logo_image_view)
            subLogoImageView.setVisibility(View.VISIBLE)
        }

        // clear all notifications in control panel, especially from push-notify service
        clearAllNotifications()

        val intent: Intent = getIntent()
        val fwVersion: String? = intent.getStringExtra(GlobalInfo.BUNDLE_STRING_FW_VERSION)
        // A missing extra, as from newIntentForNotificationReceived, leaves the previously stored
        // firmware version unchanged.
        if (fwVersion != null) {
            GlobalInfo.SFMVersion = fwVersion
        }

        if (FlavorFactory.getFlavorInstance().isSupportFCM) {
            // The registration is re-sent only when a login identity other than 0 is recorded.
            if(GlobalInfo.SLoginIdentity != 0) {
                // Force re-send GCM id when App launch
                CloudMessageManager.getInstance().sendRegistrationToServer()
            }

        }

        if (FlavorFactory.getFlavorInstance().isSupportGeofencing){
            mMainActivity = this
            mGeoFenceList = ArrayList()
            geofencingClient = LocationServices.getGeofencingClient(this)
        }
    }

    /**
     * Stores the container fragment's tag so that, after the activity is recreated, onKeyDown can
     * look up the restored fragment instead of relying on mMainFragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Save the fragment's tag
        if (fragment != null) {
            outState.putString(SAVE_STATE_FRAGMENT_TAG, fragment.tag)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // A first back-key press is always consumed. It is forwarded to the main fragment when one
        // is known and never falls through to default back handling. Repeated key events and other
        // keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.repeatCount == 0)) {

            val tag = mSavedInstanceState?.getString(SAVE_STATE_FRAGMENT_TAG)
            if (tag != null) {
                // The found fragment is cast to MainFragment; the fragment saved under that tag is
                // expected to be the one createFragment returned.
                mMainFragment =
                    supportFragmentManager.findFragmentByTag(tag) as MainFragment
            }
            if (::mMainFragment.isInitialized) {
                mMainFragment.onBackKeyPressed()
            }

            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun clearAllNotifications() {
        val notiManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notiManager.cancelAll()

        LogUtils.w("climax.4secure", "[GCM] clear all notifications")
    }

    /**
     * On Android 12 (S) and later, both fine location and BLUETOOTH_CONNECT must be granted. On
     * earlier versions only location counts, since bluetoothPermissionGranted is always false
     * there and is ignored.
     */
    fun checkPermission(): Boolean {
        val locationPermissionGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // if sdk >= S, android.permission.BLUETOOTH_CONNECT is required together with location permission
        val bluetoothPermissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                PackageManager.PERMISSION_GRANTED
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            locationPermissionGranted && bluetoothPermissionGranted
        } else {
            locationPermissionGranted
        }
    }

    /**
     * Requests the same permission set that checkPermission tests, passing 300 as the request code
     * that the permission result callback receives.
     */
    fun askPermission() {
        LogUtils.w("climax.4secure", "===============> askPermission()")
        ActivityCompat.requestPermissions(
            this,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            } else {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            },
            300
        )
    }
    /**
     * Uses whatever mGeoFenceList holds at call time, so it must be called after
     * addGeofencesHandler has filled the list.
     */
    private fun getGeofencingRequest(): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        // 0: no initial trigger
        builder.setInitialTrigger(0)
        builder.addGeofences(mGeoFenceList)
        return builder.build()
    }
    /**
     * Created once and cached, so add and remove calls use the same PendingIntent.
     * FLAG_UPDATE_CURRENT keeps one instance for request code 0 and this intent. The intent is
     * mutable because the location service fills in the transition details when it fires the
     * broadcast.
     */
    private val geofencePendingIntent: PendingIntent
        private get() {
            if (mGeofencePendingIntent != null) {
                return mGeofencePendingIntent!!
            }
            val intent = Intent(
                this,
                GeoFencingReceiver::class.java
            )
            mGeofencePendingIntent = PendingIntent.getBroadcast(
                this, 0, intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            return mGeofencePendingIntent!!
        }

    /**
     * Starts the service first, so it keeps running after the short-lived binding here is
     * released.
     */
    fun startBackgroundService() {
        val backgroundServiceIntent = Intent(this, BackgroundService::class.java)
        this.startService(backgroundServiceIntent)
        Log.d("BackgroundService", "startBackgroundService()")
        this.bindService(
            backgroundServiceIntent,
            object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    val backgroundService = (service as BackgroundService.LocalBinder).getService()
                    // Reads the stored geofencing settings for the current user: no record changes
                    // nothing, a record with a null interval stops location updates, and otherwise
                    // updates are registered with that interval.
                    val interval = GeofencingDatabaseUtil.loadData(GlobalInfo.SUserID)
                    if (interval != null ) {
                        if(interval.interval == null) {
                            backgroundService.unregisterLocationUpdate()
                        } else {
                            backgroundService.registerLocationUpdate(interval.interval!!)
                        }
                    }
                    // Unbinds right after applying the interval; the started state from
                    // startService keeps the service alive.
                    unbindService(this)
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            },
            BIND_AUTO_CREATE
        )
    }

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created even if it was not running, just to
     * turn off its location updates.
     */
    fun stopBackgroundService() {
        val backgroundServiceIntent = Intent(
                this,
                BackgroundService::class.java
        )
        this.bindService(
                backgroundServiceIntent,
                object : ServiceConnection {
                    override fun onServiceConnected(
                        name: ComponentName?,
                        service: IBinder?
                    ) {
                        val backgroundService = (service as BackgroundService.LocalBinder).getService()
                        backgroundService.unregisterLocationUpdate()
                        unbindService(this)
                        // Location updates are always unregistered, but the service is only
                        // stopped when it reports no remaining features. This keeps it running for
                        // other work it still does.
                        if (!backgroundService.isFeaturesEmpty) return
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // STOP_FOREGROUND_REMOVE needs API 24 (N), so older devices skip this
                            // step and rely on stopService alone.
                            backgroundService.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                        }
                        stopService(backgroundServiceIntent)
                        Log.d(
                                "BackgroundService",
                                "stopBackgroundService()"
                        )
                    }

                    override fun onServiceDisconnected(name: ComponentName?) {}
                },
                BIND_AUTO_CREATE
        )
    }
}
