/*
 * Runs the AR screen where the user places the selected device on a detected plane, sets its
 * mounting height and toggles the shapes that show its camera and IR detection ranges. The
 * fragment is the passive view of a presenter built in onCreate from the two serialized arguments.
 * Every button, seek bar and toolbar action is forwarded to that presenter, and the presenter
 * calls back through the view methods to change visibility, selection state and scene nodes. Each
 * rendered frame runs a tracking check and a screen-center hit test, and the presenter hears about
 * it only when the plane-hit state flips. The Set button anchors one device node where the screen
 * center meets a plane; later height and range changes find that node again by walking the scene
 * graph and matching node names, and clearDeviceNodes removes it.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arDeviceInstallation

import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.coordinate3d.Coordinate3DCalculator
import com.garlenex.fourSecure.models.ar.ARCamViewingAngle
import com.garlenex.fourSecure.models.ar.ARCustomShapeFactory
import com.garlenex.fourSecure.models.ar.ARDetectionMode
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARDeviceNodeType
import com.garlenex.fourSecure.models.ar.ARIRViewingAngle
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.models.ar.ARNodeFactory
import com.garlenex.fourSecure.models.ar.PyramidCoordinate3D
import com.garlenex.fourSecure.models.ar.TriangleCoordinate3D
import com.garlenex.fourSecure.models.ar.getInstallationMaxHeight
import com.garlenex.fourSecure.models.ar.getInstallationMinHeight
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.google.ar.core.Anchor
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.Camera
import com.google.ar.sceneform.Sun
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.ux.ArFragment

import kotlin.jvm.JvmStatic

/**
 * Implements the view side of the contract plus the custom toolbar hook; no decisions are made
 * here beyond hit testing, and all state changes arrive as calls from the presenter.
 */
class ARDeviceInstallationFragment: BaseFragment<ARDeviceInstallationContract.Presenter>(), ARDeviceInstallationContract.View, ICustomizeToolbar {
    /**
     * Filled from the fragment arguments in onCreate, then read by setupView for labels and seek
     * bar range and passed to the presenter and node factory.
     */
    private lateinit var mSelectedARDeviceData: ARDeviceData
    private lateinit var mSelectedARInstallationMethod: ARInstallationMethod
    /**
     * Assigned only on the standard toolbar path in onCreateOptionsMenu, so with a custom toolbar
     * it stays null and updateDoneButton and the title switch in updateToolbarTrailingButtons do
     * nothing.
     */
    private var mDoneMenuItem: MenuItem? = null
    /**
     * Root view kept for the screen center and for invalidation; it is null until setupView runs,
     * and the per-frame callback returns early while it is null.
     */
    private var mContentView: View? = null
    private lateinit var mArFragment: ArFragment
    private lateinit var mHintTextView: TextView
    private lateinit var mCloseHintButton: ImageButton
    private lateinit var mClearButton: ImageButton
    private lateinit var mCenterPointImageView: ImageView
    private lateinit var mSetButton: Button
    private lateinit var mInstallationHeightLayout: ConstraintLayout
    private lateinit var mMaxInstallationHeightTextView: TextView
    private lateinit var mMinInstallationHeightTextView: TextView
    private lateinit var mInstallationHeightSeekBar: SeekBar
    private lateinit var mCamDashboardLayout: ConstraintLayout
    private lateinit var mCamImageView: ImageView
    private lateinit var mCamScanButton: ImageButton
    private lateinit var mCamUpDetectionRangeButton: ImageButton
    private lateinit var mCamDownDetectionRangeButton: ImageButton
    private lateinit var mCamLeftDetectionRangeButton: ImageButton
    private lateinit var mCamRightDetectionRangeButton: ImageButton
    private lateinit var mIrDashboardLayout: ConstraintLayout
    private lateinit var mIrImageView: ImageView
    private lateinit var mIrScanButton: ImageButton
    private lateinit var mIrUpDetectionRangeButton: ImageButton
    private lateinit var mIrDownDetectionRangeButton: ImageButton
    private lateinit var mIrLeftDetectionRangeButton: ImageButton
    private lateinit var mIrRightDetectionRangeButton: ImageButton

    /**
     * Shared by the min and max height labels, which append "m", so a height of 3.0 gives "3.0m".
     */
    private val FORMAT_INSTALLATION_HEIGHT = "%.1f"
    /**
     * Last known camera tracking state, kept between frames so updateTracking can report only
     * changes.
     */
    private var isTracking = false
    /**
     * Last known result of the center-point plane hit test, kept between frames so the presenter
     * is notified only when it flips.
     */
    private var isHitting = false

    /**
     * Builds the presenter before super.onCreate and before onCreateView, so none of the lateinit
     * view fields exist yet when presenter.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            // Both values must have been put by newInstance; the presenter constructor below reads
            // the lateinit fields, so a missing argument bundle leaves them uninitialized at that
            // point.
            mSelectedARDeviceData = it.getSerializable(AR_DEVICE_DATA) as ARDeviceData
            mSelectedARInstallationMethod = it.getSerializable(AR_INSTALLATION_METHOD) as ARInstallationMethod
        }

        val view = this
        val interactor = ARDeviceInstallationInteractor()
        val router = ARDeviceInstallationRouter(view)
        // The fragment itself is the view; the router also receives it, and the selected device
        // and method are handed over so the presenter owns the placement state.
        presenter = ARDeviceInstallationPresenter(view, interactor, router, mSelectedARDeviceData, mSelectedARInstallationMethod)
        presenter?.onCreate()

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // inflating here also creates the nested ArFragment that setupView looks up.
        val view = inflater.inflate(R.layout.fragment_ar_device_installation, container, false)
        setupView(view)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Two toolbar styles exist: the standard one uses a menu item, while the custom one asks
        // the hosting activity for a trailing button; both end in didClickDoneButton.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_normal, menu)

            mDoneMenuItem = menu.findItem(R.id.right_menu_item)
            // Starts as Cancel, which matches updateToolbarTrailingButtons while the Set button is
            // still visible.
            mDoneMenuItem?.title = getString(R.string.v2_cancel)
            mDoneMenuItem?.isVisible = true
        } else {
            initToolbarButtons()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the right menu item is handled here; any other id falls through to the default
        // handling and its result is returned unchanged.
        val handled = when (item.itemId) {
            R.id.right_menu_item -> {
                presenter?.didClickDoneButton()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        return handled
    }

    override fun initToolbarButtons() {
        // Assumes the host activity is a SingleFragmentActivity; the cast throws otherwise.
        val singleFragmentActivity = requireActivity() as SingleFragmentActivity
        // The lambda returns true to mark the tap as consumed after forwarding it to the
        // presenter.
        singleFragmentActivity.initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_CANCEL) {
            presenter?.didClickDoneButton()
            true
        }
    }

    private fun setupView(view: View) {
        // Needed for onCreateOptionsMenu to be called at all on the standard toolbar path.
        setHasOptionsMenu(true)

        mContentView = view

        // The ArFragment is a child fragment declared in the inflated layout, so it is looked up
        // through childFragmentManager rather than findViewById.
        mArFragment = childFragmentManager.findFragmentById(R.id.ar_fragment) as ArFragment
        mHintTextView = view.findViewById(R.id.hint_text_view)
        mCloseHintButton = view.findViewById(R.id.close_hint_image_button)
        mClearButton = view.findViewById(R.id.clear_image_button)
        mCenterPointImageView = view.findViewById(R.id.center_point_image_view)
        mSetButton = view.findViewById(R.id.set_button)
        mInstallationHeightLayout = view.findViewById(R.id.installation_height_layout)
        mMaxInstallationHeightTextView = view.findViewById(R.id.max_installation_height_text_view)
        mMinInstallationHeightTextView = view.findViewById(R.id.min_installation_height_text_view)
        mInstallationHeightSeekBar = view.findViewById(R.id.installation_height_seekBar)
        mCamDashboardLayout = view.findViewById(R.id.cam_dashboard_layout)
        mCamImageView = view.findViewById(R.id.cam_image_view)
        mCamScanButton = view.findViewById(R.id.cam_scan_image_view)
        mCamUpDetectionRangeButton = view.findViewById(R.id.cam_up_detection_range_button)
        mCamDownDetectionRangeButton = view.findViewById(R.id.cam_down_detection_range_button)
        mCamLeftDetectionRangeButton = view.findViewById(R.id.cam_left_detection_range_button)
        mCamRightDetectionRangeButton = view.findViewById(R.id.cam_right_detection_range_button)
        mIrDashboardLayout = view.findViewById(R.id.ir_dashboard_layout)
        mIrImageView = view.findViewById(R.id.ir_image_view)
        mIrScanButton = view.findViewById(R.id.ir_scan_image_view)
        mIrUpDetectionRangeButton = view.findViewById(R.id.ir_up_detection_range_button)
        mIrDownDetectionRangeButton = view.findViewById(R.id.ir_down_detection_range_button)
        mIrLeftDetectionRangeButton = view.findViewById(R.id.ir_left_detection_range_button)
        mIrRightDetectionRangeButton = view.findViewById(R.id.ir_right_detection_range_button)

        // Initial screen state: the method's instruction text is shown, while the close-hint
        // button, center marker, clear button, height panel and both dashboards start hidden until
        // the presenter reveals them.
        mHintTextView.text = mSelectedARInstallationMethod.instructionString
        mCloseHintButton.visibility = View.GONE
        mCenterPointImageView.setImageResource(mSelectedARInstallationMethod.aRAnchorImageResId)
        mCenterPointImageView.visibility = View.GONE
        mClearButton.visibility = View.GONE
        mInstallationHeightLayout.visibility = View.GONE
        // Labels show the device's allowed height bounds, e.g. min 2.0 and max 3.5 become "2.0m"
        // and "3.5m".
        mMinInstallationHeightTextView.text = String.format(FORMAT_INSTALLATION_HEIGHT.plus("m"), mSelectedARDeviceData.getInstallationMinHeight())
        mMaxInstallationHeightTextView.text = String.format(FORMAT_INSTALLATION_HEIGHT.plus("m"), mSelectedARDeviceData.getInstallationMaxHeight())
        // The seek bar counts hundredths of the height span and starts at zero, so min 2.0 and max
        // 3.5 give max = (3.5 - 2.0) * 100 = 150 steps; the cast truncates any fraction.
        mInstallationHeightSeekBar.max = ((mSelectedARDeviceData.getInstallationMaxHeight() - mSelectedARDeviceData.getInstallationMinHeight()) * 100).toInt()
        mInstallationHeightSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Raw progress and the fromUser flag go to the presenter unconverted; programmatic
                // changes from updateInstallationHeightSeekbar also land here, with fromUser
                // false.
                presenter?.installationHeightChanged(progress, fromUser)
            }
            override fun onStartTrackingTouch(seekbar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekbar: SeekBar?) {
            }
        })
        mCamDashboardLayout.visibility = View.GONE
        // Each direction button gets its own selected/normal drawable pair, so toggling isSelected
        // alone switches its image.
        mCamUpDetectionRangeButton.setImageDrawable(getButtonStateListDrawable(ARDetectionMode.UpRange, ARDetectionMode.ARDeviceType.Cam))
        mCamDownDetectionRangeButton.setImageDrawable(getButtonStateListDrawable(ARDetectionMode.DownRange, ARDetectionMode.ARDeviceType.Cam))
        mCamLeftDetectionRangeButton.setImageDrawable(getButtonStateListDrawable(ARDetectionMode.LeftRange, ARDetectionMode.ARDeviceType.Cam))
        mCamRightDetectionRangeButton.setImageDrawable(getButtonStateListDrawable(ARDetectionMode.RightRange, ARDetectionMode.ARDeviceType.Cam))
        mIrDashboardLayout.visibility = View.GONE
        mIrUpDetectionRangeButton.setImageDrawable(getButtonStateListDrawable(ARDetectionMode.UpRange, ARDetectionMode.ARDeviceType.IR))
        mIrDownDetectionRangeButton.setImageDrawable(getButtonStateListDrawable(ARDetectionMode.DownRange, ARDetectionMode.ARDeviceType.IR))
        mIrLeftDetectionRangeButton.setImageDrawable(getButtonStateListDrawable(ARDetectionMode.LeftRange, ARDetectionMode.ARDeviceType.IR))
        mIrRightDetectionRangeButton.setImageDrawable(getButtonStateListDrawable(ARDetectionMode.RightRange, ARDetectionMode.ARDeviceType.IR))

        // Each click listener below sends the button's isSelected value as it was before the tap;
        // the buttons never toggle themselves, so the presenter must call the matching update
        // method to change their look.
        mCloseHintButton.setOnClickListener {
            presenter?.didClickCloseHintButton()
        }
        mCamScanButton.setOnClickListener {
            presenter?.didClickCamScanButton(it.isSelected)
        }
        mCamUpDetectionRangeButton.setOnClickListener {
            presenter?.didClickCamUpDetectionRangeButton(it.isSelected)
        }
        mCamDownDetectionRangeButton.setOnClickListener {
            presenter?.didClickCamDownDetectionRangeButton(it.isSelected)
        }
        mCamLeftDetectionRangeButton.setOnClickListener {
            presenter?.didClickCamLeftDetectionRangeButton(it.isSelected)
        }
        mCamRightDetectionRangeButton.setOnClickListener {
            presenter?.didClickCamRightDetectionRangeButton(it.isSelected)
        }
        mIrScanButton.setOnClickListener {
            presenter?.didClickIRScanButton(it.isSelected)
        }
        mIrUpDetectionRangeButton.setOnClickListener {
            presenter?.didClickIRUpDetectionRangeButton(it.isSelected)
        }
        mIrDownDetectionRangeButton.setOnClickListener {
            presenter?.didClickIRDownDetectionRangeButton(it.isSelected)
        }
        mIrLeftDetectionRangeButton.setOnClickListener {
            presenter?.didClickIRLeftDetectionRangeButton(it.isSelected)
        }
        mIrRightDetectionRangeButton.setOnClickListener {
            presenter?.didClickIRRightDetectionRangeButton(it.isSelected)
        }

        // The Set button starts disabled at half alpha; the presenter enables it, presumably after
        // arDidUpdateFrame reports a plane hit.
        enableSetButton(false)
        mSetButton.setOnClickListener {
            // Reads the current ARCore frame; it is null before the session delivers a frame, in
            // which case the tap does nothing.
            val frame = mArFragment.arSceneView.arFrame
            // No content view means no screen center, so the tap is ignored.
            val screenCenterPoint = getScreenCenter() ?: return@setOnClickListener
            val hits: List<HitResult>
            if (frame != null) {
                // Uses the same center-point hit test as updateHitTest, so placement lands where
                // the per-frame check reported a hit.
                hits = frame.hitTest(screenCenterPoint.x.toFloat(), screenCenterPoint.y.toFloat())
                // Anchor the device on the first detected plane under the screen center
                for (hit in hits) {
                    val trackable = hit.trackable
                    // A plane hit counts only if the pose lies inside the plane's detected
                    // polygon, not just on its infinite extension.
                    if (trackable is Plane && trackable.isPoseInPolygon(hit.hitPose)) {
                        // The presenter is told before the node is added, and only when a valid
                        // plane hit exists; with no such hit, neither happens.
                        presenter?.didClickSetButton()
                        val anchor = hit.createAnchor()
                        // New device starts with only the scan range flagged on; the four
                        // direction flags are false.
                        addDeviceNodeIntoArFragment(mSelectedARDeviceData, mSelectedARInstallationMethod, anchor, true, false, false, false, false)
                        break
                    }
                }
            }
        }
        mClearButton.setOnClickListener {
            presenter?.didClickClearButton()
        }
        // Registering a scene update listener here keeps the ArFragment's own per-frame handling
        // running by forwarding frameTime to it first, then runs this fragment's tracking and hit
        // checks.
        mArFragment.arSceneView.scene.addOnUpdateListener { frameTime ->
            mArFragment.onUpdate(frameTime)
            onUpdate()
        }
    }

    /**
     * Builds a two-state drawable from the selected and normal images that the detection mode
     * gives for this device type.
     */
    private fun getButtonStateListDrawable(arDetectionMode: ARDetectionMode, arDeviceType: ARDetectionMode.ARDeviceType): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        val selectedDrawable = ContextCompat.getDrawable(requireContext(), arDetectionMode.getSelectedImageResId(arDeviceType))
        val normalDrawable = ContextCompat.getDrawable(requireContext(), arDetectionMode.getNormalImageResId(arDeviceType))

        // Order matters: a StateListDrawable uses the first matching entry and the empty state set
        // matches anything, so the selected state must be added before the default.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
        stateListDrawable.addState(IntArray(0), normalDrawable)

        return stateListDrawable
    }

    /**
     * Called once per scene frame; returns early only after updating tracking, so tracking state
     * stays current even before the content view exists.
     */
    private fun onUpdate() {
        val trackingChanged = updateTracking()
        val contentView = mContentView ?: return
        if (trackingChanged) {
            // Redraws the overlay whenever tracking starts or stops.
            contentView.invalidate()
        }
        // Hit testing runs only while the camera is tracking; when tracking is lost, isHitting
        // keeps its last value until tracking resumes.
        if (isTracking) {
            val hitTestChanged = updateHitTest()
            if (hitTestChanged) {
                // Sent only on a change, e.g. frames hitting false, false, true, true call the
                // presenter once, with true.
                presenter?.arDidUpdateFrame(isHitting)
                contentView.invalidate()
            }
        }
    }

    companion object {
        /**
         * Bundle keys written by newInstance and read back in onCreate; they must stay in step.
         */
        private const val AR_DEVICE_DATA = "arDeviceData"
        private const val AR_INSTALLATION_METHOD = "arInstallationMethod"

        val TAG: String = ARDeviceInstallationFragment::class.java.simpleName

        /**
         * @param selectedARDeviceData Use this parameter to set the detected AR device model.
         * @param selectedARInstallationMethod Use this parameter to set the selected installation method.
         */
        @JvmStatic
        fun newInstance(selectedARDeviceData: ARDeviceData, selectedARInstallationMethod: ARInstallationMethod) =
            ARDeviceInstallationFragment().apply {
                // Both models are stored as Serializable, so their types must remain serializable
                // for this bundle to work.
                arguments = Bundle().apply {
                    putSerializable(AR_DEVICE_DATA, selectedARDeviceData)
                    putSerializable(AR_INSTALLATION_METHOD, selectedARInstallationMethod)
                }
            }
    }

    /**
     * Returns true only when tracking flipped; a null frame counts as not tracking.
     */
    private fun updateTracking(): Boolean {
        val frame = mArFragment.arSceneView.arFrame
        val wasTracking = isTracking
        isTracking = frame != null && frame.camera.trackingState == TrackingState.TRACKING
        return isTracking != wasTracking
    }

    /**
     * Recomputes isHitting from scratch each frame and returns whether it changed; with no content
     * view it returns false and leaves isHitting untouched.
     */
    private fun updateHitTest(): Boolean {
        val frame = mArFragment.arSceneView.arFrame
        val screenCenterPoint = getScreenCenter() ?: return false
        val wasHitting = isHitting
        // Reset before testing so a frame with no hits, or a null frame, reports not hitting.
        isHitting = false
        if (frame != null) {
            val hits = frame.hitTest(screenCenterPoint.x.toFloat(), screenCenterPoint.y.toFloat())
            for (hit in hits) {
                val trackable = hit.trackable
                // Stops at the first plane hit whose pose is inside the plane polygon, matching
                // the Set button's test.
                if (trackable is Plane && trackable.isPoseInPolygon(hit.hitPose)) {
                    isHitting = true
                    break
                }
            }
        }
        return wasHitting != isHitting
    }

    /**
     * Center of the root view in pixels using integer division, e.g. 1080 x 2161 gives (540,
     * 1080); before layout both sizes are 0 and the point is (0, 0).
     */
    private fun getScreenCenter(): Point? {
        val contentView = mContentView
        return if (contentView != null) {
            Point(contentView.width / 2, contentView.height / 2)
        } else null
    }

    /**
     * Attaches a new device subtree to the scene at the given anchor; callers pass enabled flags,
     * which are negated before the factory sees them.
     */
    private fun addDeviceNodeIntoArFragment(arDeviceData: ARDeviceData, installationMethod: ARInstallationMethod, anchor: Anchor,
                                            isScanDetectionEnabled: Boolean, isUpDetectionRangeEnabled: Boolean,
                                            isDownDetectionRangeEnabled: Boolean, isLeftDetectionRangeEnabled: Boolean,
                                            isRightDetectionRangeEnabled: Boolean) {
        // The AnchorNode keeps the device fixed to the ARCore anchor as tracking refines, and
        // parenting it to the scene is what makes it render.
        val anchorNode = AnchorNode(anchor)
        anchorNode.setParent(mArFragment.arSceneView.scene)

        // With the Set button's arguments (true, false, false, false, false) the factory receives
        // false for scan and true for the four directions.
        val node = ARNodeFactory.createNode(requireContext(), mArFragment, arDeviceData, installationMethod,
            !isScanDetectionEnabled, !isUpDetectionRangeEnabled, !isDownDetectionRangeEnabled,
            !isLeftDetectionRangeEnabled, !isRightDetectionRangeEnabled)
        node.setParent(anchorNode)
        // Selecting the node makes it the ArFragment's current selection for its transform
        // gestures.
        node.select()
    }

    /**
     * Shows Cancel while the Set button is visible, meaning nothing is placed yet, and Done once
     * it is hidden; both actions call didClickDoneButton.
     */
    override fun updateToolbarTrailingButtons() {
        val shouldUncheck = mSetButton.visibility == View.VISIBLE
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            mDoneMenuItem?.title = getString(if (shouldUncheck) R.string.v2_cancel else R.string.v2_done)
        } else {
            val singleFragmentActivity = requireActivity() as SingleFragmentActivity
            val buttonType = if (shouldUncheck) SingleFragmentActivity.ToolbarButtonType.TYPE_CANCEL else SingleFragmentActivity.ToolbarButtonType.TYPE_DONE
            singleFragmentActivity.initToolbarTrailingButton(buttonType) {
                presenter?.didClickDoneButton()
                true
            }
        }
    }

    /**
     * Posted to the UI thread, so this overload may be called from any thread; if the fragment has
     * no activity the update is dropped.
     */
    override fun updateHintTextView(text: String) {
        activity?.runOnUiThread {
            mHintTextView.text = text
        }
    }

    override fun updateHintTextView(isHidden: Boolean) {
        mHintTextView.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    override fun updateCloseHintButton(isHidden: Boolean) {
        mCloseHintButton.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    override fun updateCenterPointImageView(isHidden: Boolean) {
        mCenterPointImageView.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /**
     * Disabling also dims the button to half alpha so the state is visible.
     */
    override fun enableSetButton(enable: Boolean) {
        mSetButton.alpha = if (enable) 1f else 0.5f
        mSetButton.isEnabled = enable
    }

    override fun updateSetButton(isHidden: Boolean) {
        mSetButton.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    override fun updateClearButton(isHidden: Boolean) {
        mClearButton.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /**
     * Affects only the standard menu item; with the custom toolbar mDoneMenuItem is null and this
     * does nothing.
     */
    override fun updateDoneButton(isHidden: Boolean) {
        mDoneMenuItem?.isVisible = !isHidden
    }

    override fun updateInstallationHeightLayout(isHidden: Boolean) {
        mInstallationHeightLayout.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /**
     * Setting progress triggers the seek bar listener, which reports back to the presenter with
     * fromUser false.
     */
    override fun updateInstallationHeightSeekbar(value: Int) {
        mInstallationHeightSeekBar.progress = value
    }

    override fun updateCamDashboardLayout(isHidden: Boolean) {
        mCamDashboardLayout.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /**
     * Selection drives both the state flag read by the click listener and the image: selected
     * plays a looping scan animation, unselected shows the static scan image.
     */
    override fun updateCamScanButton(isSelected: Boolean) {
        mCamScanButton.isSelected = isSelected
        if (isSelected) {
            // A new AnimationDrawable is built on every selection, so repeated calls restart the
            // animation from its first frame.
            val animationDrawable = AnimationDrawable()
            val scanAnimationImagesResIds = ARDetectionMode.Scan.getAnimationImagesResIds(ARDetectionMode.ARDeviceType.Cam)
            for (imagesResId in scanAnimationImagesResIds) {
                // Each frame lasts 125 ms, so for example 8 frames make a one-second loop.
                animationDrawable.addFrame(resources.getDrawable(imagesResId), 125)
            }
            // Loops until the button is deselected and its drawable replaced.
            animationDrawable.isOneShot = false
            mCamScanButton.setImageDrawable(animationDrawable)
            animationDrawable.start()
        } else {
            // Replacing the drawable drops the animation, so nothing keeps playing after
            // deselection.
            mCamScanButton.setImageResource(ARDetectionMode.Scan.getNormalImageResId(ARDetectionMode.ARDeviceType.Cam))
        }
    }

    override fun updateCamUpDetectionRangeButton(isSelected: Boolean) {
        mCamUpDetectionRangeButton.isSelected = isSelected
    }

    override fun updateCamDownDetectionRangeButton(isSelected: Boolean) {
        mCamDownDetectionRangeButton.isSelected = isSelected
    }

    override fun updateCamLeftDetectionRangeButton(isSelected: Boolean) {
        mCamLeftDetectionRangeButton.isSelected = isSelected
    }

    override fun updateCamRightDetectionRangeButton(isSelected: Boolean) {
        mCamRightDetectionRangeButton.isSelected = isSelected
    }

    override fun updateIRDashboardView(isHidden: Boolean) {
        mIrDashboardLayout.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /**
     * Same scan button behavior as the camera version, using the IR animation frames and static
     * image.
     */
    override fun updateIRScanButton(isSelected: Boolean) {
        mIrScanButton.isSelected = isSelected
        if (isSelected) {
            val animationDrawable = AnimationDrawable()
            val scanAnimationImagesResIds = ARDetectionMode.Scan.getAnimationImagesResIds(ARDetectionMode.ARDeviceType.IR)
            for (imagesResId in scanAnimationImagesResIds) {
                animationDrawable.addFrame(resources.getDrawable(imagesResId), 125)
            }
            animationDrawable.isOneShot = false
            mIrScanButton.setImageDrawable(animationDrawable)
            animationDrawable.start()
        } else {
            mIrScanButton.setImageResource(ARDetectionMode.Scan.getNormalImageResId(ARDetectionMode.ARDeviceType.IR))
        }
    }

    override fun updateIRUpDetectionRangeButton(isSelected: Boolean) {
        mIrUpDetectionRangeButton.isSelected = isSelected
    }

    override fun updateIRDownDetectionRangeButton(isSelected: Boolean) {
        mIrDownDetectionRangeButton.isSelected = isSelected
    }

    override fun updateIRLeftDetectionRangeButton(isSelected: Boolean) {
        mIrLeftDetectionRangeButton.isSelected = isSelected
    }

    override fun updateIRRightDetectionRangeButton(isSelected: Boolean) {
        mIrRightDetectionRangeButton.isSelected = isSelected
    }

    /**
     * Enables or disables camera range shapes on every placed device; a null argument leaves that
     * shape unchanged, so callers can change one range without knowing the others.
     */
    override fun updateCamDetectionRangeNodes(isScanDetectionRangeEnabled: Boolean?, isUpDetectionRangeEnabled: Boolean?, isDownDetectionRangeEnabled: Boolean?, isLeftDetectionRangeEnabled: Boolean?, isRightDetectionRangeEnabled: Boolean?) {
        // Device subtrees are found by structure: scene child AnchorNode, then a child named with
        // the root name, then range nodes matched by their node names.
        for (node in mArFragment.arSceneView.scene.children) {
            if (node is AnchorNode) {
                for (anchorNodeChild in node.children) {
                    if (anchorNodeChild.name == ARDeviceNodeType.rootName) {
                        for (deviceRoot in anchorNodeChild.children) {
                            when (deviceRoot.name) {
                                ARDeviceNodeType.CamScanDetectionRange.nodeName -> {
                                    if (isScanDetectionRangeEnabled != null) {
                                        // isEnabled toggles the node in the scene; it removes
                                        // nothing, so re-enabling shows the shape again with its
                                        // current renderable.
                                        deviceRoot.isEnabled = isScanDetectionRangeEnabled
                                    }
                                }
                                ARDeviceNodeType.CamUpDetectionRange.nodeName -> {
                                    if (isUpDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isUpDetectionRangeEnabled
                                    }
                                }
                                ARDeviceNodeType.CamDownDetectionRange.nodeName -> {
                                    if (isDownDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isDownDetectionRangeEnabled
                                    }
                                }
                                ARDeviceNodeType.CamLeftDetectionRange.nodeName -> {
                                    if (isLeftDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isLeftDetectionRangeEnabled
                                    }
                                }
                                ARDeviceNodeType.CamRightDetectionRange.nodeName -> {
                                    if (isRightDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isRightDetectionRangeEnabled
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * IR twin of updateCamDetectionRangeNodes; same walk and null-means-unchanged rule, matching
     * the IR range node names.
     */
    override fun updateIRDetectionRangeNodes(isScanDetectionRangeEnabled: Boolean?, isUpDetectionRangeEnabled: Boolean?, isDownDetectionRangeEnabled: Boolean?, isLeftDetectionRangeEnabled: Boolean?, isRightDetectionRangeEnabled: Boolean?) {
        for (node in mArFragment.arSceneView.scene.children) {
            if (node is AnchorNode) {
                for (anchorNodeChild in node.children) {
                    if (anchorNodeChild.name == ARDeviceNodeType.rootName) {
                        for (deviceRoot in anchorNodeChild.children) {
                            when (deviceRoot.name) {
                                ARDeviceNodeType.IrScanDetectionRange.nodeName -> {
                                    if (isScanDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isScanDetectionRangeEnabled
                                    }
                                }
                                ARDeviceNodeType.IrUpDetectionRange.nodeName -> {
                                    if (isUpDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isUpDetectionRangeEnabled
                                    }
                                }
                                ARDeviceNodeType.IrDownDetectionRange.nodeName -> {
                                    if (isDownDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isDownDetectionRangeEnabled
                                    }
                                }
                                ARDeviceNodeType.IrLeftDetectionRange.nodeName -> {
                                    if (isLeftDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isLeftDetectionRangeEnabled
                                    }
                                }
                                ARDeviceNodeType.IrRightDetectionRange.nodeName -> {
                                    if (isRightDetectionRangeEnabled != null) {
                                        deviceRoot.isEnabled = isRightDetectionRangeEnabled
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every placed device from the scene, keeping only the scene's Camera and Sun.
     */
    override fun clearDeviceNodes() {
        // Iterates over a copy because setParent(null) removes the node from the scene's child
        // list during the loop.
        for (node in mArFragment.arSceneView.scene.children.toList()) {
            if (node is AnchorNode) {
                val anchor = node.anchor
                // Detaching the anchor stops ARCore from tracking it; unparenting alone would
                // leave the anchor in the session.
                anchor?.detach()
            }
            // Camera and Sun are scene children too, and the scene needs them to render and light
            // what is placed later.
            if (node !is Camera && node !is Sun) {
                node.setParent(null)
            }
        }
    }

    /**
     * Rebuilds the height-dependent geometry of every placed device: base cylinder, height line
     * and device position use the raw height, while range shapes use the height plus the per-type
     * offset.
     */
    override fun updateInstallationHeightOfDeviceNode(installationHeight: Float, arInstallationMethod: ARInstallationMethod, arDeviceData: ARDeviceData) {
        // IR
        var irDetectionScanRangeTriangleCorners: TriangleCoordinate3D? = null
        var irDetectionUpRangePyramidCorners: PyramidCoordinate3D? = null

        // CAM
        var camDetectionScanRangeTriangleCorners: TriangleCoordinate3D? = null
        var camDetectionUpRangePyramidCorners: PyramidCoordinate3D? = null

        // Runs only when the device data implements the IR viewing-angle interface; otherwise the
        // IR corners stay null and IR range nodes are skipped below.
        if (arDeviceData is ARIRViewingAngle) {
            val arIrViewingAngle: ARIRViewingAngle = arDeviceData
            // The offset shifts where the range shapes start from the mounting point, e.g. height
            // 2.4 with offset -0.1 computes IR shapes from 2.3.
            val adjustedInstallationHeight = installationHeight + arIrViewingAngle.irInstallationHeightOffset

            // The triangle gives the scan range's side profile from the vertical angles and range;
            // the pyramid gives the four direction faces, adding the horizontal angle.
            irDetectionScanRangeTriangleCorners = Coordinate3DCalculator.calculateTriangleCoordinate3D(
                adjustedInstallationHeight,
                arIrViewingAngle.irMinVerticalAngle,
                arIrViewingAngle.irMaxVerticalAngle,
                arIrViewingAngle.irMaxVisualRange
            )
            irDetectionUpRangePyramidCorners = Coordinate3DCalculator.calculatePyramidCoordinate3D(
                adjustedInstallationHeight,
                arIrViewingAngle.irMinVerticalAngle,
                arIrViewingAngle.irMaxVerticalAngle,
                arIrViewingAngle.irHorizontalAngle,
                arIrViewingAngle.irMaxVisualRange
            )
        }

        // Independent of the IR check, so a device implementing both interfaces gets both sets of
        // shapes.
        if (arDeviceData is ARCamViewingAngle) {
            val arCamViewingAngle: ARCamViewingAngle = arDeviceData
            val adjustedInstallationHeight = installationHeight + arCamViewingAngle.camInstallationHeightOffset

            camDetectionScanRangeTriangleCorners = Coordinate3DCalculator.calculateTriangleCoordinate3D(
                adjustedInstallationHeight,
                arCamViewingAngle.camMinVerticalAngle,
                arCamViewingAngle.camMaxVerticalAngle,
                arCamViewingAngle.camMaxVisualRange
            )
            camDetectionUpRangePyramidCorners = Coordinate3DCalculator.calculatePyramidCoordinate3D(
                adjustedInstallationHeight,
                arCamViewingAngle.camMinVerticalAngle,
                arCamViewingAngle.camMaxVerticalAngle,
                arCamViewingAngle.camHorizontalAngle,
                arCamViewingAngle.camMaxVisualRange
            )
        }

        // Same scene walk as the range toggles; every device subtree is updated, not only the
        // selected one.
        for (node in mArFragment.arSceneView.scene.children) {
            if (node is AnchorNode) {
                for (anchorNodeChild in node.children) {
                    if (anchorNodeChild.name == ARDeviceNodeType.rootName) {
                        for (child in anchorNodeChild.children) {
                            when (child.name) {
                                // Materials are created asynchronously, so each renderable is
                                // swapped in when its future completes and the old one stays
                                // visible until then; every call makes new materials and models.
                                ARDeviceNodeType.BaseCylinder.nodeName -> {
                                    val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.BaseCylinder.color)
                                    material.thenAccept {
                                        // Radius 0.5 and height h, centered at h / 2 so the base
                                        // sits on the anchor, e.g. h = 2.0 spans y 0 to 2.0.
                                        val model = ShapeFactory.makeCylinder(0.5f, installationHeight, Vector3(0.0f, installationHeight / 2, 0.0f), it)
                                        model.setShadowCaster(false)
                                        model.setShadowReceiver(false)
                                        child.setRenderable(model)
                                    }
                                }
                                // Builds a thin vertical bar from the anchor up to the mounting
                                // height.
                                ARDeviceNodeType.InstallationHeightLine.nodeName -> {
                                    val point1 = Vector3(0.0f, 0.0f, 0.0f)
                                    val point2 = Vector3(0.0f, installationHeight, 0.0f)

                                    // From top to bottom, e.g. h = 2.0 gives (0, -2, 0) with
                                    // length 2.
                                    val difference = Vector3.subtract(point1, point2)
                                    val directionFromTopToBottom = difference.normalized()
                                    // lookRotation turns the cube's length axis to point down the
                                    // line, with world up as the reference.
                                    val rotationFromAToB = Quaternion.lookRotation(directionFromTopToBottom, Vector3.up())
                                    val material = MaterialFactory.makeOpaqueWithColor(context, ARDeviceNodeType.InstallationHeightLine.color)
                                    material.thenAccept {
                                        // The cube is 2 cm square and as long as the line; it is
                                        // built at the origin and then moved to the midpoint, e.g.
                                        // y = 1.0 for h = 2.0.
                                        val model = ShapeFactory.makeCube(Vector3(0.02f, 0.02f, difference.length()), Vector3.zero(), it)
                                        model.setShadowCaster(false)
                                        model.setShadowReceiver(false)
                                        child.setRenderable(model)
                                        child.setLocalPosition(Vector3.add(point1, point2).scaled(.5f))
                                        child.setLocalRotation(rotationFromAToB)
                                    }
                                }
                                // Places the device model 5 cm below the top of the line, e.g. h =
                                // 2.4 puts it at 2.35.
                                ARDeviceNodeType.Device.nodeName -> {
                                    child.setLocalPosition(Vector3(0.0f, installationHeight - 0.05f, 0.0f))
                                }
                                // All five IR range nodes share one guard; when the data has no IR
                                // angles they keep their current renderables.
                                ARDeviceNodeType.IrScanDetectionRange.nodeName, ARDeviceNodeType.IrUpDetectionRange.nodeName, ARDeviceNodeType.IrDownDetectionRange.nodeName, ARDeviceNodeType.IrLeftDetectionRange.nodeName, ARDeviceNodeType.IrRightDetectionRange.nodeName -> {
                                    if (irDetectionScanRangeTriangleCorners != null && irDetectionUpRangePyramidCorners != null) {
                                        when (child.name) {
                                            ARDeviceNodeType.IrScanDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.IrScanDetectionRange.color)
                                                material.thenAccept {
                                                    // The scan range is a single flat triangle from the
                                                    // three computed corners.
                                                    val model = ARCustomShapeFactory.makeTriangle(irDetectionScanRangeTriangleCorners.point1Vector3, irDetectionScanRangeTriangleCorners.point2Vector3, irDetectionScanRangeTriangleCorners.point3Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                            ARDeviceNodeType.IrUpDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.IrUpDetectionRange.color)
                                                material.thenAccept {
                                                    // Each direction face is a triangle from the apex to
                                                    // two neighboring base corners: up uses corners 1-2,
                                                    // left 2-3, down 3-4 and right 4-1.
                                                    val model = ARCustomShapeFactory.makeTriangle(irDetectionUpRangePyramidCorners.apexVector3, irDetectionUpRangePyramidCorners.basePoint1Vector3, irDetectionUpRangePyramidCorners.basePoint2Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                            ARDeviceNodeType.IrLeftDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.IrLeftDetectionRange.color)
                                                material.thenAccept {
                                                    val model = ARCustomShapeFactory.makeTriangle(irDetectionUpRangePyramidCorners.apexVector3, irDetectionUpRangePyramidCorners.basePoint2Vector3, irDetectionUpRangePyramidCorners.basePoint3Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                            ARDeviceNodeType.IrDownDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.IrDownDetectionRange.color)
                                                material.thenAccept {
                                                    val model = ARCustomShapeFactory.makeTriangle(irDetectionUpRangePyramidCorners.apexVector3, irDetectionUpRangePyramidCorners.basePoint3Vector3, irDetectionUpRangePyramidCorners.basePoint4Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                            ARDeviceNodeType.IrRightDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.IrRightDetectionRange.color)
                                                material.thenAccept {
                                                    val model = ARCustomShapeFactory.makeTriangle(irDetectionUpRangePyramidCorners.apexVector3, irDetectionUpRangePyramidCorners.basePoint4Vector3, irDetectionUpRangePyramidCorners.basePoint1Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Camera range nodes follow the same guard and face layout as the
                                // IR branch, using the camera corners.
                                ARDeviceNodeType.CamScanDetectionRange.nodeName, ARDeviceNodeType.CamUpDetectionRange.nodeName, ARDeviceNodeType.CamDownDetectionRange.nodeName, ARDeviceNodeType.CamLeftDetectionRange.nodeName, ARDeviceNodeType.CamRightDetectionRange.nodeName -> {
                                    if (camDetectionScanRangeTriangleCorners != null && camDetectionUpRangePyramidCorners != null) {
                                        when (child.name) {
                                            ARDeviceNodeType.CamScanDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.CamScanDetectionRange.color)
                                                material.thenAccept {
                                                    val model = ARCustomShapeFactory.makeTriangle(camDetectionScanRangeTriangleCorners.point1Vector3, camDetectionScanRangeTriangleCorners.point2Vector3, camDetectionScanRangeTriangleCorners.point3Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                            ARDeviceNodeType.CamUpDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.CamUpDetectionRange.color)
                                                material.thenAccept {
                                                    // Same corner pairing as the IR faces: up 1-2, left
                                                    // 2-3, down 3-4, right 4-1.
                                                    val model = ARCustomShapeFactory.makeTriangle(camDetectionUpRangePyramidCorners.apexVector3, camDetectionUpRangePyramidCorners.basePoint1Vector3, camDetectionUpRangePyramidCorners.basePoint2Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                            ARDeviceNodeType.CamLeftDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.CamLeftDetectionRange.color)
                                                material.thenAccept {
                                                    val model = ARCustomShapeFactory.makeTriangle(camDetectionUpRangePyramidCorners.apexVector3, camDetectionUpRangePyramidCorners.basePoint2Vector3, camDetectionUpRangePyramidCorners.basePoint3Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                            ARDeviceNodeType.CamDownDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.CamDownDetectionRange.color)
                                                material.thenAccept {
                                                    val model = ARCustomShapeFactory.makeTriangle(camDetectionUpRangePyramidCorners.apexVector3, camDetectionUpRangePyramidCorners.basePoint3Vector3, camDetectionUpRangePyramidCorners.basePoint4Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                            ARDeviceNodeType.CamRightDetectionRange.nodeName -> {
                                                val material = MaterialFactory.makeTransparentWithColor(context, ARDeviceNodeType.CamRightDetectionRange.color)
                                                material.thenAccept {
                                                    val model = ARCustomShapeFactory.makeTriangle(camDetectionUpRangePyramidCorners.apexVector3, camDetectionUpRangePyramidCorners.basePoint4Vector3, camDetectionUpRangePyramidCorners.basePoint1Vector3, it)
                                                    model.setShadowCaster(false)
                                                    model.setShadowReceiver(false)
                                                    child.setRenderable(model)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog is added to mDialogs, and only its confirming action has a handler, which tells
     * the presenter the user chose to leave without saving.
     */
    override fun showConfirmExitDialog() {
        mDialogs.add(DialogUtils.showCommonDialog(requireContext(),
            null,
            getString(R.string.v2_yes),
            getString(R.string.v2_cancel),
            getString(R.string.v2_mg_confirm_leave_without_saving),
            {
                presenter?.didClickConfirmExitButton()
            }))
    }
}
