/*
 * Shows a captcha image for a user and posts the typed answer to the server, then finishes or goes
 * back to login depending on how the screen was opened. onCreateView reads the entry kind and user
 * id from the launching intent, wires the buttons and loads the first image. Each image fetch
 * clears the answer and stores the response's Set-Cookie header in mCookie. The answer post sends
 * that value back as Cookie, so a post is tied to the most recently loaded image. A wrong answer,
 * reported either as result false or as HTTP 405 with code 019, shows an error message and loads a
 * new image.
 */
package com.garlenex.fourSecure.login

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.command.VolleySingleton
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.AppNameType
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import org.json.JSONException
import org.json.JSONObject

class LoginCaptchaFragment : CommandFragment(), ICustomizeToolbar {
    private lateinit var mAppNameTextView: TextView
    private lateinit var mMessageTextView: TextView
    private lateinit var mCaptchaInputEditText: EditText
    private lateinit var mSubmitButton: Button
    private lateinit var mReloadButton: ImageView
    private lateinit var mCaptchaImage: ImageView
    /**
     * How the screen was opened; it decides whether the title block and back button show and where
     * a correct answer leads.
     */
    internal lateinit var mEntry: LoginCaptchaActivity.CaptchaEntry

    private lateinit var mUserId: String
    /**
     * Session cookie from the last captcha image response; empty until that response arrives, and
     * reset at every reload.
     */
    internal var mCookie = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The launcher must supply both extras; the cast assumes captcha_entry holds a
        // CaptchaEntry.
        mEntry = requireActivity().intent.getSerializableExtra("captcha_entry") as LoginCaptchaActivity.CaptchaEntry
        mUserId = requireActivity().intent.getStringExtra("user_id").toString()
        val view = inflater.inflate(R.layout.fragment_login_captcha, container, false)

        mAppNameTextView = view.findViewById(R.id.app_title_text_view)
        mAppNameTextView.text = AppNameType.Alias.getName()
        // For the linked-panel and linked-user entries the title block is made INVISIBLE, so it is
        // hidden but still takes up its space in the layout.
        when (mEntry) {
            LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_PANEL,
            LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_USER -> view.findViewById<View>(R.id.app_title_block).visibility = View.INVISIBLE
            else -> {}
        }

        // The flavor can also remove the app name text entirely, whatever the entry.
        if (FlavorFactory.getFlavorInstance().isHideLoginAppTitle()) {
            mAppNameTextView.visibility = View.GONE
        }

        mSubmitButton = view.findViewById(R.id.submit_button)
        val cancelButton = view.findViewById<Button>(R.id.cancel_button)
        mCaptchaImage = view.findViewById(R.id.captcha_image)
        mReloadButton = view.findViewById(R.id.reload_button)
        mCaptchaInputEditText = view.findViewById(R.id.captcha_input)
        mMessageTextView = view.findViewById(R.id.message_text)

        mSubmitButton.setOnClickListener { doUserPostCaptcha() }
        mReloadButton.setOnClickListener { doGetCaptchaImage() }
        cancelButton.setOnClickListener { finishCurrentActivity() }
        initEditTextFields()
        // Loads the first captcha as soon as the view exists, so an image appears without tapping
        // reload.
        doGetCaptchaImage()

        return view
    }

    override fun initToolbarButtons() {
        // Only the linked-panel and linked-user entries get a back button, and its handler closes
        // the activity and returns true.
        when (mEntry) {
            LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_PANEL,
            LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_USER -> {
                (requireActivity() as SingleFragmentActivity).initToolbarHeadingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_BACK, true) {
                    requireActivity().finish()
                    true
                }
            }
            else -> {}
        }
    }

    private fun initEditTextFields() {
        mCaptchaInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable) {}
            // Every edit, including the clears done by a captcha reload, re-checks whether submit
            // may be pressed.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                resetLoginButtonEnabledState()
            }
        })
    }

    private fun resetLoginButtonEnabledState() {
        // Submit is enabled only while the answer has at least one character; for example, a
        // reload empties the field and so disables it.
        mSubmitButton.isEnabled = mCaptchaInputEditText.text.isNotEmpty()
    }

    private fun doGetCaptchaImage() {
        // Cookie, image and answer are cleared first so the old answer and cookie are not reused
        // with the new image.
        mCookie = ""
        mCaptchaImage.setImageBitmap(null)
        mCaptchaInputEditText.setText("")
        val url = UIHelper.getResString(R.string.base_url) + "user/captcha?userid=" + mUserId
        val responseListener = Response.Listener<Bitmap?> { response ->
            if (response != null) {
                mCaptchaImage.setImageBitmap(response)
            }
        }
        // Load failures are ignored, so the image stays blank until the user taps reload.
        val errorListener = Response.ErrorListener { _ -> }
        // A max width and height of 0 tell Volley not to scale the decoded bitmap.
        val request: ImageRequest = object : ImageRequest(url, responseListener, 0, 0, null, null, errorListener) {
            // Keep the session cookie of this captcha so the answer is posted in the same session
            override fun parseNetworkResponse(response: NetworkResponse): Response<Bitmap> {
                val headers = response.headers
                // A missing header leaves the cookie empty, and the later post then sends an empty
                // Cookie header.
                mCookie = headers?.get("Set-Cookie") ?: ""
                return super.parseNetworkResponse(response)
            }
        }
        request.setTag(mTagString)
        // Caching is off so each reload goes to the server and gets a fresh image and cookie
        // rather than a stored copy.
        request.setShouldCache(false)
        VolleySingleton.getInstance(context).addToRequestQueue(request)
        LogUtils.d("climax.4secure", "Command sendCommand ${request.url}")
    }

    private fun doUserPostCaptcha() {
        // The body is a single field, for example {"captcha_text":"ab12"}; a put failure is only
        // logged and the request still goes out.
        val jsonBody = JSONObject()
        try {
            jsonBody.put("captcha_text", mCaptchaInputEditText.text.toString())
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        val url = UIHelper.getResString(R.string.base_url) + "user/captcha"
        val responseListener: Response.Listener<JSONObject> = object : VolleyResponseListener(this, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                LogUtils.d("climax.4secure", "Command response: $responseJsonObject")
                val fragment = referencedFragment as LoginCaptchaFragment
                try {
                    // A missing result or code key throws JSONException, which is swallowed, so
                    // the screen stays as it is.
                    val result = responseJsonObject.getBoolean("result")
                    if (result) {
                        val code = responseJsonObject.getString("code")
                        // Both "000" and "0" count as success; a true result with any other code
                        // does nothing here.
                        if (code == "000" || code == "0") {
                            when (mEntry) {
                                // After a login captcha, a dialog confirms that the account is
                                // restored, and dismissing it starts LoginActivity.
                                LoginCaptchaActivity.CaptchaEntry.LOGIN -> {
                                    DialogUtils.showCommonDialog(context, null, null, null, getString(R.string.v2_mg_login_account_restored_ok), {
                                        fragment.startNewActivity(true, LoginActivity.newIntent(this@LoginCaptchaFragment.requireActivity()))
                                    })
                                }
                                LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_PANEL,
                                LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_USER -> {
                                    // The linked-panel and linked-user flows just close this
                                    // screen.
                                    finishCurrentActivity()
                                }
                            }
                        }
                    } else {
                        // A false result means the answer was rejected, so the user gets the error
                        // message and a new image.
                        handleWrongCaptcha()
                    }
                } catch (je: JSONException) {
                }
            }
        }

        val errorListener: Response.ErrorListener = object : VolleyErrorListener(this@LoginCaptchaFragment, true, url) {
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                val networkResponse = volleyError.networkResponse
                if (networkResponse != null) {
                    val statusCode = networkResponse.statusCode
                    if (networkResponse.data != null) {
                        val data = networkResponse.data
                        val str = String(data, Charsets.UTF_8)
                        try {
                            // The error body is parsed as a generic map so its code can be read; a
                            // body that is not JSON is only printed.
                            val response = Gson().fromJson(str, Map::class.java)
                            if (response != null && response.containsKey("code")) {
                                val errorCode = response["code"] as? String
                                val message = response["message"] as? String
                                // Only HTTP 405 with code 019 counts as a wrong answer; this
                                // method does nothing for any other error.
                                if (statusCode == 405 && errorCode == "019") {
                                    handleWrongCaptcha()
                                }
                            }
                        } catch (je: JsonSyntaxException) {
                            je.printStackTrace()
                        }
                    }
                }
            }
        }

        val request: JsonObjectRequest = object : JsonObjectRequest(Method.POST, url, jsonBody, responseListener, errorListener) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // If the image response has not arrived yet, mCookie is still empty and the header
                // carries no session.
                headers["Cookie"] = mCookie
                return headers
            }
        }
        request.tag = mTagString
        VolleySingleton.getInstance(this.context).addToRequestQueue(request)
        // The sent dialog appears right after the request is queued, before any response comes
        // back.
        showCommandSentDialog()

        LogUtils.d("climax.4secure", "Command sendCommand ${request.url}$jsonBody")
    }

    /**
     * Both the response listener and the error listener call this, so either form of rejection
     * ends the same way.
     */
    internal fun handleWrongCaptcha() {
        updateCaptchaErrorUI()
        doGetCaptchaImage()
    }

    private fun updateCaptchaErrorUI() {
        // The message turns to the wrongPW colour, then a new image is requested and the answer
        // field is cleared.
        mMessageTextView.setText(R.string.v2_mg_login_captcha_error)
        mMessageTextView.setTextColor(ContextCompat.getColor(context, R.color.wrongPW))
        doGetCaptchaImage()
        mCaptchaInputEditText.setText("")
    }

    companion object {
        fun newInstance(): LoginCaptchaFragment {
            return LoginCaptchaFragment()
        }
    }
}
