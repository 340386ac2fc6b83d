/*
 * Shows the smart lock web page in a WebView and reacts to broadcasts with three action strings.
 * onCreate builds a presenter around this fragment, with an interactor and a router. onCreateView
 * registers the receiver and then loads the page URL behind a loading dialog. The receiver maps
 * each action to an RWDActions object. Done loading dismisses the dialog, back-to-home finishes
 * the activity, and open-browser passes a URL through the presenter to the router. The receiver is
 * unregistered in onDestroy.
 */
package com.garlenex.fourSecure.drawerMenu.yaleSmartLock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.RWDWebView
import com.garlenex.fourSecure.ui.base.BaseFragment

class YaleSmartLockFragment : BaseFragment<YaleSmartLockContract.Presenter>(), YaleSmartLockContract.View {
    companion object {
        fun newInstance(): YaleSmartLockFragment = YaleSmartLockFragment()
    }

    override var presenter: YaleSmartLockContract.Presenter? = null
    private lateinit var mWebView: RWDWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment is the view for both presenter and router, and the router later starts
        // activities through it.
        val presenter = YaleSmartLockPresenter(
            view = this,
            interactor = YaleSmartLockInteractor(DefaultServerApiNetworkService),
            router = YaleSmartLockRouter(view = this)
        )
        this.presenter = presenter
        // Runs after construction so the presenter becomes the interactor's output before anything
        // else happens.
        presenter.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_yale_smart_lock, container, false)
        // Registered before initWebView starts loading, so a done_loading broadcast sent during
        // the load is received.
        requireActivity()?.registerReceiverCompat(broadcastReceiver, RWDActions.getIntentFilter())
        initWebView(view)
        return view
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
        // pauseTimers is process-wide for every WebView, so onResume must call resumeTimers or
        // other web views stay frozen.
        mWebView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        mWebView.resumeTimers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView.
        requireActivity()?.unregisterReceiver(broadcastReceiver)
    }

    private fun initWebView(view: View) {
        mWebView = view.findViewById(R.id.web_view_yale_smart_lock)
        val webViewClient = HAWebViewClient(requireContext())
        // On an HTTP error, the loading dialog is closed and the user is sent back instead of
        // being left on a failed page.
        webViewClient.handleHttpError {
            dismissLoadingDialog()
            requireActivity().onBackPressed()
        }
        mWebView.webViewClient = webViewClient
        // Pages can reach this object as JSInterface. The cast throws if the host activity isn't a
        // SingleFragmentActivity.
        mWebView.addJavascriptInterface(JSInterface(activity as SingleFragmentActivity, requireContext()), "JSInterface")
        // If UrlRepository has no entry for this function, nothing loads and no dialog is shown,
        // leaving an empty web view.
        UrlRepository.getUrlInfo(UrlFunction.YALE_LINUS_SMART_LOCK)?.apply {
            showLoadingDialog()
            mWebView.loadUrl(tokenUrl)
        }
    }

    private val broadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // A missing or unknown action makes from() return null, so that broadcast is
                // ignored.
                RWDActions.from(it.action ?: "")?.let {
                    when (it) {
                        is RWDActions.RWDDoneLoading -> {
                            dismissLoadingDialog()
                        }
                        is RWDActions.RWDBackToMainHome -> {
                            requireActivity().finish()
                        }
                        is RWDActions.RWDOpenBrowser -> {
                            // Without the open_browser_url extra, url is null and nothing opens.
                            val url = intent.getStringExtra("open_browser_url")
                            LogUtils.d("YaleSmartLock", "RWDOpenBrowser url: $url")
                            url?.let { presenter?.openBrowser(it) }
                        }
                    }
                }
            }
        }

    }

    /**
     * Each object owns one action string. from() and getIntentFilter() must list the same three,
     * or a new action is either never delivered or received and dropped.
     */
    private sealed class RWDActions(val action: String) {
        object RWDDoneLoading: RWDActions("done_loading")
        object RWDBackToMainHome: RWDActions("back_to_main_home")
        object RWDOpenBrowser: RWDActions("open_browser")

        companion object {
            fun from(action: String): RWDActions? {
                return when (action) {
                    RWDDoneLoading.action -> RWDDoneLoading
                    RWDBackToMainHome.action -> RWDBackToMainHome
                    RWDOpenBrowser.action -> RWDOpenBrowser
                    else -> null
                }
            }

            fun getIntentFilter(): IntentFilter {
                return IntentFilter().apply {
                    addAction(RWDDoneLoading.action)
                    addAction(RWDBackToMainHome.action)
                    addAction(RWDOpenBrowser.action)
                }
            }
        }
    }
}
