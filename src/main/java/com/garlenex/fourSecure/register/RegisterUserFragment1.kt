/*
 * First screen of the user registration wizard. It picks a layout from flavor flags, the app type,
 * the host activity's entry point and its register type, and records whether a panel or a virtual
 * device is being registered in GlobalInfo.sRegisterNewPanelUser. In the Blaupunkt first-time
 * flow, the Next button pages through a three-page guide tracked by mBlauPunktSteps, and
 * switchGuideImg pages it back. In every other flow, Next replaces this fragment with the next
 * wizard step. The toolbar cancel item and switchGuideImg on the first guide page both lead to the
 * same exit dialog.
 */
package com.garlenex.fourSecure.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorGXFlavor
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper

class RegisterUserFragment1 : CommandFragment() {

    private var mMenuItemCancelButton: MenuItem? = null
    private lateinit var mBPguideIMG: ImageView
    /**
     * Guide page index, from 0 to 2. It changes only inside the Blaupunkt branches, so it stays 0
     * unless the guide views below were bound. That lets switchGuideImg at step 0 run without
     * touching them.
     */
    private var mBlauPunktSteps = 0 // BP start from step 0
    private lateinit var mStepNums: TextView
    private lateinit var mDescription: TextView

    /**
     * Evaluated again on every access through requireActivity, so it throws if the fragment is
     * detached. It is true only when the flavor enables the Blaupunkt flow and the activity was
     * entered from LOGIN.
     */
    private val isShowBlaupunktFirstTimeRegistration: Boolean
        get() {
            val registerUserActivity = requireActivity() as RegisterUserActivity
            return (FlavorFactory.getFlavorInstance()!!.isShowBlaupunktFirstTimeRegistration
                    && registerUserActivity.mEntry == RegisterUserActivity.RegisterUserEntry.LOGIN)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Needed so the framework calls onCreateOptionsMenu and the cancel item can appear.
        setHasOptionsMenu(true)

        // The checks have a fixed precedence: device-selected mode beats the GX app type, which
        // beats Blaupunkt, which beats register type. For example, a GX app whose flavor also
        // enables device-selected mode gets fragment_new_user_setup1.
        val layoutId = if (FlavorFactory.getFlavorInstance()!!.isShowDeviceSelectedMode) {
            R.layout.fragment_new_user_setup1
        } else if (AppType.current == AppType._GX) {
            R.layout.fragment_new_user_setup1_gx
        } else if (isShowBlaupunktFirstTimeRegistration) {
            R.layout.fragment_new_user_step1_bp
        } else {
            val registerUserActivity = activity as RegisterUserActivity

            if (registerUserActivity.mRegisterType == RegisterUserActivity.RegisterType.VDP) {
                // Only this fallback branch sets the panel flag at creation. The other layouts set
                // it from the radio group when Next is clicked, and read it back at the end of
                // this method to preselect a radio button.
                GlobalInfo.sRegisterNewPanelUser = false
                R.layout.fragment_new_user_setup1_vdp
            } else {
                GlobalInfo.sRegisterNewPanelUser = true
                R.layout.fragment_new_user_setup1_panel
            }
        }
        val view = inflater.inflate(layoutId, container, false)

        // In device-selected mode, the flavor decides which choices appear: the VDP radio button
        // and image are hidden without VDP support, and the Z-series pair is made visible when ZX
        // registration is supported.
        if (FlavorFactory.getFlavorInstance()!!.isShowDeviceSelectedMode) {
            if (!FlavorFactory.getFlavorInstance()!!.isShowVDP) {
                val vdpRadioButton = view.findViewById<RadioButton>(R.id.radio_vdp)
                vdpRadioButton.visibility = View.GONE

                val vdpImageView = view.findViewById<ImageView>(R.id.vdp_image_view)
                vdpImageView.visibility = View.GONE
            }

            if (FlavorFactory.getFlavorInstance()!!.isSupportZXRegistration()) {
                val zSeriesImageView = view.findViewById<ImageView>(R.id.z_series_image_view)
                val zSeriesRadioButton = view.findViewById<RadioButton>(R.id.radio_z_series)
                zSeriesImageView.visibility = View.VISIBLE
                zSeriesRadioButton.visibility = View.VISIBLE
            }
        }

        val nextButton = view.findViewById<Button>(R.id.next_button)
        if (isShowBlaupunktFirstTimeRegistration) {
            // These lateinit views are bound only in the Blaupunkt flow. The guide code that uses
            // them runs only under the same condition.
            mBPguideIMG = view.findViewById(R.id.description_image)
            mStepNums = view.findViewById(R.id.steps_numbs_text_view)
            mDescription = view.findViewById(R.id.description_text_view)
        }
        // The null-aware calls below let layouts without this view skip the description handling.
        val description2TextView = view.findViewById<TextView>(R.id.description2)


        val registerUserActivity = activity as RegisterUserActivity

        if (registerUserActivity.mEntry == RegisterUserActivity.RegisterUserEntry.PANEL_SELECTION) {
            if (FlavorFactory.getFlavorInstance() is FlavorGXFlavor) {
                // When adding a panel, GX flavors get their own note, and every other flavor gets
                // the Wi-Fi requirement note.
                description2TextView?.setText(R.string.v2_newuser_wizard_note_brpd_add_panel)
            } else {
                description2TextView?.setText(R.string.v2_newuser_wizard_wifi_require_note_add_panel)
            }
        }

        // Visibility depends only on the flavor flag, whatever the entry point.
        description2TextView?.visibility = if (FlavorFactory.getFlavorInstance()!!.isShowExtraDescription) View.VISIBLE else View.GONE

        nextButton.setOnClickListener {
            // The choice is read when Next is clicked, not when the selection changes. Panel and
            // Z-series both count as panel registration, while VDP or no selection stores false.
            if (AppType.current == AppType._GX
                    || FlavorFactory.getFlavorInstance()!!.isShowDeviceSelectedMode) {
                val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
                GlobalInfo.sRegisterNewPanelUser = radioGroup.checkedRadioButtonId == R.id.radio_panel || radioGroup.checkedRadioButtonId == R.id.radio_z_series
            }

            if (isShowBlaupunktFirstTimeRegistration) {
                when (mBlauPunktSteps) {
                    0 -> {
                        ImageViewAnimatedNext(mBPguideIMG, R.drawable.blaupunkt_login_animate_2)
                        // The displayed number is the new index plus one. For example, at index 0
                        // the text becomes "2" and the index moves to 1.
                        mStepNums.text = (mBlauPunktSteps + 2).toString()
                        mDescription.setText(R.string.v2_registration_connect_power)
                        mBlauPunktSteps++
                    }
                    1 -> {
                        ImageViewAnimatedNext(mBPguideIMG, R.drawable.blaupunkt_login_animate_3_4)
                        mStepNums.text = (mBlauPunktSteps + 2).toString()
                        mDescription.setText(R.string.v2_registration_light_up)
                        mBlauPunktSteps++
                    }
                    // On the last guide page the index is not advanced. The flow moves on to
                    // RegisterUserFragment2 under the tag "bp_register_user_2".
                    2 -> {
                        val transaction = requireActivity().supportFragmentManager.beginTransaction()
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                        transaction.replace(R.id.fragment_container, RegisterUserFragment2.newInstance(), "bp_register_user_2")
                        transaction.commit()
                    }
                }
            } else {

                val nextFragment: CommandFragment

                val registerUserActivity = activity as RegisterUserActivity

                // Entering from panel selection leads to the link-panel info screen. Every other
                // entry continues to the second registration step.
                if (registerUserActivity.mEntry == RegisterUserActivity.RegisterUserEntry.PANEL_SELECTION) {
                    nextFragment = RegisterLinkPanelInfoFragment.newInstance()
                } else {
                    nextFragment = RegisterUserFragment2.newInstance()
                }

                UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, nextFragment)
            }
        }

        // Restores the radio selection from the global flag, so an earlier choice shows again. The
        // images act as larger tap targets for their radio buttons.
        if (AppType.current == AppType._GX || FlavorFactory.getFlavorInstance()!!.isShowDeviceSelectedMode) {
            val radioPanel = view.findViewById<RadioButton>(R.id.radio_panel)
            val radioVirtualDevice = view.findViewById<RadioButton>(R.id.radio_vdp)

            val panelImageView = view.findViewById<ImageView>(R.id.panel_image_view)
            val vdpImageView = view.findViewById<ImageView>(R.id.vdp_image_view)

            radioPanel.isChecked = GlobalInfo.sRegisterNewPanelUser
            radioVirtualDevice.isChecked = !GlobalInfo.sRegisterNewPanelUser

            panelImageView.setOnClickListener { radioPanel.isChecked = true }
            vdpImageView.setOnClickListener { radioVirtualDevice.isChecked = true }
        }
        return view
    }

    /**
     * Slides the current image out to the left, swaps the drawable when that animation ends, then
     * slides the new one in from the right. Each leg lasts 200 ms, while the callers update the
     * step text and description at once.
     */
    fun ImageViewAnimatedNext(v: ImageView, new_image: Int) {
        val ViewSlide = AnimationUtils.loadAnimation(context, R.anim.exit_to_left)
        val ViewAppear = AnimationUtils.loadAnimation(context, R.anim.enter_from_right)

        ViewSlide.duration = 200
        ViewAppear.duration = 200


        ViewSlide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The swap waits for the slide-out to end, so the old picture is the one that
                // leaves the screen.
                v.setImageResource(new_image)
                ViewAppear.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                    }

                })
                v.startAnimation(ViewAppear)

            }

        })

        v.startAnimation(ViewSlide)
    }


    /**
     * Mirror of ImageViewAnimatedNext: the image exits to the right and the earlier drawable
     * enters from the left, again at 200 ms per leg.
     */
    fun ImageViewAnimatedBack(v: ImageView, old_image: Int) {
        val ViewSlide = AnimationUtils.loadAnimation(context, R.anim.exit_to_right)
        val ViewAppear = AnimationUtils.loadAnimation(context, R.anim.enter_from_left)

        ViewSlide.duration = 200
        ViewAppear.duration = 200

        ViewSlide.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                v.setImageResource(old_image)
                ViewAppear.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                    }

                })
                v.startAnimation(ViewAppear)

            }

        })

        v.startAnimation(ViewSlide)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // add cancel button to toolbar menu
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_cancel_button, menu)

            mMenuItemCancelButton = menu.findItem(R.id.cancel_button)
            if (mMenuItemCancelButton != null) {
                mMenuItemCancelButton!!.isVisible = true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true so the cancel selection counts as handled and is not passed on.
        return if (item.itemId == R.id.cancel_button) {
            this.showExitWizardDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun showExitWizardDialog() {
        val message = getString(R.string.v2_wifi_wizard_exit_alert)

        // The supplied callback finishes the host activity, which closes the whole registration
        // wizard rather than just this step.
        DialogUtils.showCommonDialog(
            context,
            null,
            getString(R.string.v2_yes),
            getString(R.string.v2_cancel),
            message,
            {
                requireActivity().finish()
            }
        )
    }

    // Steps the Blaupunkt guide one page back, or asks to leave the wizard on the first page
    fun switchGuideImg() {
        // Step 0 only shows the dialog, so it works even when the guide views were never bound.
        when (mBlauPunktSteps) {
            0 ->
                showExitWizardDialog()
            1 -> {
                ImageViewAnimatedBack(mBPguideIMG, R.drawable.blaupunkt_login_animate_1)
                // The text uses the index before the decrement. For example, going back from index
                // 2 shows "2", which is the new index 1 plus one, matching the numbering used when
                // moving forward.
                mStepNums.text = mBlauPunktSteps.toString()
                mDescription.setText(R.string.v2_registration_connect_ethernet)
                mBlauPunktSteps--
            }
            2 -> {
                ImageViewAnimatedBack(mBPguideIMG, R.drawable.blaupunkt_login_animate_2)
                mStepNums.text = mBlauPunktSteps.toString()
                mDescription.setText(R.string.v2_registration_connect_power)
                mBlauPunktSteps--
            }

        }
    }

    companion object {
        /**
         * Takes no arguments. All setup depends on the host activity and global state read in
         * onCreateView.
         */
        fun newInstance(): RegisterUserFragment1 {
            return RegisterUserFragment1()
        }
    }
}
