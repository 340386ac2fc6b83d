/*
 * Home screen of the panel, with a mode-change child fragment at the top, a bottom area that a
 * spinner switches between a device list and a camera pager, and a full-screen countdown overlay.
 * onCreateView builds the views and adds the mode-change fragment, and the spinner listener adds,
 * shows or hides the bottom child fragments and saves the choice. onResume refetches the panel
 * areas and registers the camera fragment for area changes again, after onStop removed every
 * listener. startLoading runs LoadingProcess on loadingTimerHandler every 100 ms until the
 * countdown ends, then stopLoading hides the overlay and calls back into the mode-change fragment.
 */
package com.garlenex.fourSecure

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.allDevicesTab.AllDevicesFragment
import com.garlenex.fourSecure.allDevicesTab.DeviceListActivity
import com.garlenex.fourSecure.allDevicesTab.DeviceListFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.LevelType
import com.garlenex.fourSecure.homeTab.ViewPagerCameraFragment
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException

class SecomZ1HomeFragment : PollingCommandFragment() {
    /**
     * Spinner positions for the two bottom fragments. The same values are stored in shared
     * preferences as the last shown choice.
     */
    private val IPCAMS = 1
    private var ALL_DEVICES = 0
    private val ANIMATION_MOVING = 500

    private var mSpinner: Spinner? = null
    private var mCenterBar: RelativeLayout? = null
    private var mSpinnerContainer: FrameLayout? = null
    private var mModeChangeFragment: SecomZ1ModeChangeFragment? = null
    private var mCameraFragment: ViewPagerCameraFragment? = null
    private var mAllDevicesFragment: AllDevicesFragment? = null

    private var loadingBlock: RelativeLayout? = null
    private var loadingImage: ImageView? = null
    private var loadingCountText: TextView? = null
    private var loadingAnimation: RotateAnimation? = null
    /**
     * No-argument Handler, bound to the looper of the thread that constructs the fragment. Each
     * LoadingProcess tick is posted here, so clearing it in onDestroyView stops every countdown at
     * once.
     */
    private val loadingTimerHandler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        requireActivity().window.setBackgroundDrawable(null)
        val view: View? = inflater.inflate(R.layout.fragment_home_secom_z1, container, false)
        mSpinner = view!!.findViewById(R.id.bottom_fragment_spinner)
        // Disabling only blocks touches. The spinner still reports its initial selection of
        // position 0 once laid out, which loads the device list.
        initSpinner()
        mSpinner!!.isEnabled = false

        mCenterBar = view.findViewById(R.id.center_bar)
        mSpinnerContainer = view.findViewById(R.id.spinner_container)
        // Only Manager users see the center bar and spinner container. onResume checks the level
        // again and hides them with GONE as well.
        if (GlobalInfo.sSecomUserLevel != LevelType.Manager) {
            mCenterBar!!.visibility = View.GONE
            mSpinnerContainer!!.visibility = View.GONE
        } else {
            mCenterBar!!.visibility = View.VISIBLE
            mSpinnerContainer!!.visibility = View.VISIBLE
        }

        if (FlavorFactory.getFlavorInstance().isEnableAddDevice) {
            initAddDeviceButton(view)
        }

        val fragmentManager = childFragmentManager
        mModeChangeFragment = SecomZ1ModeChangeFragment.newInstance()
        // Gives the child fragment a reference back to this fragment before the transaction is
        // committed.
        mModeChangeFragment!!.m_HomeFragment = this
        if (mModeChangeFragment != null) {
            fragmentManager.beginTransaction()
                .add(R.id.mode_change_container, mModeChangeFragment!!).commit()
        }

        loadingBlock = view.findViewById(R.id.loding_block)
        if (loadingBlock != null) {
            // Setting a listener, even a null one, makes the overlay clickable, so touches on it
            // do not reach the views underneath.
            loadingBlock!!.setOnClickListener(null)
        }
        loadingImage = view.findViewById(R.id.countdown_img)
        loadingCountText = view.findViewById(R.id.countdown_text)
        // One animation instance is created here and reused by every startLoading call.
        loadingAnimation = getRotateAnimation()

        return view
    }

    /**
     * The adapter holds a single entry at position 0, which equals ALL_DEVICES. The listener
     * reuses each bottom fragment once it has been created, so switching back only shows it again.
     */
    private fun initSpinner() {
        val spinnerArray = arrayOf(getString(R.string.v2_hd_all_device))
        val spinnerArrayAdapter = ArrayAdapter<String>(
            context!!, R.layout.home_fragment_bottom_spinner_text, spinnerArray
        )
        spinnerArrayAdapter.setDropDownViewResource(R.layout.home_fragment_spinner_dropdown_text)
        mSpinner!!.adapter = spinnerArrayAdapter
        mSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val fm = childFragmentManager
                // Obtained on every selection. Both branches write the chosen position and commit
                // synchronously.
                val editor: SharedPreferences.Editor = requireActivity().getSharedPreferences(
                    GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID,
                    Context.MODE_PRIVATE
                ).edit()

                if (position == ALL_DEVICES) {
                    if (mAllDevicesFragment == null) {
                        mAllDevicesFragment = AllDevicesFragment.newInstance()
                        mAllDevicesFragment!!.showFilter = false
                    }

                    // Snapshot of the child fragments already attached. The transactions below are
                    // committed asynchronously, so a fragment added here is not in the list until
                    // the manager runs them.
                    val fragments = fm.fragments
                    if (fragments.contains(mCameraFragment) && mCameraFragment != null) {
                        fm.beginTransaction().hide(mCameraFragment!!).commit()
                    }
                    // The first selection adds the fragment to the container, and later selections
                    // only show it again, so its state is kept.
                    if (!fragments.contains<Fragment?>(mAllDevicesFragment)) {
                        fm.beginTransaction().add(R.id.spinner_container, mAllDevicesFragment!!)
                            .commit()
                    } else {
                        fm.beginTransaction().show(mAllDevicesFragment!!).commit()
                    }

                    mAllDevicesFragment!!.isShowAddButtonOnToolbar = false

                    // Remember which bottom fragment was last shown
                    editor.putInt(Constants.getSharedPrefKeySpinnerFragment(), ALL_DEVICES)
                    editor.commit()
                } else if (position == IPCAMS) {
                    if (mCameraFragment == null) {
                        mCameraFragment = ViewPagerCameraFragment.newInstance()
                        // Starts the camera pager on the area currently shown and subscribes it to
                        // area changes. This happens only at creation, so onResume repeats the
                        // subscription after onStop clears it.
                        mCameraFragment!!.setArea(mModeChangeFragment!!.getCurrentAreaShown())
                        mModeChangeFragment!!.addOnAreaChangedListener(mCameraFragment!!)
                    }

                    val fragments = fm.fragments
                    if (fragments.contains(mAllDevicesFragment) && mAllDevicesFragment != null) {
                        fm.beginTransaction().hide(mAllDevicesFragment!!).commit()
                    }
                    if (!fragments.contains<Fragment?>(mCameraFragment)) {
                        fm.beginTransaction().add(R.id.spinner_container, mCameraFragment!!)
                            .commit()
                    } else {
                        fm.beginTransaction().show(mCameraFragment!!).commit()
                    }

                    editor.putInt(Constants.getSharedPrefKeySpinnerFragment(), IPCAMS)
                    editor.commit()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Only called when the flavor allows adding devices. The button opens the device list in
     * learning mode, and for users who are not master users it is hidden again right after being
     * shown.
     */
    private fun initAddDeviceButton(v: View) {
        val addDeviceButton = v.findViewById<Button>(R.id.add_button)
        addDeviceButton.visibility = View.VISIBLE
        addDeviceButton.setOnClickListener {
            startNewActivity(
                false,
                DeviceListActivity.newIntent(
                    context,
                    DeviceListFragment.PanelMode.LEARNING_MODE
                )
            )
        }
        if (GlobalInfo.sIsMasterUser) {
            addDeviceButton.visibility = View.VISIBLE
        } else {
            addDeviceButton.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()

        // Drops every area listener, including the camera fragment. onResume adds it back, so the
        // two calls stay paired across stop and resume.
        mModeChangeFragment!!.removeAllOnAreaChangedListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A countdown still running when the screen is left would go on ticking on the old views.
        loadingTimerHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()

        // Asynchronous refresh, so the area data in PanelCenter may still be the old data while
        // the rest of onResume runs.
        getPanelArea()
        if (mCameraFragment != null) {
            mModeChangeFragment!!.addOnAreaChangedListener(mCameraFragment!!)
        }
        if (GlobalInfo.sSecomUserLevel != LevelType.Manager) {
            mCenterBar!!.visibility = View.GONE
            mSpinnerContainer!!.visibility = View.GONE
        } else {
            mCenterBar!!.visibility = View.VISIBLE
            mSpinnerContainer!!.visibility = View.VISIBLE
        }
    }

    /**
     * On success, stores the area list and its size in the shared PanelCenter panel, for other
     * screens to read. On failure, only a warning is logged and the old panel data stays.
     */
    private fun getPanelArea() {
        DefaultServerApiNetworkService.getPanelArea { result ->
            if (result is Result.Success<*>) {
                val response = result.data as PanelAreaGetResponse

                val areaList = response.areaInfoList

                PanelCenter.instace.panel.actualNumberOfAreas = areaList.size
                PanelCenter.instace.panel.areaInfo = areaList
            } else if (result is Result.Failure) {
                val e = (result as Result.Failure).exception
                val apiException = e as ServerApiNetworkException
                Log.w(javaClass.simpleName, "", apiException)
            }
        }
    }

    companion object {
        fun newInstance(): SecomZ1HomeFragment {
            return SecomZ1HomeFragment()
        }
    }

    /**
     * Shows the overlay, makes it catch clicks and focus, starts the spinning icon, and posts a
     * new LoadingProcess with no delay, so the first tick runs on the next looper pass. nCount is
     * the countdown length in seconds.
     */
    fun startLoading(nCount: Int) {
        loadingBlock!!.visibility = View.VISIBLE
        loadingBlock!!.isClickable = true
        loadingBlock!!.isFocusable = true
        loadingImage!!.setImageResource(R.drawable.icon_countdown)
        loadingImage!!.animation = loadingAnimation
        loadingAnimation!!.start()
        loadingTimerHandler.postDelayed(LoadingProcess(nCount), 0)
    }

    /**
     * Called by LoadingProcess when the countdown ends. Hiding the overlay ends the blocking of
     * touches, and afterLoading lets the mode-change fragment continue.
     */
    fun stopLoading() {
        loadingBlock!!.visibility = View.GONE
        mModeChangeFragment!!.afterLoading()
    }

    /**
     * Rotates the icon about its own centre, one full turn every 3000 ms at constant speed,
     * repeating until the view is hidden.
     */
    fun getRotateAnimation(): RotateAnimation {
        val rotateAnimation: RotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.setInterpolator(LinearInterpolator())
        rotateAnimation.setDuration(3000)
        rotateAnimation.setRepeatCount(Animation.INFINITE)

        return rotateAnimation
    }

    /**
     * Self-rescheduling countdown tick. The delay is in seconds and is raised to at least one
     * second, so 0 or a negative value gives a 1000 ms countdown.
     */
    inner class LoadingProcess internal constructor(delay: Int) : Runnable {
        private var tmStart: Long = 0
        private var delayMS = 0
        /**
         * Starts at 100 only so that the first run takes the else branch and computes the real
         * value.
         */
        private var countdown: Long = 100
        private var nowStatus: String? = null

        init {
            delayMS = delay * 1000
            if (delayMS < 1000) {
                delayMS = 1000
            }
            tmStart = System.currentTimeMillis()
            loadingCountText!!.setText("")
        }

        override fun run() {
            // Reached only on the tick after the computed value fell to 0 or below. Removing this
            // runnable ends the chain, because nothing posts it again.
            if (countdown <= 0) {
                stopLoading()
                loadingTimerHandler.removeCallbacks(this)
            } else {
                // Remaining time in seconds, rounded to the nearest second
                countdown = (delayMS - (System.currentTimeMillis() - tmStart) + 500) / 1000
                // Values below zero, such as at 4600 ms elapsed, are not shown, and the text keeps
                // its last number.
                if (countdown >= 0) {
                    loadingCountText!!.setText(java.lang.String.format("%d", countdown))
                }
                // Ticking every 100 ms keeps the shown seconds within a tenth of a second of the
                // real time left.
                loadingTimerHandler.postDelayed(this, 100)
            }
        }
    }
}
