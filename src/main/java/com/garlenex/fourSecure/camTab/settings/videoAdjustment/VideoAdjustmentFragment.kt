/*
 * Serves as the view of a camera video-adjustment settings screen. onCreate builds the presenter
 * from an interactor and a router, onViewCreated wires the four slider listeners, and each
 * onResume passes the device id from the arguments to the presenter. The presenter then calls back
 * here to embed a live camera fragment, choose which adjustment blocks to show, and push current
 * values and maxima into the controls, while slider and flip-switch changes flow back to it. The
 * setup methods read from rootView, so they need onCreateView to have run first, and the update
 * methods skip any block that is not visible.
 */
package com.garlenex.fourSecure.camTab.settings.videoAdjustment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Switch

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.P2PCameraDeviceFragment
import com.garlenex.fourSecure.camTab.settings.UiLoadingCallback
import com.garlenex.fourSecure.camTab.vdpList.AgoraCameraDeviceFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

/**
 * Acts both as the contract's View and as the owner of its presenter, so the presenter and router
 * receive this same instance.
 */
class VideoAdjustmentFragment : BaseFragment<VideoAdjustmentContract.Presenter>(), VideoAdjustmentContract.View {
    override var presenter: VideoAdjustmentContract.Presenter? = null

    private lateinit var rootView: View

    private lateinit var flipVideoBlock: View
    private lateinit var flipVideoSwitch: Switch

    private lateinit var brightnessBlock: View
    private lateinit var brightnessSeekBar: SeekBar

    private lateinit var saturationBlock: View
    private lateinit var saturationSeekBar: SeekBar

    private lateinit var contrastBlock: View
    private lateinit var contrastSeekBar: SeekBar

    private lateinit var sharpnessBlock: View
    private lateinit var sharpnessSeekBar: SeekBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is handed to the presenter as its view and to the router, so both talk to
        // this instance.
        val view = this
        val interactor = VideoAdjustmentInteractor(DefaultServerApiNetworkService)
        val router = VideoAdjustmentRouter(view)

        presenter = VideoAdjustmentPresenter(view = view, interactor = interactor, router = router)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_video_adjustment, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBrightnessSeekbar()
        setupSaturationSeekbar()
        setupContrastSeekbar()
        setupSharpnessSeekbar()
    }

    override fun onResume() {
        super.onResume()

        // The id is null when the fragment was not built through newInstance, and the presenter
        // receives that null unchanged. Because this runs on every resume, the presenter is asked
        // again each time the screen returns to the foreground.
        val deviceId = arguments?.getString(KEY_DEVICE_ID, null)

        presenter?.onResume(deviceId = deviceId)
    }

    override fun loadVideoFragments(ipCamDevice: IPCamDevice, uiLoadingCallback: UiLoadingCallback?) {
        // The camera type decides which player is embedded: type 12 gets an
        // AgoraCameraDeviceFragment, and any other type, for example 3, gets a
        // P2PCameraDeviceFragment built from the device.
        val deviceFragment: PollingCommandFragment = if (ipCamDevice.mDevice.camType == CAM_TYPE_VDP5) {
            val agoraCameraFragment = AgoraCameraDeviceFragment.newInstance()

            agoraCameraFragment.uiLoadingCallback = uiLoadingCallback

            agoraCameraFragment
        } else {
            val defaultCameraFragment = P2PCameraDeviceFragment.newInstance(ipCamDevice)

            defaultCameraFragment.setUiLoadingCallback(uiLoadingCallback)

            defaultCameraFragment
        }

        // The player goes into R.id.fragment_container through the child fragment manager, so its
        // lifecycle follows this fragment.
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, deviceFragment)
            .runOnCommit {
                if (deviceFragment is P2PCameraDeviceFragment) {
                    deviceFragment.setControlBarVisibility(false)
                } else if (deviceFragment is AgoraCameraDeviceFragment) {
                    // The safe cast yields null when the host is not a SingleFragmentActivity, and
                    // the toolbar call is then skipped.
                    val singleFragmentActivity = activity as? SingleFragmentActivity

                    singleFragmentActivity?.hideToolbar(false)

                    deviceFragment.setControlBarVisibility(false)
                }
            }
            .commit()
    }

    override fun setupFlipVideoBlock() {
        // Making the block visible here is what later lets updateFlipVideoBlock act. If this
        // method has not run, the lateinit fields stay unset, and updateFlipVideoBlock throws when
        // it reads them.
        flipVideoBlock = rootView.findViewById(R.id.flip_video_layout)
        flipVideoBlock.visibility = View.VISIBLE

        flipVideoSwitch = rootView.findViewById(R.id.flip_video_switch)
    }

    override fun setupBrightnessSeekbar() {
        brightnessBlock = rootView.findViewById(R.id.brightness_layout)

        brightnessSeekBar = rootView.findViewById(R.id.brightness_seekBar)

        brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so values set from code in updateBrightnessSeekbar are reported
            // to the presenter as well as user drags.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                presenter?.onBrightnessProgressChanged(progress = progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // not implemented
            }

            // Signals the end of a drag, separately from the stream of progress changes above. The
            // other three sliders follow the same pattern.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                presenter?.onBrightnessProgressStopTrackingTouch()
            }
        })
    }

    override fun setupSaturationSeekbar() {
        saturationBlock = rootView.findViewById(R.id.saturation_layout)

        saturationSeekBar = rootView.findViewById(R.id.saturation_seekBar)

        saturationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                presenter?.onSaturationProgressChanged(progress = progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // not implemented
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                presenter?.onSaturationProgressStopTrackingTouch()
            }
        })
    }

    override fun setupContrastSeekbar() {
        contrastBlock = rootView.findViewById(R.id.contrast_layout)

        contrastSeekBar = rootView.findViewById(R.id.contrast_seekBar)

        contrastSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                presenter?.onContrastProgressChanged(progress = progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // not implemented
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                presenter?.onContrastProgressStopTrackingTouch()
            }
        })
    }

    override fun setupSharpnessSeekbar() {
        sharpnessBlock = rootView.findViewById(R.id.sharpness_layout)

        sharpnessSeekBar = rootView.findViewById(R.id.sharpness_seekBar)

        sharpnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                presenter?.onSharpnessProgressChanged(progress = progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // not implemented
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                presenter?.onSharpnessProgressStopTrackingTouch()
            }
        })
    }

    /**
     * For type 12, brightness, contrast and sharpness are shown and saturation is hidden. For
     * every other type, brightness, saturation and contrast are shown and sharpness is hidden.
     * Hidden blocks then ignore their update calls.
     */
    override fun updateSeekbarConfigsVisibility(ipCamDevice: IPCamDevice) {
        val camType = ipCamDevice.mDevice.camType

        val isCamInAgoraChannel = camType == CAM_TYPE_VDP5

        if (isCamInAgoraChannel) {
            brightnessBlock.visibility = View.VISIBLE
            saturationBlock.visibility = View.GONE
            contrastBlock.visibility = View.VISIBLE
            sharpnessBlock.visibility = View.VISIBLE
        } else {
            brightnessBlock.visibility = View.VISIBLE
            saturationBlock.visibility = View.VISIBLE
            contrastBlock.visibility = View.VISIBLE
            sharpnessBlock.visibility = View.GONE
        }
    }

    override fun updateFlipVideoBlock(isVideoFlip: Boolean) {
        // isChecked is set before the listener is attached, so on the first call the pushed value
        // does not reach the presenter. On later calls, the listener from the previous call is
        // still attached while isChecked changes.
        if (flipVideoBlock.isVisible()) {
            flipVideoSwitch.isChecked = isVideoFlip

            flipVideoSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                presenter?.onFlipVideoCheckedChanged(isChecked = isChecked)
            }
        }
    }

    override fun updateBrightnessSeekbar(brightnessProgress: Int, maxProgress: Int) {
        if (brightnessBlock.isVisible()) {
            // The maximum is set before the progress because SeekBar clamps progress to its
            // current max. For example, with max still 100, setting progress 200 before raising
            // max to 255 would leave the bar at 100.
            brightnessSeekBar.max = maxProgress
            brightnessSeekBar.progress = brightnessProgress
        }
    }

    override fun updateSaturationSeekbar(saturationProgress: Int, maxProgress: Int) {
        if (saturationBlock.isVisible()) {
            saturationSeekBar.max = maxProgress
            saturationSeekBar.progress = saturationProgress
        }
    }

    override fun updateContrastSeekbar(contrastProgress: Int, maxProgress: Int) {
        if (contrastBlock.isVisible()) {
            contrastSeekBar.max = maxProgress
            contrastSeekBar.progress = contrastProgress
        }
    }

    override fun updateSharpnessSeekbar(sharpnessProgress: Int, maxProgress: Int) {
        if (sharpnessBlock.isVisible()) {
            sharpnessSeekBar.max = maxProgress
            sharpnessSeekBar.progress = sharpnessProgress
        }
    }

    override fun showErrorMessageDialog(message: String, confirmCallback: (() -> Unit)?) {
        // requireContext throws if the fragment is no longer attached when the presenter reports
        // an error.
        val context = requireContext()

        val errorDialog = DialogUtils.showCommonDialog(
            context = context,
            message = message,
            confirmCallback = confirmCallback
        )

        // The dialog is kept in mDialogs, a collection that comes from BaseFragment.
        mDialogs.add(errorDialog)
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE blocks are treated as hidden by the update
     * methods.
     */
    private fun View.isVisible() = visibility == View.VISIBLE

    companion object {
        /**
         * The same key is written by newInstance and read in onResume.
         */
        private const val KEY_DEVICE_ID = "device_id"

        // camera type served through the Agora channel
        private const val CAM_TYPE_VDP5 = 12

        /**
         * Stores the device id in the arguments bundle, so it is available again whenever onResume
         * reads it.
         */
        fun newInstance(deviceId: String): VideoAdjustmentFragment {
            val fragment = VideoAdjustmentFragment()

            val bundle = Bundle()
            bundle.putString(KEY_DEVICE_ID, deviceId)

            fragment.arguments = bundle

            return fragment
        }
    }
}
