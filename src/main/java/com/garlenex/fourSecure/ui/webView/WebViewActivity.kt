/*
 * Opens a web page in a single-fragment screen: newIntent packs a title and URL into the launch
 * intent, onCreate reads them back, and createFragment hands the URL to a WebViewFragment.
 */
package com.garlenex.fourSecure.ui.webView

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

import java.io.Serializable

class WebViewActivity : SingleFragmentActivity() {
    companion object {
        const val EXTRA_KEY_WEB_VIEW_INTENT_PARAMS = "web_view_intent_params"
        fun newIntent(packageContext: Context, params: WebViewIntentParams): Intent {
            return Intent(packageContext, WebViewActivity::class.java).apply {
                putExtra(EXTRA_KEY_WEB_VIEW_INTENT_PARAMS, params)
            }
        }
    }

    private lateinit var params: WebViewIntentParams

    override fun createFragment(): Fragment {
        return WebViewFragment.newInstance(params.url)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        params = intent.getSerializableExtra(EXTRA_KEY_WEB_VIEW_INTENT_PARAMS) as WebViewIntentParams
        // params is assigned before super.onCreate so that createFragment can read it if the base
        // class builds the fragment during that call.
        super.onCreate(savedInstanceState)
        // A null or empty title hides the toolbar; any other title becomes the screen title.
        if (params.title.isNullOrEmpty()) {
            hideToolbar(true)
        } else {
            title = params.title
        }
    }

    data class WebViewIntentParams(
        val title: String? = null,
        val url: String,
    ) : Serializable
}
