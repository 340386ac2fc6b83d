/*
 * Shows the alarm panel's mode buttons (disarm, arm, home) for one area at a time, plus a row of
 * area tabs, and sends the mode a user picks to the server. On resume, a panel data request runs.
 * On success it chains into a devices request, and that one's success runs updateAreaUIByLearned,
 * which builds the tabs for areas that have devices and redraws the buttons. Tapping a mode button
 * either opens a PIN dialog (one of two layouts chosen by the flavor) or uses a stored PIN linked
 * to fingerprint login. Both paths end in doVerifyingPincode, which posts the command and lets two
 * listener classes redraw the buttons or show a server message. State shared across these steps is
 * the selected area, the visible tab list, the button for the current mode and the last requested
 * mode; onCreateView must run before onResume because it creates the views and the panel listener.
 */
package com.garlenex.fourSecure

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.homeTab.ModeChangeFragment
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Panel
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * Relies on inherited members not declared here: sendRESTCommand, mDialogs, mPanelStatusListener
 * and mDevicesCenterListener.
 */
class SecomZ1ModeChangeFragment : PollingCommandFragment() {

    private lateinit var mAreasBlock: LinearLayout
    private lateinit var mDisarmButton: ImageView
    private lateinit var mArmButton: ImageView
    private lateinit var mHomeButton: ImageView
    /**
     * The button that reflects the panel's current mode for the shown area; the click guard
     * compares against it, and it starts as the disarm button until panel data arrives.
     */
    private lateinit var mCurrentModeButton: ImageView

    private var mArea1Textview: TextView? = null
    private var mArea2Textview: TextView? = null
    private var mArea3Textview: TextView? = null
    private var mArea4Textview: TextView? = null
    private var mArea5Textview: TextView? = null
    var m_HomeFragment: CommandFragment? = null
    /**
     * One-based area number of the selected tab; the fingerprint PIN store is keyed by the
     * zero-based value, so area 2 is looked up as "1".
     */
    private var mCurrentAreaShown = 1
    fun getCurrentAreaShown(): Int {
        return mCurrentAreaShown
    }
    /**
     * Visible area tabs in display order. An empty list tells updateAreaUIByLearned to rebuild the
     * tabs, and resetAreaTextAppearance empties it on every resume.
     */
    private var mAreas: ArrayList<AreaTextview> =
        ArrayList<AreaTextview>()
    /**
     * These numbers are used only to build the tab labels.
     */
    private val AREA1 = "1"
    private val AREA2 = "2"
    private val AREA3 = "3"
    private val AREA4 = "4"
    private val AREA5 = "5"
    /**
     * Set as a side effect of getBioAreaPincode for the current area, so it holds a valid value
     * only after that method has run.
     */
    private var mBioActived = false
    /**
     * Mode most recently sent by doVerifyingPincode; afterLoading redraws the buttons from it.
     */
    private var mMode = ""
    /**
     * Listeners receive the one-based area number each time the tabs are built or a tab is tapped.
     */
    private val mAreaChangedListeners: ArrayList<ModeChangeFragment.AreaChangedListener> = ArrayList<ModeChangeFragment.AreaChangedListener>()

    /**
     * While true, updateModeUI leaves the buttons alone; afterLoading clears it and redraws from
     * mMode instead of panel data.
     */
    var bLoading = false

    companion object {
        fun newInstance(): SecomZ1ModeChangeFragment {
            return SecomZ1ModeChangeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView: View = inflater.inflate(R.layout.fragment_home_mode_change_secom, container, false)
        mAreasBlock = rootView.findViewById(R.id.areas)

        mDisarmButton = rootView.findViewById(R.id.center_button)
        mArmButton = rootView.findViewById(R.id.right_button)
        mHomeButton = rootView.findViewById(R.id.left_button)
        // Disarm is the assumed starting mode until updateModeButtons sets the real one.
        mCurrentModeButton = mDisarmButton

        mArea1Textview = rootView.findViewById(R.id.area1_text_view)
        mArea2Textview = rootView.findViewById(R.id.area2_text_view)
        mArea3Textview = rootView.findViewById(R.id.area3_text_view)
        mArea4Textview = rootView.findViewById(R.id.area4_text_view)
        mArea5Textview = rootView.findViewById(R.id.area5_text_view)
        mAreasBlock = rootView.findViewById(R.id.areas)
        // Each label is the localized area word, a space and the number, for example the word for
        // area followed by " 3".
        val area1Text: String = getResources().getString(R.string.v2_area) + " " + AREA1
        val area2Text: String = getResources().getString(R.string.v2_area) + " " + AREA2
        val area3Text: String = getResources().getString(R.string.v2_area) + " " + AREA3
        val area4Text: String = getResources().getString(R.string.v2_area) + " " + AREA4
        val area5Text: String = getResources().getString(R.string.v2_area) + " " + AREA5
        mArea1Textview?.setText(area1Text)
        LogUtils.d("climax.4secure", "mArea1Textview = $area1Text")
        mArea2Textview?.setText(area2Text)
        mArea3Textview?.setText(area3Text)
        mArea4Textview?.setText(area4Text)
        mArea5Textview?.setText(area5Text)

        // onClick events
        val buttons = listOf(
            mDisarmButton,
            mArmButton,
            mHomeButton
        )


        // All three mode buttons share one handler that tells them apart by the clicked view.
        for (button in buttons) {
            button.setOnClickListener { modeButton ->

                if (mCurrentModeButton == mArmButton) {
                    if (modeButton == mHomeButton) {
                        if (!FlavorFactory.getFlavorInstance().isAllowArmToHome()) {
                            val alertDialogBuilder = AlertDialog.Builder(requireContext())
                            alertDialogBuilder.setMessage(R.string.v2_mg_op_not_allowed_system_armed)
                            val alertDialog = alertDialogBuilder.create()
                            alertDialog.setCancelable(true)
                            alertDialog.setCanceledOnTouchOutside(true)
                            // Kept in the inherited dialog list along with the other dialogs this
                            // fragment opens.
                            mDialogs.add(alert@ alertDialog)
                            alertDialog.show()
                            return@setOnClickListener
                        }
                    }
                }

                // With fingerprint login, getBioAreaPincode must run before mBioActived is read,
                // because it sets that flag. A missing or empty stored PIN, or an inactive flag,
                // falls back to the manual PIN dialog.
                if (GlobalInfo.sIsFingerprintLogin) {
                    val biopediamap = getBioAreaPincode()
                    val pincode = biopediamap[(mCurrentAreaShown - 1).toString()]
                    if (pincode == "" || pincode == null || mBioActived == false) {
                        showPinCodeUI(modeButton)
                    }
                    else {
                        // The checks above rule out null here, so the stored PIN is sent without
                        // asking the user.
                        doVerifyingPincode((mCurrentAreaShown).toString(), modeButton, pincode!!)
                    }
                }
                else {
                    showPinCodeUI(modeButton)
                }
            }
        }

        // Built here so onResume can pass it both to the panel request and to the websocket
        // channel.
        mPanelStatusListener = PanelStatusListener(this@SecomZ1ModeChangeFragment)
        return rootView
    }


    override fun onResume() {
        super.onResume()

        // Also empties mAreas, so the devices callback that follows rebuilds the tabs from fresh
        // data.
        resetAreaTextAppearance()
        if (mPanelStatusListener != null) {
            // The panel listener only requests device data; the tabs and buttons are redrawn when
            // the devices request succeeds.
            PanelCenter.getInstace().requestDataUpdate(null, this, mPanelStatusListener!!, true)
        }

        // Registered under the class name; onPause removes it with the same channel and key, so
        // the two strings must stay in step.
        WebsocketReceiver.getInstance().setOnDataChangeListener("MODE_CHANGE", javaClass.toString(), mPanelStatusListener)
    }
    override fun onPause() {
        super.onPause()

        WebsocketReceiver.getInstance().removeOnDataChangeListener("MODE_CHANGE", javaClass.toString())
    }

    /**
     * Holds the fragment weakly so a pending callback does not keep it alive. On panel success it
     * requests device data with a devices listener that is created lazily and then reused.
     */
    class PanelStatusListener(fragment: SecomZ1ModeChangeFragment) : DataCenter.OnDataCenterUpdatedListener {

        var mFragmentWeakReference: WeakReference<SecomZ1ModeChangeFragment>

        init {
            mFragmentWeakReference = WeakReference(fragment)
        }

        override fun onDataUpdatedSuccessful() {
            mFragmentWeakReference.get()?.let {
                // A detached fragment has no context for the later view work, so the update stops
                // here.
                if (!it.isAdded) return
                // Created on the first panel success only; later updates reuse the same listener
                // object.
                if (it.mDevicesCenterListener == null) {
                    it.mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
                        override fun onDataUpdatedSuccessful() {
                            it.updateAreaUIByLearned()
                        }
                        override fun onDataUpdatedFailed() {}
                        override fun onDataUpdatedSuccessfulForControl() {}
                    }
                }
                val devicesCenter = DevicesCenter.getInstace()
                devicesCenter.requestDataUpdate(null, it, it.mDevicesCenterListener!!, false)
            }
        }

        override fun onDataUpdatedFailed() {
        }

        override fun onDataUpdatedSuccessfulForControl() {

        }

    }
    /**
     * Restores every tab in the row to an unselected look: index 0 gets the left selector, the
     * last index the right one and any others the center one. With five children, childCount holds
     * 4, so 0 is left, 4 is right and 1 to 3 are center; a single child takes the left branch.
     */
    fun resetAreaTextAppearance() {

        var privousView: View
        val childCount = mAreasBlock.childCount - 1

        for (i in 0..childCount) {
            privousView = mAreasBlock.getChildAt(i)
            if (i == 0) {
                privousView.setBackground(
                    ActivityCompat.getDrawable(
                        requireContext(),
                        R.drawable.selector_home_area_button_left
                    )
                )
                privousView.setSelected(false)
            } else if (i == childCount) {
                privousView.setBackground(
                    ActivityCompat.getDrawable(
                        requireContext(),
                        R.drawable.selector_home_area_button_right
                    )
                )
                privousView.setSelected(false)
            } else {
                privousView.setBackground(
                    ActivityCompat.getDrawable(
                        requireContext(),
                        R.drawable.selector_home_area_button_center
                    )
                )
                privousView.setSelected(false)
            }
        }

        // Emptying this list is what makes the next updateAreaUIByLearned rebuild the tabs.
        mAreas.clear()

    }

    /**
     * The same listener added twice is kept only once.
     */
    fun addOnAreaChangedListener(listener: ModeChangeFragment.AreaChangedListener) {
        if (!mAreaChangedListeners.contains(listener)) {
            mAreaChangedListeners.add(listener)
        }
    }

    fun removeAllOnAreaChangedListener() {
        mAreaChangedListeners.clear()
    }

    /**
     * Rebuilds the tabs only when mAreas is empty, then always redraws the mode buttons. If the
     * panel's area count is below 1 or above the number of child views, no tabs are built, but the
     * buttons are still redrawn for the current area.
     */
    fun updateAreaUIByLearned() {
        val panel = PanelCenter.getInstace().panel

        val devices = DevicesCenter.getInstace()

        if (mAreas.isEmpty()) {

            var numberOfAreas = panel.mNumberOfAreas
            val childCount = mAreasBlock.childCount

            if (1 <= numberOfAreas && numberOfAreas <= childCount) {

                // Child i stands for area i+1 and is shown only if that area has devices. For
                // example, with three areas and devices in areas 1 and 3, mAreas holds areas 1 and
                // 3 and the area 2 view is hidden.
                for (i in 0..numberOfAreas - 1) {

                    val view = mAreasBlock.getChildAt(i)
                    val areasDevices = devices.getDevicesByArea((i + 1).toString())

                    if (areasDevices.isNotEmpty()) {
                        view.visibility = View.VISIBLE
                        mAreas.add(
                            AreaTextview(
                                i + 1,
                                view as TextView
                            )
                        )
                    } else {
                        view.visibility = View.GONE
                    }
                }
                // One visible tab gets the single-button background. With several tabs, the last
                // one gets the right-edge background and the others keep what
                // resetAreaTextAppearance gave them.
                if (mAreas.size == 1) {
                    mAreas[mAreas.size - 1].mTextview.setBackground(
                        ActivityCompat.getDrawable(
                            requireContext(),
                            R.drawable.selector_home_area_button_only_one
                        )
                    )
                } else if (mAreas.size == 0) {
                    // When no area has devices, area 1 is shown anyway, so mAreas is never empty
                    // when mAreas.first() runs below.
                    val view = mAreasBlock.getChildAt(0)
                    view.visibility = View.VISIBLE
                    mAreas.add(
                        AreaTextview(
                                1,
                                view as TextView
                        ))
                    mAreas[0].mTextview.setBackground(
                        ActivityCompat.getDrawable(
                            requireContext(),
                            R.drawable.selector_home_area_button_only_one
                        )
                    )
                } else {
                    mAreas[mAreas.size - 1].mTextview.setBackground(
                        ActivityCompat.getDrawable(
                            requireContext(),
                            R.drawable.selector_home_area_button_right
                        )
                    )
                }

                val size = mAreas.size - 1

                // Tapping a tab deselects all tabs, selects the tapped one, makes its area
                // current, redraws the buttons for it and notifies the listeners.
                for (i in 0..size) {
                    mAreas[i].mTextview.setOnClickListener {

                        val size = mAreas.size - 1
                        for (i in 0..size) {
                            mAreas[i].mTextview.setSelected(false)
                        }

                        // The inner loop's i has gone out of scope here, so this i is the tab
                        // index captured by the outer loop.
                        mAreas[i].mTextview.setSelected(true)
                        mCurrentAreaShown = mAreas[i].mArea

                        updateModeUI()

                        for (listener in mAreaChangedListeners) {
                            listener.onAreaChanged(mCurrentAreaShown)
                        }

                    }
                }
                // After each rebuild the first visible tab becomes the selection; its index is
                // always 0, and listeners hear about it even if the area did not change.
                val selectedArea = mAreas.first()
                val selectedAreaIndex = mAreas.indexOf(selectedArea)
                mCurrentAreaShown = mAreas.first().mArea
                mAreas[selectedAreaIndex].mTextview.setSelected(true)
                for (listener in mAreaChangedListeners) {
                    listener.onAreaChanged(mAreas[selectedAreaIndex].mArea)
                }
            }
        }

        updateModeUI()
    }

    /**
     * Looks up the panel status whose area string equals the current area number, for example "3"
     * for area 3. If no status matches, the buttons stay as they are.
     */
    private fun updateModeUI() {

        if (bLoading) return

        val panel = PanelCenter.getInstace().panel

        val mode: Panel.PanelStatus? = panel.mAreaModes.firstOrNull { modes ->
            modes.mArea == mCurrentAreaShown.toString()
        }
        mode?.let {
            updateModeButtons(it.mMode, it.mBurglar)
        }
    }

    /**
     * Points mCurrentModeButton at the button for the given mode and sets the three images. An
     * unknown mode keeps the previous button and changes no image.
     */
    private fun updateModeButtons(mode: String, burglar :Boolean = false ) {

        mCurrentModeButton = when (mode) {
            Panel.ARM -> mArmButton
            Panel.HOME -> mHomeButton
            Panel.DISARM -> mDisarmButton
            else -> mCurrentModeButton
        }

        if (burglar) { // burglar alarm shows the active mode in red
            when (mode) {
                Panel.DISARM -> {
                    mDisarmButton.setImageResource(R.drawable.mode_disarm_off)
                    mArmButton.setImageResource(R.drawable.mode_arm_off)
                    mHomeButton.setImageResource(R.drawable.mode_home_off)
                }
                Panel.ARM -> {
                    mDisarmButton.setImageResource(R.drawable.mode_disarm_off)
                    mArmButton.setImageResource(R.drawable.mode_arm_red)
                    mHomeButton.setImageResource(R.drawable.mode_home_off)
                }
                Panel.HOME -> {
                    mDisarmButton.setImageResource(R.drawable.mode_disarm_off)
                    mArmButton.setImageResource(R.drawable.mode_arm_off)
                    mHomeButton.setImageResource(R.drawable.mode_home_red)
                }
            }
        }
        else {
            // Without a burglar alarm, arm or home shows its "on" image. Disarm leaves all three
            // buttons in the off image, as in the burglar case.
            when (mode) {
                Panel.DISARM -> {
                    mDisarmButton.setImageResource(R.drawable.mode_disarm_off)
                    mArmButton.setImageResource(R.drawable.mode_arm_off)
                    mHomeButton.setImageResource(R.drawable.mode_home_off)
                }
                Panel.ARM -> {
                    mDisarmButton.setImageResource(R.drawable.mode_disarm_off)
                    mArmButton.setImageResource(R.drawable.mode_arm_on)
                    mHomeButton.setImageResource(R.drawable.mode_home_off)
                }
                Panel.HOME -> {
                    mDisarmButton.setImageResource(R.drawable.mode_disarm_off)
                    mArmButton.setImageResource(R.drawable.mode_arm_off)
                    mHomeButton.setImageResource(R.drawable.mode_home_on)
                }
            }
        }
    }

    /**
     * The flavor's layout id decides the dialog type: an AlertDialog for fragment_pin_code, or a
     * full-screen translucent Dialog for fragment_pin_code_2. Any other id leaves dialog null, so
     * nothing is shown.
     */
    private fun showPinCodeUI(modeButton: View) {

        val flavorLayoutID = FlavorFactory.getFlavorInstance().pinCodeLayoutResourceID()
        val inflater = requireActivity().layoutInflater
        // Inflated without a parent because the dialog becomes its container.
        val layout: View = inflater.inflate(flavorLayoutID, null)

        var dialog: Dialog? = null

        when (flavorLayoutID) {
            R.layout.fragment_pin_code -> {
                val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                alertDialogBuilder.setView(layout)
                dialog = alertDialogBuilder.create()
                initPinCodeUI(layout, dialog, modeButton)
            }
            R.layout.fragment_pin_code_2 -> {
                dialog = Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(layout)
                // Stretches the dialog window to fill the screen so the translucent keypad layout
                // covers it.
                dialog.window!!.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                initPinCodeUI2(layout, dialog, modeButton)
            }
        }

        dialog?.let {
            it.setCancelable(true)
            // The dialog can be closed with back but not by a tap outside it.
            it.setCanceledOnTouchOutside(false)
            mDialogs.add(alert@ it)
            it.show()
        }
    }

    /**
     * Fixed-length keypad whose PIN length equals the number of bullets, four. The listener object
     * keeps the typed code and the next bullet to fill between clicks, and it submits by itself
     * once the fourth digit is typed.
     */
    private fun initPinCodeUI(layout: View, dialog: Dialog, modeButton: View) {
        // Bullets
        val bullet1 = layout.findViewById<ImageView>(R.id.bullet1)
        val bullet2 = layout.findViewById<ImageView>(R.id.bullet2)
        val bullet3 = layout.findViewById<ImageView>(R.id.bullet3)
        val bullet4 = layout.findViewById<ImageView>(R.id.bullet4)
        val bullets: Array<ImageView> =
            arrayOf(bullet1, bullet2, bullet3, bullet4)

        // Buttons
        val button1 = layout.findViewById<TextView>(R.id.button1)
        val button2 = layout.findViewById<TextView>(R.id.button2)
        val button3 = layout.findViewById<TextView>(R.id.button3)
        val button4 = layout.findViewById<TextView>(R.id.button4)
        val button5 = layout.findViewById<TextView>(R.id.button5)
        val button6 = layout.findViewById<TextView>(R.id.button6)
        val button7 = layout.findViewById<TextView>(R.id.button7)
        val button8 = layout.findViewById<TextView>(R.id.button8)
        val button9 = layout.findViewById<TextView>(R.id.button9)
        val button0 = layout.findViewById<TextView>(R.id.button0)
        val buttonC =
            layout.findViewById<TextView>(R.id.buttonC)
        val buttonB =
            layout.findViewById<ImageView>(R.id.buttonB)

        // onClick events
        val buttons = listOf(
            button1,
            button2,
            button3,
            button4,
            button5,
            button6,
            button7,
            button8,
            button9,
            button0,
            buttonC,
            buttonB
        )

        val clickListener: View.OnClickListener =
            object : View.OnClickListener {
                var code = ""
                // Always the next bullet to fill, or the last bullet once all four are filled.
                var currentBullet: ImageView = bullets[0]
                override fun onClick(view: View) {
                    // Digits are taken only while the code is shorter than four; extra taps leave
                    // the code unchanged.
                    if (view == button1 && code.length < bullets.size) {
                        code += "1"
                    } else if (view == button2 && code.length < bullets.size) {
                        code += "2"
                    } else if (view == button3 && code.length < bullets.size) {
                        code += "3"
                    } else if (view == button4 && code.length < bullets.size) {
                        code += "4"
                    } else if (view == button5 && code.length < bullets.size) {
                        code += "5"
                    } else if (view == button6 && code.length < bullets.size) {
                        code += "6"
                    } else if (view == button7 && code.length < bullets.size) {
                        code += "7"
                    } else if (view == button8 && code.length < bullets.size) {
                        code += "8"
                    } else if (view == button9 && code.length < bullets.size) {
                        code += "9"
                    } else if (view == button0 && code.length < bullets.size) {
                        code += "0"
                    } else if (view == buttonC) {
                        dialog.dismiss()
                    } else if (view == buttonB && code.length > 0) {
                        // Backspace empties the last filled bullet and leaves currentBullet on it
                        // so the next digit refills it. For example, with code "12" and
                        // currentBullet at index 2, backspace gives code "1" with currentBullet at
                        // index 1, and typing 5 gives "15" with currentBullet back at index 2.
                        currentBullet = bullets[code.length - 1]
                        code = code.substring(0, code.length - 1)
                        currentBullet.setImageResource(R.drawable.pw_input)
                    }
                    // Runs only for digit taps: it marks the current bullet as filled, then moves
                    // to the next one unless all four are filled.
                    if (code.length <= bullets.size) {
                        if (view != buttonC && view != buttonB) {
                            currentBullet.setImageResource(R.drawable.pw_inputted)
                            if (code.length < bullets.size) {
                                currentBullet = bullets[code.length]
                            }
                        }
                    }

                    if (code.length == bullets.size) {
                        // The submit is moved to a one-millisecond non-daemon timer whose task
                        // cancels its own timer. It stops if the fragment has no activity, and
                        // otherwise dismisses the dialog and sends the code on the UI thread.
                        val timer = Timer(false)
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                timer.cancel()
                                val activity = activity ?: return
                                activity.runOnUiThread {
                                    dialog.dismiss()
                                    doVerifyingPincode((mCurrentAreaShown).toString(), modeButton, code)
                                }
                            }
                        }, 1)
                    }
                }
            }

        for (button in buttons) {
            button.setOnClickListener(clickListener)
        }
    }

    /**
     * Variable-length keypad for the full-screen layout: the code is mirrored into an EditText
     * whose soft keyboard is suppressed. Submission happens only through buttonB, which is enabled
     * once the length is between 4 and the flavor's digit limit; the clear icon resets everything.
     */
    private fun initPinCodeUI2(layout: View, dialog: Dialog, modeButton: View) {
        // edit text
        val pin_code_edit_text = layout.findViewById<EditText>(R.id.pin_code_edit_text)
        pin_code_edit_text.setShowSoftInputOnFocus(false)
        val pin_code_clear_image_view = layout.findViewById<ImageView>(R.id.pin_code_clear_image_view)
        // Keypad Buttons
        val button1 = layout.findViewById<TextView>(R.id.button1)
        val button2 = layout.findViewById<TextView>(R.id.button2)
        val button3 = layout.findViewById<TextView>(R.id.button3)
        val button4 = layout.findViewById<TextView>(R.id.button4)
        val button5 = layout.findViewById<TextView>(R.id.button5)
        val button6 = layout.findViewById<TextView>(R.id.button6)
        val button7 = layout.findViewById<TextView>(R.id.button7)
        val button8 = layout.findViewById<TextView>(R.id.button8)
        val button9 = layout.findViewById<TextView>(R.id.button9)
        val button0 = layout.findViewById<TextView>(R.id.button0)
        val buttonC =
            layout.findViewById<TextView>(R.id.buttonC)
        val buttonB =
            layout.findViewById<TextView>(R.id.buttonB)
        // Submit starts disabled because an empty code is below the four-digit minimum.
        buttonB.isEnabled = false

        // onClick events
        val buttons = listOf(
            button1,
            button2,
            button3,
            button4,
            button5,
            button6,
            button7,
            button8,
            button9,
            button0,
            buttonC,
            buttonB,
            pin_code_clear_image_view,
        )

        val clickListener: View.OnClickListener =
            object : View.OnClickListener {
                var code = ""
                private val pinCodeDigitsMin = 4
                // Upper limit on PIN length set by the flavor; digits beyond it are ignored.
                private val pinCodeDigits = FlavorFactory.getFlavorInstance().pincodeDigits()
                override fun onClick(view: View) {
                    if (view == button1 && code.length < pinCodeDigits) {
                        code += "1"
                    } else if (view == button2 && code.length < pinCodeDigits) {
                        code += "2"
                    } else if (view == button3 && code.length < pinCodeDigits) {
                        code += "3"
                    } else if (view == button4 && code.length < pinCodeDigits) {
                        code += "4"
                    } else if (view == button5 && code.length < pinCodeDigits) {
                        code += "5"
                    } else if (view == button6 && code.length < pinCodeDigits) {
                        code += "6"
                    } else if (view == button7 && code.length < pinCodeDigits) {
                        code += "7"
                    } else if (view == button8 && code.length < pinCodeDigits) {
                        code += "8"
                    } else if (view == button9 && code.length < pinCodeDigits) {
                        code += "9"
                    } else if (view == button0 && code.length < pinCodeDigits) {
                        code += "0"
                    } else if (view == buttonC) {
                        dialog.dismiss()
                    } else if (view == buttonB && code.length >= pinCodeDigitsMin && code.length <= pinCodeDigits) {
                        val timer = Timer(false)
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                timer.cancel()
                                val activity = activity ?: return
                                activity.runOnUiThread {
                                    dialog.dismiss()
                                    doVerifyingPincode(mCurrentAreaShown.toString(), modeButton, code)
                                }
                            }
                        }, 1)
                    } else if (view == pin_code_clear_image_view) {
                        // Clearing resets both the field and the buffered code, and disables
                        // submit again.
                        pin_code_edit_text.text.clear()
                        code = ""
                        buttonB.isEnabled = false
                    }

                    // The field is rewritten after digits and clear; cancel and submit leave it as
                    // it is.
                    if (view != buttonC && view != buttonB) {
                        pin_code_edit_text.setText(code)
                    }

                    // Once enabled, submit stays enabled until clear is used. For example, with a
                    // limit of 6, it turns on at the fourth digit, digits five and six are
                    // accepted and a seventh is ignored.
                    if (pinCodeDigitsMin <= code.length && code.length <= pinCodeDigits) {
                        buttonB.isEnabled = true
                    }
                }
            }

        for (button in buttons) {
            button.setOnClickListener(clickListener)
        }
    }


    /**
     * Reads the fingerprint PIN store from the private preferences file named by
     * GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID. Keys start with the decrypted bound username (empty
     * if decryption gives null) followed by the mac ID. The prefix plus the zero-based current
     * area holds the activation flag, and the prefix alone holds a JSON map from zero-based area
     * strings to PINs. For example, user "u", mac "m" and area 2 give flag key "um1", map key "um"
     * and PIN key "1".
     */
    private fun getBioAreaPincode():HashMap<String,String> {
        val activity = requireActivity()
        val sharedPreferences = activity.getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID,Context.MODE_PRIVATE)
        var loginUsername = SharedPreferencesHelper(requireContext()).getFingerprintBindingUser("").decryptedWithAES128()
        if (loginUsername == null) {
            loginUsername = ""
        }
        val mac = GlobalInfo.sMacID
        // The flag is computed for mCurrentAreaShown, not for any area a caller passes on.
        mBioActived = sharedPreferences.getBoolean(loginUsername + mac + (mCurrentAreaShown - 1), false)
        val defvalue = ""
        val data = sharedPreferences.getString(loginUsername + mac, defvalue)

        val typetoken = object : TypeToken<HashMap<String, String>>() {}.type

        var biopediamap = HashMap<String,String>()
        // A missing entry comes back as the empty default and yields an empty map.
        if (data != "") {
            biopediamap = Gson().fromJson(data, typetoken)
        }
        return biopediamap
    }


    /**
     * Maps the tapped button to a mode, with any other view counting as disarm. It records that
     * mode and builds a JSON body with area, mode and PIN, then posts it with the session token. A
     * non-numeric area makes parseInt throw before anything is sent.
     */
    fun doVerifyingPincode(area: String, modeButton: View, pincode: String) {

        val body = JSONObject()

        val mode: String = if (modeButton == mHomeButton) {
            Panel.HOME
        } else if (modeButton == mArmButton) {
            Panel.ARM
        } else {
            Panel.DISARM
        }
        // Stored before the request so afterLoading can redraw this mode later.
        mMode = mode

        // a stored fingerprint PIN for this area takes precedence over the given one
        val biopediamap = getBioAreaPincode()
        val bioPincode = biopediamap[(Integer.parseInt(area) - 1).toString()]
        if (biopediamap.isEmpty() || bioPincode == "" || bioPincode == null || mBioActived == false) {
            try {
                body.put("area", area)
                body.put("mode", mode)
                body.put("pincode", pincode)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
        }
        else {
            try {
                body.put("area", area)
                body.put("mode", mode)
                body.put("pincode", bioPincode)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
        }


        // The success listener redraws the buttons with the requested mode; the error listener is
        // given the command name.
        sendRESTCommand(
            HomePortalCommands.PANEL_MODE_POST,
            GlobalInfo.sToken,
            body,
            VerifyingPinCodeResponseListener(
                this,
                true, mode
            ),
            VerifyingPinCodeErrorListener(
                this,
                true,
                HomePortalCommands.PANEL_MODE_POST
            ),
            true, null
        )
    }

    /**
     * Acts only when the base URL string contains "v2" and the server answered 400 with a body.
     * The body is parsed as a JSON map, and only code "996" leads to a dialog showing the server's
     * message; other codes are only logged, when the body parses.
     */
    private class VerifyingPinCodeErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(
            volleyError: VolleyError,
            referencedFragment: CommandFragment
        ) {

            if(UIHelper.getResString(R.string.base_url).contains("v2")) {
                val response = volleyError.networkResponse
                if (response != null && response.statusCode == 400) { //400 is BAD_REQUEST
                    val modeChangeFragment = referencedFragment as SecomZ1ModeChangeFragment
                    if(volleyError.networkResponse.data != null) {
                        try {
                            // The raw error bytes are decoded as UTF-8 before Gson turns them into
                            // a map.
                            val responseBody: String = String(volleyError.networkResponse.data, charset("utf-8"))
                            val data = Gson().fromJson(responseBody, Map::class.java)
                            data?.let {
                                LogUtils.d(
                                    "climax.4secure",
                                    "[ModeChangeFragment][doVerifyingPincode] body json = $data"
                                )
                                if(data.containsKey("code")) {
                                    val code = data["code"] as String
                                    // A missing or non-string message becomes an empty string, so
                                    // the dialog still opens.
                                    val message = data["message"] as? String ?: ""
                                    when(code) {
                                        "996" -> {
                                            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(modeChangeFragment.requireContext())
                                            alertDialogBuilder.setMessage(message)
                                            alertDialogBuilder.setPositiveButton(R.string.v2_ok
                                            ) { _, _ -> }
                                            val alertDialog = alertDialogBuilder.create()
                                            alertDialog.setCancelable(true)
                                            alertDialog.setCanceledOnTouchOutside(true)
                                            referencedFragment.mDialogs.add(alertDialog)
                                            alertDialog.show()
                                        }
                                    }
                                }
                            }

                        } catch (uee: UnsupportedEncodingException) {
                            uee.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a normal response using the mode that was requested. Success is decided by
     * CommandFragment.checkCommandResponseAndShowServerErrorToast; on success the buttons show
     * that mode without the burglar colouring.
     */
    private class VerifyingPinCodeResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        private val mode: String
    ) : VolleyResponseListener(
        outerclass,
        mShowProgressDialog
    ) {
        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {


            val success: Boolean = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val modeChangeFragment = referencedFragment as SecomZ1ModeChangeFragment
            if (success) {
                modeChangeFragment.updateModeButtons(mode, false)
            } else {
                // The message is read only after the code has been found; a missing code leaves it
                // "", so no case below matches and no dialog opens.
                var code = ""
                var message = ""
                try {
                    code = responseJsonObject.getString("code")
                    try {
                        message = responseJsonObject.getString("message")
                    } catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }

                }
                catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                // Only code "996" produces a dialog here, in the same form as the error
                // listener's.
                when(code) {
                    "996" -> {
                        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(modeChangeFragment.requireContext())
                        alertDialogBuilder.setMessage(message)
                        alertDialogBuilder.setPositiveButton(R.string.v2_ok
                        ) { _, _ -> }
                        val alertDialog = alertDialogBuilder.create()
                        alertDialog.setCancelable(true)
                        alertDialog.setCanceledOnTouchOutside(true)
                        modeChangeFragment.mDialogs.add(alertDialog)
                        alertDialog.show()
                    }
                }
            }
        }

    }

    /**
     * Ends a loading phase and redraws from the last requested mode without the burglar colouring.
     * If no mode has been requested yet, mMode is "", so the buttons stay as they are.
     */
    fun afterLoading() {
        bLoading = false
        updateModeButtons(mMode)
    }


}
