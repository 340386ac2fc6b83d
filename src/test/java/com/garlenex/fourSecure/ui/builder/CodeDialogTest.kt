/*
 * Drives the code dialog end to end against the local cloud server started by CloudServer. It logs
 * in once, then for each case builds the dialog through its Builder, types a code and presses
 * Submit. `await` turns the dialog's listener callback into a return value. It does this by
 * pumping the main looper until the cloud's answer arrives. The cases share one activity and one
 * auth token, so `logIn` must run before any of them.
 */
package com.garlenex.fourSecure.ui.builder

import android.app.Dialog
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiHttpRoute
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The code dialog that guards bypass, settings and mode changes: a typed code goes to the cloud
 * (auth/change_role) and is accepted only for the kind of code the screen asks for. The demo
 * panel of the cloud stand-in has master code 1111, installer code 7890 and user code 1234.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CodeDialogTest {

    /**
     * Set only by logIn; a case run before it fails on the uninitialised lateinit.
     */
    private lateinit var activity: AppCompatActivity

    /**
     * Folds both listener callbacks into one non-null value, so await can tell an answer has
     * arrived whichever way the dialog decided.
     */
    private sealed class Outcome {
        class Success(val response: AuthChangeRolePostResponse?) : Outcome()
        class Failure(val message: String) : Outcome()
    }

    /**
     * Runs block with a callback that stores the answer, then idles the main looper every 10 ms
     * for up to 15 s. If the callback already fired inside block, as it can for a local check, the
     * loop is skipped. A null answer counts as none, so it ends in the timeout.
     */
    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        var value: T? = null
        block { value = it }
        val end = System.currentTimeMillis() + 15_000
        while (value == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return value ?: throw AssertionError("no answer within 15 s")
    }

    private fun logIn() {
        // reset after start puts the server back to its demo panel, whatever an earlier test
        // changed.
        CloudServer.start()
        CloudServer.reset()
        val login = await<Result<JSONObject, NetworkException>> { done ->
            DefaultServerApiNetworkService.request(ServerApiHttpRoute.UserLogin("demo@example.com", "demo1234", "4Secure"), done)
        }
        // The cast throws if the login failed. optString yields an empty token if the response has
        // no "token" field, and later cloud checks then run with that empty token.
        DefaultServerApiNetworkService.setAuthToken((login as Result.Success).data.optString("token"))
        // The activity is built after the token is set, and every dialog in the cases uses it as
        // its context.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** Builds the dialog as the screens do, types the code and presses Submit. */
    private fun submit(style: CodeDialog.Builder.Style, type: CodeDialog.Builder.ValidateType, code: String,
                       password: String? = null): Pair<Dialog, Outcome> {
        // Assigned inside the await block, so it is read after await returns to hand the dialog
        // back with its outcome.
        var dialog: Dialog? = null
        val outcome = await<Outcome> { done ->
            val builder = CodeDialog.Builder(activity).setStyle(style).setValidateType(type)
            // Only the PASSWORD style is given a password; the other styles send the code to the
            // cloud.
            password?.let { builder.setPassword(it) }
            dialog = builder.setOnValidateCodeListener(object : CodeDialog.Builder.OnValidateCodeListener {
                override fun onSuccess(response: AuthChangeRolePostResponse?) = done(Outcome.Success(response))
                override fun onFailure(message: String) = done(Outcome.Failure(message))
            }).build().apply { show() }
            // Lets the shown dialog inflate its content, so the code field and the positive button
            // exist before they are used.
            ShadowLooper.idleMainLooper()
            dialog!!.findViewById<EditText>(R.id.check_password).setText(code)
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        return dialog!! to outcome
    }

    /**
     * One test method: MyApplication installs LeakCanary, which allows one install per JVM, so the
     * cases share one app boot and one login and run in this order.
     */
    @Test
    fun codesAreCheckedForTheKindTheScreenAsksFor() {
        logIn()
        masterCodeIsAcceptedAndClosesTheDialog()
        userCodeIsNotAMasterCode()
        installerOrMasterTypeTakesTheInstallerCode()
        unknownCodeIsRefusedWithTheInstallerMessage()
        blankMasterCodeNeverReachesTheCloud()
        passwordStyleComparesLocallyAndCaseSensitively()
    }

    /**
     * On success the dialog closes, and the response tells which role the code carries.
     */
    private fun masterCodeIsAcceptedAndClosesTheDialog() {
        val (dialog, outcome) = submit(CodeDialog.Builder.Style.MASTER_CODE, CodeDialog.Builder.ValidateType.MASTER_CODE, "1111")
        assertTrue(outcome is Outcome.Success)
        assertTrue((outcome as Outcome.Success).response!!.isMaster)
        assertFalse(dialog.isShowing)
    }

    /**
     * On a wrong code the dialog stays open for another try.
     */
    private fun userCodeIsNotAMasterCode() {
        val (dialog, outcome) = submit(CodeDialog.Builder.Style.MASTER_CODE, CodeDialog.Builder.ValidateType.MASTER_CODE, "1234")
        // 1234 is a real code of the panel, but it is refused because the screen asks for a master
        // code.
        assertEquals(activity.getString(R.string.v2_mg_master_code_wrong), (outcome as Outcome.Failure).message)
        assertTrue(dialog.isShowing)
    }

    /**
     * With INSTALLER_MASTER_CODE, the installer code 7890 passes and the response marks it as an
     * installer code.
     */
    private fun installerOrMasterTypeTakesTheInstallerCode() {
        val (_, outcome) = submit(CodeDialog.Builder.Style.MASTER_CODE, CodeDialog.Builder.ValidateType.INSTALLER_MASTER_CODE, "7890")
        assertTrue((outcome as Outcome.Success).response!!.isInstaller)
    }

    private fun unknownCodeIsRefusedWithTheInstallerMessage() {
        val (_, outcome) = submit(CodeDialog.Builder.Style.MASTER_CODE, CodeDialog.Builder.ValidateType.INSTALLER_CODE, "0000")
        // The refusal text follows the validate type, here INSTALLER_CODE, not the dialog's
        // MASTER_CODE style.
        assertEquals(activity.getString(R.string.v2_mg_installer_code_wrong), (outcome as Outcome.Failure).message)
    }

    private fun blankMasterCodeNeverReachesTheCloud() {
        // Two spaces count as no code, so the answer is the required-code message rather than the
        // wrong-code one.
        val (_, outcome) = submit(CodeDialog.Builder.Style.MASTER_CODE, CodeDialog.Builder.ValidateType.MASTER_CODE, "  ")
        assertEquals(activity.getString(R.string.v2_mg_required_master_code), (outcome as Outcome.Failure).message)
    }

    private fun passwordStyleComparesLocallyAndCaseSensitively() {
        // "Secret" differs from "secret" only in case, and it is still refused.
        val (_, wrong) = submit(CodeDialog.Builder.Style.PASSWORD, CodeDialog.Builder.ValidateType.PASSWORD, "Secret", password = "secret")
        assertEquals(activity.getString(R.string.v2_mg_pw_wrong), (wrong as Outcome.Failure).message)
        val (dialog, right) = submit(CodeDialog.Builder.Style.PASSWORD, CodeDialog.Builder.ValidateType.PASSWORD, "secret", password = "secret")
        assertTrue(right is Outcome.Success)
        assertFalse(dialog.isShowing)
    }
}
