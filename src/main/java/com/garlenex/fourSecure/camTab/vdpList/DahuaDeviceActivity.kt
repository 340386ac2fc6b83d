/*
 * Hosts one full-screen camera view chosen by camera type. Each companion factory builds an Intent
 * for this activity with an int camera type under a private key, plus the extras that type needs.
 * createFragment reads the type back and picks the fragment class, setting the deserialized device
 * or type on it where the branch needs one. Every factory also stores its type in a companion
 * field shared across all instances, and createFragment uses that field as the fallback when the
 * intent has no type. The created fragment is kept through a weak reference so onKeyDown can hand
 * the back key to it.
 */
package com.garlenex.fourSecure.camTab.vdpList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.HikvisionCameraDeivceFragment
import com.garlenex.fourSecure.camTab.IPCamFullViewFragment
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.HikvisionCamInfo

import java.lang.ref.WeakReference

class DahuaDeviceActivity : SingleFragmentActivity() {

    /**
     * Set only in createFragment. Being weak, it does not keep the fragment alive on its own, so
     * get() can return null once the fragment is gone.
     */
    private var mFragmentWeakReference: WeakReference<CommandFragment>? = null

    companion object{
        const val EXTRA_KEY_DAHUA_DEVICE = "DAHUA_DEVICE"
        const val EXTRA_KEY_HIKVISION_DEVICE = "HIKVISION_DEVICE"
        const val EXTRA_KEY_EZVIZ_DEVICE = "EZVIZ_DEVICE"
        const val EXTRA_KEY_AGORA_DEVICE = "AGORA_DEVICE"
        const val EXTRA_KEY_IPCAM_ZONE = "IPCAM_DEVICE_ZONE"
        const val EXTRA_KEY_IPCAM_AREA = "IPCAM_DEVICE_AREA"
        const val EXTRA_KEY_OPTEX_URL = "OPTEX_URL"
        /**
         * Private, so only the factory methods below can put a type on an intent; intents built
         * any other way leave createFragment to fall back to the companion's stored type.
         */
        private const val EXTRA_KEY_CAM_TYPE = "IPCAM_CAM_TYPE"
        const val VIDEO_QUALITY_HD = 0
        const val VIDEO_QUALITY_SD = 1

        // Camera type of the intent being built; createFragment() reads it back from the intent
        private var mCamType = -1
        /**
         * createFragment reads the device back with getSerializableExtra and a non-null cast. That
         * branch never reads the area and zone extras.
         */
        fun newDahuaIntent(packageContext: Context, device: DahuaCamInfo, area: String, zone: String): Intent{
            mCamType = Constants.CAM_TYPE_DAHUA
            return Intent(packageContext, DahuaDeviceActivity::class.java).apply {
                putExtra(EXTRA_KEY_CAM_TYPE, mCamType)
                putExtra(EXTRA_KEY_DAHUA_DEVICE, device)
                putExtra(EXTRA_KEY_IPCAM_AREA, area)
                putExtra(EXTRA_KEY_IPCAM_ZONE, zone)
            }
        }

        /**
         * Uses the same device key as newDahuaIntent but no area or zone; createFragment handles
         * CAM_TYPE_CLOUD in the same branch as CAM_TYPE_DAHUA.
         */
        fun newDahuaCloudIntent(packageContext: Context, device: DahuaCamInfo): Intent{
            mCamType = Constants.CAM_TYPE_CLOUD
            return Intent(packageContext, DahuaDeviceActivity::class.java).apply {
                putExtra(EXTRA_KEY_CAM_TYPE, mCamType)
                putExtra(EXTRA_KEY_DAHUA_DEVICE, device)
            }
        }

        /**
         * Carries no device extra; the fragment is told it is a Vesta camera only through its
         * mCamType.
         */
        fun newVestaIntent(packageContext: Context, area: String, zone: String): Intent{
            mCamType = Constants.CAM_TYPE_VESTA
            return Intent(packageContext, DahuaDeviceActivity::class.java).apply {
                putExtra(EXTRA_KEY_CAM_TYPE, mCamType)
                putExtra(EXTRA_KEY_IPCAM_AREA, area)
                putExtra(EXTRA_KEY_IPCAM_ZONE, zone)
            }
        }

        fun newHikvisionIntent(packageContext: Context, device: HikvisionCamInfo, area: String, zone: String): Intent{
            mCamType = Constants.CAM_TYPE_HIKVISION
            return Intent(packageContext, DahuaDeviceActivity::class.java).apply {
                putExtra(EXTRA_KEY_CAM_TYPE, mCamType)
                putExtra(EXTRA_KEY_HIKVISION_DEVICE, device)
                putExtra(EXTRA_KEY_IPCAM_AREA, area)
                putExtra(EXTRA_KEY_IPCAM_ZONE, zone)
            }
        }

        /**
         * The device is a HikvisionCamInfo under its own key. createFragment builds the same
         * fragment class as for Hikvision and sets mCamType to CAM_TYPE_EZVIZ.
         */
        fun newEZVIZIntent(packageContext: Context, device: HikvisionCamInfo): Intent{
            mCamType = Constants.CAM_TYPE_EZVIZ
            return Intent(packageContext, DahuaDeviceActivity::class.java).apply {
                putExtra(EXTRA_KEY_CAM_TYPE, mCamType)
                putExtra(EXTRA_KEY_EZVIZ_DEVICE, device)
            }
        }

        /**
         * The mac goes under EXTRA_KEY_AGORA_DEVICE as a plain String, not a device object.
         */
        fun newAgoraIntent(packageContext: Context, mac: String, area: String, zone: String): Intent{
            mCamType = Constants.CAM_TYPE_VDP5
            return Intent(packageContext, DahuaDeviceActivity::class.java).apply {
                putExtra(EXTRA_KEY_CAM_TYPE, mCamType)
                putExtra(EXTRA_KEY_AGORA_DEVICE, mac)
                putExtra(EXTRA_KEY_IPCAM_AREA, area)
                putExtra(EXTRA_KEY_IPCAM_ZONE, zone)
            }
        }

        /**
         * Optex camera; the url is passed as EXTRA_KEY_OPTEX_URL
         */
        fun newOptexIntent(packageContext: Context, url:String, area: String, zone: String): Intent{
            mCamType = Constants.CAM_TYPE_OPTEX
            return Intent(packageContext, DahuaDeviceActivity::class.java).apply {
                putExtra(EXTRA_KEY_CAM_TYPE, mCamType)
                putExtra(EXTRA_KEY_OPTEX_URL, url)
                putExtra(EXTRA_KEY_IPCAM_AREA, area)
                putExtra(EXTRA_KEY_IPCAM_ZONE, zone)
            }
        }
    }

    /**
     * Traced case: an intent from newEZVIZIntent carries CAM_TYPE_EZVIZ, so the EZVIZ branch
     * builds a HikvisionCameraDeivceFragment with mDevice set to the deserialized camera and
     * mCamType set to CAM_TYPE_EZVIZ.
     */
    override fun createFragment(): Fragment {
        val fragment: IPCamFullViewFragment
        // The fallback is the type stored by the most recent factory call in this process, or -1
        // if none was made. The result also overwrites that shared field.
        mCamType = intent.getIntExtra(EXTRA_KEY_CAM_TYPE, mCamType)
        when(mCamType){
            Constants.CAM_TYPE_DAHUA,
            Constants.CAM_TYPE_CLOUD -> {
                val serializableExtra = intent.getSerializableExtra(EXTRA_KEY_DAHUA_DEVICE)
                // With no device extra, the value is null and this non-null cast throws.
                val dahuaCam = serializableExtra as DahuaCamInfo
                // newInstance is cast to the common IPCamFullViewFragment type for the return
                // value, then to the concrete class so its properties can be set before the
                // fragment is returned.
                fragment = DahuaCameraDeivceFragment.newInstance() as IPCamFullViewFragment
                (fragment as DahuaCameraDeivceFragment).mDevice = dahuaCam
            }
            Constants.CAM_TYPE_VESTA -> {
                fragment = DahuaCameraDeivceFragment.newInstance() as IPCamFullViewFragment
                (fragment as DahuaCameraDeivceFragment).mCamType = Constants.CAM_TYPE_VESTA
            }
            Constants.CAM_TYPE_HIKVISION -> {
                val serializableExtra = intent.getSerializableExtra(EXTRA_KEY_HIKVISION_DEVICE)
                val hikvisionCam = serializableExtra as HikvisionCamInfo
                fragment = HikvisionCameraDeivceFragment.newInstance() as IPCamFullViewFragment
                (fragment as HikvisionCameraDeivceFragment).mDevice = hikvisionCam
                (fragment as HikvisionCameraDeivceFragment).mCamType = mCamType
            }
            Constants.CAM_TYPE_EZVIZ -> {
                val serializableExtra = intent.getSerializableExtra(EXTRA_KEY_EZVIZ_DEVICE)
                val eZVIZCam = serializableExtra as HikvisionCamInfo
                fragment = HikvisionCameraDeivceFragment.newInstance() as IPCamFullViewFragment
                (fragment as HikvisionCameraDeivceFragment).mDevice = eZVIZCam
                (fragment as HikvisionCameraDeivceFragment).mCamType = mCamType
            }
            // Both types share one fragment class, and this activity sets nothing on it.
            Constants.CAM_TYPE_VDP5,
            Constants.CAM_TYPE_OPTEX -> {
                fragment = AgoraCameraDeviceFragment.newInstance() as IPCamFullViewFragment
            }
            else -> {
                TODO("Add the other cam")
            }
        }
        // Kept so onKeyDown can reach the fragment without holding a strong reference.
        mFragmentWeakReference = WeakReference(fragment)
        return fragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Only a first, non-repeated back press is consumed. It is forwarded to backKeyPressed when
     * the fragment is attached, and true is returned so the default back handling does not run. A
     * null event makes the comparison false, so that event, like every other key, goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            val fragment = mFragmentWeakReference?.get() as IPCamFullViewFragment
            if (fragment.isAdded){
                fragment.backKeyPressed()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


}
