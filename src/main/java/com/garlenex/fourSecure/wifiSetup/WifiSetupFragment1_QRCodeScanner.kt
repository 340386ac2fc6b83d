/*
 * Runs a camera QR scanner inside a fragment, turns a scanned code into a serial number and
 * security code, and passes them to the next setup screen. onCreateView saves the toolbar title,
 * builds the scanner with a custom viewfinder and wires the flash and manual buttons. onResume
 * registers this fragment as the result handler and starts the camera only when camera permission
 * is already granted, and onPause stops it. handleResult chooses a parser from
 * GlobalInfo.sWifiSetupType, stores the result in a Bundle under "key_qrcode_data" and replaces
 * this fragment. onDestroyView puts the saved title back.
 */
package com.garlenex.fourSecure.wifiSetup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.wifiSetup.imouSelectRoute.ImouSelectRouteFragment
import com.google.zxing.Result
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView

class WifiSetupFragment1_QRCodeScanner : CommandFragment(), ZXingScannerView.ResultHandler {
    private lateinit var mScannerView: ZXingScannerView
    private var previousTitle: String? = null
    private var mFlash = false

    companion object {
        val TAG: String = WifiSetupFragment1_QRCodeScanner::class.java.simpleName
        fun newInstance(): WifiSetupFragment1_QRCodeScanner {
            return WifiSetupFragment1_QRCodeScanner()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read before setTitle replaces it, so onDestroyView can restore the earlier toolbar
        // title.
        previousTitle = (requireActivity() as SingleFragmentActivity).getToolbarTitle()
        val title = getString(R.string.v2_wifi_wizard_qr_code_scanner)
        setTitle(title)

        val view = inflater.inflate(R.layout.fragment_wifi_setup1_qr_code_scan, container, false)

        val mRoot = view.findViewById<ViewGroup>(R.id.content_frame)
        val mFlashButton = view.findViewById<Button>(R.id.flash_button)
        val mManualButton = view.findViewById<Button>(R.id.manual_button)

        val currentDeviceType = WifiDeviceType.from(GlobalInfo.sWifiSetupType)
        // Hikvision and Imou camera types hide the manual-entry button, and every other type shows
        // it.
        val hideManual = when (currentDeviceType) {
            WifiDeviceType.IpcamHikvision, WifiDeviceType.IpcamImou -> true
            else -> false
        }
        mManualButton.visibility = if (hideManual) View.GONE else View.VISIBLE

        // An anonymous subclass, so the scanner draws CustomViewFinderView instead of the
        // library's default viewfinder.
        mScannerView = object : ZXingScannerView(requireContext()) {
            override fun createViewFinderView(context: Context): IViewFinder {
                return CustomViewFinderView(context)
            }
        }


        mManualButton.setOnClickListener {
            UIHelper.replaceFragmentWithAnimationNext(
                activity as SingleFragmentActivity,
                WifiSetupFragment2_QRScan_Result.newInstance()
            )
        }

        mFlashButton.setOnClickListener {
            // mFlash mirrors the flash state, and each tap flips both the field and the scanner's
            // flash together.
            when (mFlash) {
                false -> {
                    mScannerView.flash = true
                    mFlash = true
                }
                true -> {
                    mScannerView.flash = false
                    mFlash = false
                }
            }
        }

        mRoot.addView(mScannerView)

        return view
    }

    /**
     * Returns true if CAMERA is granted. Otherwise it asks for it with request code 100 and
     * returns false, so the camera is not started in this call and starts only on a later onResume
     * that finds the permission granted.
     */
    private fun cameraPermitted(activity: Activity): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.CAMERA), 100
            )
            false
        }

    }

    override fun onResume() {
        super.onResume()

        mScannerView.run {
            setResultHandler(this@WifiSetupFragment1_QRCodeScanner) // Register ourselves as a handler for scan results.
            if (cameraPermitted(requireActivity())) {
                startCamera() // Start camera on resume
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mScannerView.stopCamera() // Stop camera on pause
    }

    override fun onDestroyView() {
        super.onDestroyView()
        previousTitle?.let { setTitle(it) }
    }


    private fun setTitle(title: String) {
        (requireActivity() as SingleFragmentActivity).setTitle(title)
    }


    override fun handleResult(rawResult: Result?) {
        rawResult?.run {
            // Both parsers return QRCodeDahuaData. A setup type that neither branch matches yields
            // empty serial and code strings.
            val qrCodeDahuaData = when (GlobalInfo.sWifiSetupType) {
                Constants.WIFI_SETUP_ITEM_DH, Constants.WIFI_SETUP_ITEM_IMOU -> {
                    decodeDahuaData(rawResult.text)
                }
                Constants.WIFI_SETUP_ITEM_HV, Constants.WIFI_SETUP_ITEM_EZ -> {
                    decodeHikvisionData(rawResult.text)
                }
                else -> {
                    QRCodeDahuaData("", "")
                }
            }

            // Imou goes to route selection, and every other type goes straight to the scan-result
            // screen, with the same argument key.
            val fragment: Fragment = if (GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_IMOU) {
                ImouSelectRouteFragment.newInstance()
            } else {
                WifiSetupFragment2_QRScan_Result.newInstance()
            }
            val args = Bundle()
            args.putSerializable(
                "key_qrcode_data",
                qrCodeDahuaData
            )
            fragment.arguments = args

            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment)
        }
        // This runs even when rawResult is null. After 2000 ms it resumes the preview with this
        // fragment as handler, so scanning continues after a result.
        Handler().postDelayed({
            mScannerView.resumeCameraPreview(this)
        }, 2000)

    }


    /**
     * Dahua/Imou format, for example "SN:ABC123,SC:XYZ". It splits on ":" and "," into [SN,
     * ABC123, SC, XYZ], and each token that contains SN or SC takes the following token, giving
     * serial ABC123 and code XYZ.
     */
    private fun decodeDahuaData(rawText: String): QRCodeDahuaData {
        var serialNumber = rawText
        var securityCode = ""
        // Without an "SN:" field the whole text is taken as the serial number
        if (rawText.contains("SN:")) {
            val dataParsed = rawText.split(":", ",")
            for ((index, codeLine) in dataParsed.withIndex()) {
                //serialNumber
                if (codeLine.contains("SN")) {
                    serialNumber = dataParsed[index + 1]
                }
                //security Code
                if (codeLine.contains("SC")) {
                    securityCode = dataParsed[index + 1]
                }
            }
        }
        return QRCodeDahuaData(serialNumber, securityCode)
    }

    private fun decodeHikvisionData(rawText: String): QRCodeDahuaData {
        LogUtils.d("climax.4secure", "rawText length = ${rawText.length}")
        var serialNumber = ""
        var securityCode = ""
        if (rawText.isNotBlank()) {
            val dataParsed =
                rawText.split("\n\r", "\r\n", "\r", "\n")
            if (dataParsed.isNotEmpty()) {
                try {
                    serialNumber = dataParsed[1]
                    securityCode = dataParsed[2]
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                    Helper.logExecptionStackTrace(e)
                }
            }
        }

        return QRCodeDahuaData(serialNumber, securityCode)
    }


}
