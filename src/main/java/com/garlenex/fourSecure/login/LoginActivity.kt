/*
 * Shows the login screen as a single-fragment activity and routes activity-level callbacks into
 * its LoginFragment. onCreate closes a duplicate instance started from the launcher, opens GCM
 * when the flavor lacks FCM support, and looks the fragment up again after recreation. It then
 * overwrites config.json in filesDir with the bundled asset and locks the orientation by the
 * tablet flag. Activity results with codes 600 or 1000, and permission results with code 1000, go
 * to the fragment; every other code goes to the superclass.
 */
package com.garlenex.fourSecure.login

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.gcm.GcmMain
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.login.userlogin.LoginFragment

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class LoginActivity : SingleFragmentActivity() {
    /**
     * Set in createFragment, and set again from the fragment container when the activity is
     * restored.
     */
    lateinit var mFragmnet: LoginFragment

    override fun createFragment(): Fragment {
        mFragmnet = LoginFragment.newInstance()
        return mFragmnet
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            val intent = Intent(packageContext, LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK clears the existing task, so the login screen
            // becomes the only activity in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mCheckIdle = false
        hideToolbar(true)
        // Launched again from the launcher while the task already exists: just close this instance.
        if (!isTaskRoot
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null
                && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }


        if (!FlavorFactory.getFlavorInstance().isSupportFCM()) {
            val result = GcmMain.getInstance().openGCM(this)
            LogUtils.d("climax.4secure", "[LoginActivity] GCM onCreate, state=$result")
        }

        if (savedInstanceState != null) {
            // The cast throws if R.id.fragment_container holds no LoginFragment.
            mFragmnet = supportFragmentManager.findFragmentById(R.id.fragment_container) as LoginFragment
        }

        copyConfigToFileDir()
        requestedOrientation =
                if (FlavorFactory.getFlavorInstance().isTablet()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            600, 1000 -> {
                mFragmnet.onActivityResult(requestCode, resultCode, data)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1000 -> {
                // Permission results can arrive before the fragment is assigned, so the lateinit
                // property is checked first.
                if (::mFragmnet.isInitialized) {
                    mFragmnet.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // Copies the bundled config.json asset into the app's files directory.
    private fun copyConfigToFileDir() {
        val assetManager = this.assets
        val filename = "config.json"

        try {
            assetManager.open(filename).use { inputStream ->
                val outputFilePath = applicationContext.filesDir.absolutePath
                val destFile = File(outputFilePath, filename)
                // FileOutputStream truncates the file, so each onCreate replaces any earlier copy.
                // Both streams are closed by use, even on failure.
                FileOutputStream(destFile).use { fileOutputStream ->
                    copyFile(inputStream, fileOutputStream)
                    fileOutputStream.flush()
                }
            }
        } catch (e: IOException) {
            // An IO failure is only logged, and onCreate carries on.
            Helper.logExecptionStackTrace(e)
        }
    }

    @Throws(IOException::class)
    private fun copyFile(inputStream: InputStream, output: OutputStream) {
        // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte asset is
        // written as 1024, 1024 and 452 bytes.
        val buffer = ByteArray(1024)
        var read: Int = inputStream.read(buffer)
        while (read != -1) {
            output.write(buffer, 0, read)
            read = inputStream.read(buffer)
        }
    }


}
