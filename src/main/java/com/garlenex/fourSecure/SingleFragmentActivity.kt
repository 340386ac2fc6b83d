/*
 * Hosts a single fragment inside a drawer layout with a styled toolbar, and logs the user out
 * after a period without interaction. onCreate inflates the shared layout and adapts the toolbar
 * to GlobalInfo.sAppUiStyle. It adds the fragment from createFragment only when the container is
 * empty, so a recreated activity keeps its restored fragment. Subclasses set up to three toolbar
 * image buttons and the title through the public helpers, and each button visibility change
 * recomputes the title width. The idle timer is a delayed message on MyHandler, restarted on
 * resume and on user interaction while mCheckIdle is true; when it fires, the shared
 * resumedActivity name and this instance's mIsStopped flag decide between a foreground logout, a
 * background logout or ignoring it.
 */
package com.garlenex.fourSecure

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.isNightMode
import com.garlenex.fourSecure.helpers.setTextAppearance
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.services.localization.LocalizationManager
import com.google.android.material.navigation.NavigationView
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.viewpump.WrapContext
import java.lang.ref.WeakReference

abstract class SingleFragmentActivity : AppCompatActivity() {

    /**
     * Icons for the three toolbar image views; in the init button methods TYPE_BACK and
     * TYPE_SETTINGS also carry a built-in click action, while every other type only runs the
     * caller's callback.
     */
    enum class ToolbarButtonType {
        TYPE_ADD,
        TYPE_BACK,
        TYPE_CANCEL,
        TYPE_DELETE,
        TYPE_DONE,
        TYPE_HISTORY,
        TYPE_REFRESH,
        TYPE_REPEATER_MAP,
        TYPE_SETTINGS,
        TYPE_SAVE;

        /**
         * TYPE_DONE shares the cancel drawable, so Done and Cancel buttons show the same icon.
         */
        val drawableResId: Int
            get() = when (this) {
                TYPE_ADD -> R.drawable.btn_header_add
                TYPE_BACK -> R.drawable.btn_header_back
                TYPE_CANCEL -> R.drawable.btn_header_cancel
                TYPE_DELETE -> R.drawable.btn_header_delete
                TYPE_DONE -> R.drawable.btn_header_cancel
                TYPE_HISTORY -> R.drawable.btn_header_history
                TYPE_REFRESH -> R.drawable.selector_btn_header_refresh
                TYPE_REPEATER_MAP -> R.drawable.selector_btn_header_repeater_map
                TYPE_SETTINGS -> R.drawable.btn_header_menu
                TYPE_SAVE -> R.drawable.btn_header_save
            }
    }

    private lateinit var mToolbarSeparator: View
    private var mSettingButton: ImageView? = null
    private var mAddButton: ImageView? = null
    /**
     * Locked closed in onCreate so gestures cannot open it; a TYPE_SETTINGS button click opens it
     * programmatically at the END edge.
     */
    lateinit var mDrawerLayout: DrawerLayout
        protected set
    protected lateinit var mToolbar: Toolbar
    private lateinit var mToolbarTitle: TextView

    /**
     * [AppCompatDelegate] that wraps contexts with Restring, used when language resources are remote.
     */
    private val appCompatDelegate: AppCompatDelegate by lazy {
        // super.getDelegate() is used so the wrapper wraps the base delegate instead of
        // re-entering the overridden getDelegate.
        val delegate = super.getDelegate()

        val wrapContextFunction = WrapContext { baseContext ->
            // Use Restring's localization handling via Restring.wrapContext
            Restring.wrapContext(baseContext)
        }

        // Return a standard ViewPumpAppCompatDelegate with the appropriate context wrapping logic
        ViewPumpAppCompatDelegate(delegate, this@SingleFragmentActivity, wrapContextFunction)
    }

    /**
     * Decided on every call: the Local resource type keeps the platform delegate, and any other
     * type returns the lazily built Restring wrapper, which is created once and then reused.
     */
    override fun getDelegate(): AppCompatDelegate {
        return when(LocalizationManager.getResourceType()) {
            LocalizationManager.ResourceType.Local -> super.getDelegate()
            else -> appCompatDelegate
        }
    }

    /**
     * Milliseconds, computed from the seconds in GlobalInfo.sIdleExpiredTime, e.g. 300 becomes
     * 300000; it is read at each timer restart, so an override applies from the next restart on.
     */
    open var DISCONNECT_TIMEOUT: Long = GlobalInfo.sIdleExpiredTime*1000L
    /**
     * Every dialog in this list is dismissed in onStop, but the list itself is not emptied there.
     */
    var mDialogs = ArrayList<Dialog>()
        protected set
    /**
     * When false, onResume and onUserInteraction do not restart the timer and onStop does not stop
     * it.
     */
    protected open var mCheckIdle = true
    /**
     * Holds the activity only through a weak reference, so a pending delayed message does not keep
     * a finished activity reachable.
     */
    private val mDisconnectHandler = MyHandler(this@SingleFragmentActivity)

    protected abstract fun createFragment(): Fragment

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        mDrawerLayout = findViewById(R.id.drawer_layout)
        // Lock mode only blocks user gestures; programmatic openDrawer calls still work.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        mToolbar = findViewById(R.id.toolbar)
        mToolbarTitle = findViewById(R.id.toolbar_title)
        mToolbarSeparator = findViewById(R.id.toolbar_separator)
        val toolbarBlock = findViewById<ConstraintLayout>(R.id.toolbar_block)
        val clToolbarHeader = findViewById<ConstraintLayout>(R.id.toolbar_header)
        // For VestaV2 the header's bottom constraint is removed, leaving it positioned by its
        // remaining constraints inside the block.
        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
            val constraints = ConstraintSet()
            constraints.clone(toolbarBlock)
            constraints.clear(clToolbarHeader.id, ConstraintSet.BOTTOM)
            constraints.applyTo(toolbarBlock)
        }
        // The custom block is shown only for styles with hasCustomToolbar, and the separator is
        // hidden only for VestaV2.
        toolbarBlock.visibility = if (GlobalInfo.sAppUiStyle.hasCustomToolbar) View.VISIBLE else View.GONE
        mToolbarSeparator.visibility = if (GlobalInfo.sAppUiStyle is AppUiStyle.VestaV2) View.GONE else View.VISIBLE

        setSupportActionBar(mToolbar)

        // Only on API 35 and later, where windows are drawn edge to edge, are the system bar
        // insets applied by hand.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            handleEdgeToEdgeInsets()
        }
        val fm = supportFragmentManager
        // After recreation the fragment manager has already restored the earlier fragment here, so
        // calling createFragment unconditionally would stack a second one; the tag is the
        // fragment's simple class name.
        var fragment = fm.findFragmentById(R.id.fragment_container)
        if (fragment == null) {
            fragment = createFragment()
            fm.beginTransaction()
                .add(R.id.fragment_container, fragment, fragment.javaClass.simpleName)
                .commit()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.v("climax.4secure", this@SingleFragmentActivity.javaClass.name +" destroyed")
    }

    @RequiresApi(35)
    private fun handleEdgeToEdgeInsets() {
        val activity = this@SingleFragmentActivity
        // Copies the system bar insets as margins onto both the root view and the right navigation
        // drawer, so neither is drawn under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            Log.d(activity::class.java.simpleName, "[Window] insets = $insets")

            val clRootView = activity.findViewById<ViewGroup>(R.id.root_view)
            val rootLayoutParams = clRootView.layoutParams as ViewGroup.MarginLayoutParams
            rootLayoutParams.setMargins(insets.left, insets.top, insets.right, insets.bottom)
            clRootView.layoutParams = rootLayoutParams

            val navDrawer = activity.findViewById<NavigationView>(R.id.nav_right_view) as View
            val drawerLayoutParam = navDrawer.layoutParams as ViewGroup.MarginLayoutParams
            drawerLayoutParam.setMargins(insets.left, insets.top, insets.right, insets.bottom)
            navDrawer.layoutParams = drawerLayoutParam

            // Passing the insets on to the default handling lets child views still receive them.
            ViewCompat.onApplyWindowInsets(v, windowInsets)
        }
        setStatusBarAppearance()
    }

    private fun setStatusBarAppearance() {
        // isNight is true when isNightMode() is false, so in day mode the bars are marked light
        // and get dark icons, and in night mode they get light icons.
        val isNight = !isNightMode()
        // Get the WindowInsetsController
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Set the appearance of the status and nav bar icons (dark icons for light bar)
        windowInsetsController.isAppearanceLightStatusBars = isNight
        windowInsetsController.isAppearanceLightNavigationBars = isNight
    }

    /**
     * Both views are toggled together, so showing the toolbar again also makes the separator
     * visible, including under VestaV2, where onCreate had hidden it.
     */
    fun hideToolbar(yesOrNo: Boolean) {
        if (yesOrNo) {
            mToolbar.visibility = View.GONE
            mToolbarSeparator.visibility =  View.GONE
        }
        else {
            mToolbar.visibility = View.VISIBLE
            mToolbarSeparator.visibility =  View.VISIBLE
        }
    }

    fun hideToolbarLogo(yesOrNo: Boolean) {
        // supportActionBar is only non-null after setSupportActionBar in onCreate, so this must
        // not be called earlier; passing icon 0 removes the logo.
        if (yesOrNo) supportActionBar!!.setIcon(0)
        else supportActionBar!!.setIcon(R.drawable.titlebar_logo)
    }

    /**
     * Each view that exists in the layout loses its image and listener and is hidden;
     * updateToolbarTitleWidth is not called, so the title keeps its last width.
     */
    fun resetToolbarButtons() {
        // heading image view
        findViewById<ImageView>(R.id.heading_image_view)?.let {
            it.setImageResource(0)
            it.setOnClickListener(null)
            it.visibility = View.GONE
        }

        // heading image view 2
        findViewById<ImageView>(R.id.heading_image_view2)?.let {
            it.setImageResource(0)
            it.setOnClickListener(null)
            it.visibility = View.GONE
        }

        // trailing image view
        findViewById<ImageView>(R.id.trailing_image_view)?.let {
            it.setImageResource(0)
            it.setOnClickListener(null)
            it.visibility = View.GONE
        }
    }

    /**
     * The callback runs first: if it returns true the click is consumed, and if it returns false
     * or is absent the built-in action runs, which is onBackPressed for TYPE_BACK, opening the
     * drawer for TYPE_SETTINGS and nothing for the rest.
     */
    fun initToolbarHeadingButton(buttonType: ToolbarButtonType, isVisible: Boolean = true, onClickCallback: (() -> Boolean)? = null) {
        findViewById<ImageView>(R.id.heading_image_view)?.let {
            it.setImageResource(buttonType.drawableResId)
            it.setOnClickListener{
                onClickCallback?.invoke()?.let { consume ->
                    if (consume) return@setOnClickListener
                }
                when(buttonType) {
                    ToolbarButtonType.TYPE_BACK -> onBackPressed()
                    ToolbarButtonType.TYPE_SETTINGS -> mDrawerLayout.openDrawer(GravityCompat.END)
                    else -> {}
                }
            }
            updateToolbarHeadingButtonVisibility(isVisible)
        }
    }

    fun updateToolbarHeadingButtonVisibility(isVisible: Boolean) {
        val view = findViewById<ImageView>(R.id.heading_image_view) ?: return
        view.visibility = View.VISIBLE.takeIf { isVisible }?: View.GONE
        // The title width depends on whether heading_image_view2 is visible, so it is recomputed
        // after every button visibility change.
        updateToolbarTitleWidth()
    }

    /**
     * Same click contract as initToolbarHeadingButton, applied to heading_image_view2.
     */
    fun initToolbarHeadingButton2(buttonType: ToolbarButtonType, isVisible: Boolean = true, onClickCallback: (() -> Boolean)? = null) {
        findViewById<ImageView>(R.id.heading_image_view2)?.let {
            it.setImageResource(buttonType.drawableResId)
            it.setOnClickListener{
                onClickCallback?.invoke()?.let { consume ->
                    if (consume) return@setOnClickListener
                }
                when(buttonType) {
                    ToolbarButtonType.TYPE_BACK -> onBackPressed()
                    ToolbarButtonType.TYPE_SETTINGS -> mDrawerLayout.openDrawer(GravityCompat.END)
                    else -> {}
                }
            }
            updateToolbarHeadingButton2Visibility(isVisible)
        }
    }

    fun updateToolbarHeadingButton2Visibility(isVisible: Boolean) {
        val view = findViewById<ImageView>(R.id.heading_image_view2) ?: return
        view.visibility = View.VISIBLE.takeIf { isVisible }?: View.GONE
        updateToolbarTitleWidth()
    }

    /**
     * Same click contract as initToolbarHeadingButton, applied to trailing_image_view.
     */
    fun initToolbarTrailingButton(buttonType: ToolbarButtonType, isVisible: Boolean = true, onClickCallback: (() -> Boolean)? = null) {
        findViewById<ImageView>(R.id.trailing_image_view)?.let {
            it.setImageResource(buttonType.drawableResId)
            it.setOnClickListener{
                onClickCallback?.invoke()?.let { consume ->
                    if (consume) return@setOnClickListener
                }
                when(buttonType) {
                    ToolbarButtonType.TYPE_BACK -> onBackPressed()
                    ToolbarButtonType.TYPE_SETTINGS -> mDrawerLayout.openDrawer(GravityCompat.END)
                    else -> {}
                }
            }
            updateToolbarTrailingButtonVisibility(isVisible)
        }
    }

    fun updateToolbarTrailingButtonVisibility(isVisible: Boolean) {
        val view = findViewById<ImageView>(R.id.trailing_image_view) ?: return
        view.visibility = View.VISIBLE.takeIf { isVisible }?: View.GONE
        updateToolbarTitleWidth()
    }

    /**
     * A title is split only when it contains a non-blank panel name or hasSlashSubTitle is set.
     * The first segment stays uncoloured and the second is shown with its slash in
     * toolbarTextColorSub; for example, "Home/Zones/A" displays "Home" plus a coloured "/Zones",
     * and "/A" is dropped.
     */
    fun updateToolbarTitleColor(title: String, hasSlashSubTitle: Boolean = false) {
        val panelName = GlobalInfo.sPanelNameLiveData.value ?: ""
        if ((panelName.isNotBlank() && title.contains(panelName)) || hasSlashSubTitle) {
            val subNames = title.split("/")
            val partialTitle = if(subNames.size>1) {
                val text = "/${subNames[1]}".setTextAppearance(
                    textColor = ContextCompat.getColor(
                        this,
                        R.color.toolbarTextColorSub
                    )
                ).apply { insert(0, subNames[0]) }
                text
            } else {
                // With no slash, split returns one element, so the whole title is shown
                // uncoloured.
                subNames.getOrNull(0)
            }
            mToolbarTitle.text = partialTitle
        } else {
            mToolbarTitle.text = title
        }
    }

    /**
     * Under VestaV2 the main title always shows the panel name, or empty text before one is known,
     * and the text passed in goes to the tab sub-name view.
     */
    fun updateV2ToolbarTabName(subTitle: String) {
        mToolbarTitle.text = GlobalInfo.sPanelNameLiveData.value ?: ""
        val tvTabName = findViewById<TextView>(R.id.toolbar_tab_sub_name)
        tvTabName.visibility = View.VISIBLE
        tvTabName.text = subTitle
    }

    private fun updateToolbarTitleWidth() {
        findViewById<ImageView>(R.id.heading_image_view2)?.let {
            // The title is 104dp wide while heading_image_view2 is visible and 204dp while it is
            // hidden; the other two buttons do not affect it, and nothing changes if that view is
            // absent from the layout.
            val mapPixelToDP = if (it.visibility == View.VISIBLE) 104 else 204
            mToolbarTitle.layoutParams = mToolbarTitle.layoutParams.apply {
                width = UIHelper.mapDPToPixel(mapPixelToDP, this@SingleFragmentActivity).toInt()
            }
        }
    }

    private fun resetDisconnectTimer() {
        // Removing the pending message first keeps at most one timeout queued, so each call moves
        // the expiry to DISCONNECT_TIMEOUT from now.
        mDisconnectHandler.removeMessages(MyHandler.MSG_TRIGGERED) //remove existing task in queue
        val msg = Message.obtain()
        msg.what = MyHandler.MSG_TRIGGERED
        mDisconnectHandler.sendMessageDelayed(msg, DISCONNECT_TIMEOUT)
    }

    fun stopDisconnectTimer() {
        mDisconnectHandler.removeMessages(MyHandler.MSG_TRIGGERED)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        if (mCheckIdle) resetDisconnectTimer()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i("climax.4secure", this@SingleFragmentActivity.javaClass.name+" onResume")
        // track last resumed activity
        resumedActivity = this@SingleFragmentActivity.javaClass.name
        mIsStopped = false
        if (mCheckIdle) resetDisconnectTimer()
    }

    override fun onStop() {
        super.onStop()
        LogUtils.i("climax.4secure", this@SingleFragmentActivity.javaClass.name+" stopped")
        mIsStopped = true
        // When navigating from A to B, B's onResume runs before A's onStop, so A stops its timer
        // and B's timer takes over. When nothing resumed after A, as when the app goes to the
        // background, A's timer keeps running so the handler can perform the background logout.
        if (this@SingleFragmentActivity.javaClass.name != resumedActivity && mCheckIdle) {
            stopDisconnectTimer()
        }

        for (d in mDialogs) d.dismiss()
    }

    /**
     * Reads from the same place setTitle writes to for the current style.
     */
    fun getToolbarTitle(): String? {
        return if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) supportActionBar?.title?.toString()
        else mToolbarTitle.text?.toString()
    }

    /**
     * With a custom toolbar the action bar title is hidden and the text is routed by style; custom
     * styles other than ByDemesV2 and VestaV2 display nothing.
     */
    override fun setTitle(title: CharSequence?) {
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) supportActionBar?.title = title
        else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when(GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }

    override fun setTitle(titleId: Int) {
        // Assigning the title property goes through setTitle(CharSequence), so resource titles get
        // the same routing.
        title = getString(titleId)
    }

    private class MyHandler(activity: SingleFragmentActivity) : Handler() {
        private val mActivityRef: WeakReference<SingleFragmentActivity>

        init {
            mActivityRef = WeakReference(activity)
        }

        /**
         * There are three outcomes: a collected activity does nothing, a class that is not the
         * recorded resumed one is ignored, and otherwise a logout runs in the foreground or
         * background depending on mIsStopped. Clearing resumedActivity afterwards makes every
         * other pending timeout be ignored until some activity resumes again.
         */
        override fun handleMessage(msg: Message) {
            val activity = mActivityRef.get()
            if (activity != null) {
                if (activity.javaClass.name == resumedActivity) {
                    if (!activity.mIsStopped) {
                        LogUtils.e("climax.4secure", "[SingleFragmentActivity][Idle] logout with " + activity.javaClass.name)
                        // The idle warning text is passed to logout only when the flavor enables
                        // the logout toast.
                        if (FlavorFactory.getFlavorInstance().isShowLogoutToast) {
                            UIHelper.logout(activity, UIHelper.getResString(R.string.v2_mg_idle_warning))
                        } else {
                            UIHelper.logout(activity, null)
                        }
                        resumedActivity = ""
                    }
                    else {
                        LogUtils.e("climax.4secure", "[SingleFragmentActivity][Idle] logoutWhileAppInBackground with " + activity.javaClass.name)
                        UIHelper.logoutWhileAppInBackground(activity)
                        resumedActivity = ""
                    }
                }
                else {
                    LogUtils.w("climax.4secure", "[SingleFragmentActivity][Idle] ignore idle detection timeout with " + activity.javaClass.name)
                }
            }
        }

        companion object {
            /**
             * The only message code used, equal to 1.
             */
            val MSG_TRIGGERED: Int = (1 shl 0)
        }
    }

    /**
     * Set false in onResume and true in onStop; the handler uses it to choose between a foreground
     * and a background logout.
     */
    private var mIsStopped: Boolean = false

    companion object {
        /**
         * Shared by every instance of every subclass and holds only a class name, so two live
         * instances of the same class cannot be told apart here.
         */
        private var resumedActivity: String = ""
    }
}
