/*
 * Wraps a Linphone Core for the app. Construction turns on log collection in the app's files
 * directory, logs device and app version details, and then creates the core. start() configures
 * and starts the core, then drives it with a 20 ms timer that posts iterate() to a Handler. The
 * core field is shared by start(), stop() and the timer task. stop() cancels the timer and clears
 * the core, so a later start() recreates it.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.linphone

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.LogUtils
import java.io.File
import java.util.Timer
import java.util.TimerTask
import org.linphone.core.Core
import org.linphone.core.Factory
import org.linphone.core.LogCollectionState
import org.linphone.core.tools.Log
import org.linphone.mediastream.Version

class LinphoneManager(val context: Context) {
    private var mLinphoneTimer: Timer? = null
    private var mLinphoneHandler: Handler? = null
    private var mLinphoneCore: Core? = null
    val basePath: String = context.filesDir.absolutePath

    companion object {
        const val START_LINPHONE_LOGS = " ==== Linphone Device information dump ===="
    }

    /**
     * The log collection path and debug mode are set before any logging, so the device dump
     * written next ends up in the collected logs.
     */
    init {
        Factory.instance().setLogCollectionPath(basePath)
        Factory.instance().enableLogCollection(LogCollectionState.Enabled)
        Factory.instance().setDebugMode(true, context.resources.getString(R.string.app_name))

        Log.i(START_LINPHONE_LOGS)
        dumpDeviceInformation()
        dumpInstalledLinphoneInformation(context)

        initCore()
    }

    fun getCore(): Core? {
        return mLinphoneCore
    }

    private fun initCore() {
        // The config is read from .linphonerc in the files directory, with linphonerc supplying
        // factory defaults, and audio ports are limited to 10000–10010.
        mLinphoneCore = Factory.instance().createCore(basePath + "/.linphonerc", basePath + "/linphonerc", context)?.apply {
            setAudioPortRange(10000, 10010)
        }
    }

    fun start() {
        LogUtils.d("[Linphone]", "Core start")
        if (mLinphoneCore == null) {
            initCore()
        }
        configureCore(basePath)
        mLinphoneCore!!.start()

        // Create a new handler
        mLinphoneHandler = Handler()

        // The task to be executed each time the timer expires
        val task = object : TimerTask() {
            override fun run() {
                mLinphoneHandler!!.post {
                    // stop() may clear the core after this runnable was posted, so the null check
                    // skips iteration in that case.
                    if (mLinphoneCore!=null) {
                        mLinphoneCore!!.iterate() // Make sure we iterate on the core
                    }
                }
            }
        }

        mLinphoneTimer = Timer("Linphone scheduler")
        // With no initial delay and a 20 ms period, roughly 50 iterations are queued per second.
        mLinphoneTimer!!.schedule(task, 0L, 20)
    }

    fun stop() {
        mLinphoneTimer?.cancel()
        mLinphoneTimer = null

        mLinphoneCore?.stop()
        // Clearing the core makes the next start() build a fresh one through initCore().
        mLinphoneCore = null
    }

    private fun configureCore(basePath: String) {
        val userCertPath = "$basePath/user-certs"
        val f = File(userCertPath)
        if (!f.exists()) {
            // mkdir creates only the last folder. If it fails, the error is logged and the path is
            // still handed to the core.
            if (!f.mkdir()) {
                Log.e("$userCertPath can't be created.")
            }
        }

        mLinphoneCore!!.userCertificatesPath = userCertPath
    }

    private fun dumpDeviceInformation() {
        val sb = StringBuilder()
        sb.append("DEVICE=").append(Build.DEVICE).append("\n")
        sb.append("MODEL=").append(Build.MODEL).append("\n")
        sb.append("MANUFACTURER=").append(Build.MANUFACTURER).append("\n")
        sb.append("SDK=").append(Build.VERSION.SDK_INT).append("\n")
        sb.append("Supported ABIs=")
        // Each ABI is followed by ", ", so the line ends with a trailing separator.
        for (abi in Version.getCpuAbis()) {
            sb.append(abi).append(", ")
        }
        sb.append("\n")
        Log.i(sb.toString())
    }

    private fun dumpInstalledLinphoneInformation(context: Context) {
        var info: PackageInfo? = null
        try {
            // This reads the version of this app's own package, not of a separate install.
            info = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (nnfe: PackageManager.NameNotFoundException) {
            Log.e(nnfe)
        }
        if (info != null) {
            Log.i("[Service] Linphone version is ", info.versionName + " (" + info.versionCode + ")")
        } else {
            Log.i("[Service] Linphone version is unknown")
        }
    }
}
