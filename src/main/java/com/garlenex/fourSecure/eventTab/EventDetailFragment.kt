/*
 * Shows the details of one security event: its text fields, plus either a streamed video, a
 * swipeable set of images with a thumbnail strip, or an error message, chosen from what the event
 * contains. setEvent must be called before the view is created, because onCreateView reads the
 * event straight away. In image mode, currentImageIndexLiveData is the shared state. Pager swipes,
 * thumbnail taps, the auto-play timer and the enlarge screen's result all write to it, and one
 * observer moves the pager and thumbnails to match. Video plays through a MediaPlayer that is
 * built when the SurfaceView's surface exists and released when it goes. While the fragment is
 * resumed, a websocket listener adds newly captured images to the event.
 */
package com.garlenex.fourSecure.eventTab

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.eventTab.eventEnlarge.EventEnlargeActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.websocket.Capture
import com.garlenex.fourSecure.ui.adapter.EventImagePagerAdapter
import com.garlenex.fourSecure.ui.adapter.event.EventImageAdapter
import com.garlenex.fourSecure.ui.adapter.itemDecoration.SpaceItemDecoration
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager
import com.garlenex.fourSecure.views.listener.OnRecyclerViewItemTouchListener
import com.garlenex.fourSecure.websocket.OnDataChangeListener
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.otaliastudios.zoom.ZoomLayout

import java.io.File
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import me.relex.circleindicator.CircleIndicator3

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the MediaPlayer callbacks so the player it creates reports back here. It also
 * implements VideoControllerView.MediaPlayerControl, so the controller overlay built in onPrepared
 * drives playback through this fragment's start, pause, seekTo and query methods.
 */
class EventDetailFragment :
    PollingCommandFragment(),
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener,
    VideoControllerView.MediaPlayerControl {
    /**
     * Last value reported by onBufferingUpdate. It is reset to 0 whenever a new player is created
     * and returned unchanged by getBufferPercentage.
     */
    private var mBufferPercentage = 0
    /**
     * Created at the end of onCreateView, handed to WebsocketReceiver in onResume and withdrawn in
     * onPause.
     */
    private var mEventStatusListener: OnDataChangeListener? = null
    private lateinit var mActivity: AppCompatActivity
    private lateinit var mSurfaceHolder: SurfaceHolder
    private lateinit var mSurfaceView: SurfaceView
    /**
     * Null until the surface is created, and null again after surfaceDestroyed, onError or
     * onDestroy releases it. The control methods check it for null before using it.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Set false when a player is created and true in onPrepared. start() and the surface tap do
     * nothing until it is true.
     */
    private var mPrepared = false
    /**
     * True while the portrait layout is shown. setFullScreen switches to landscape when it is true
     * and then sets it false, and switches back the other way.
     */
    private var mFullScreen = true
    /**
     * Must be assigned through setEvent before onCreateView runs; reading an unassigned lateinit
     * throws. It is internal so the nested EventStatusListener can read and extend it.
     */
    internal lateinit var mEvent: Event
    private lateinit var mNameTextView: TextView
    private lateinit var mUserTransTextView: TextView
    private lateinit var mAreaTextView: TextView
    private lateinit var mCallButton: ImageView
    private lateinit var mEmailButton: ImageView
    private lateinit var mFaultTextView: TextView
    private lateinit var mDateTextView: TextView
    private lateinit var mTimeTextView: TextView
    private lateinit var mLoadingView: ImageView
    private lateinit var mViewGroup: ViewGroup
    private var mInfoPartLayout: View? = null
    private var mCallGroup: RelativeLayout? = null
    private lateinit var mSeparator: View
    private lateinit var mZoomLayout: ZoomLayout
    private lateinit var mMediaBlock: View
    private lateinit var mEventHeader: View
    private lateinit var mLoadingBlock: View
    /**
     * Portrait height of the media block, saved just before switching to landscape so the portrait
     * layout can restore it. It stays 0 until the first switch.
     */
    private var mMediaBlockHeight = 0
    /**
     * Replaced with a new controller on every onPrepared.
     */
    private var mVideoControllerView: VideoControllerView? = null
    private lateinit var mDownloadButton: ImageButton
    private var imageBlock: View? = null
    private var pager: ViewPager2? = null
    private var pagerAdapter: EventImagePagerAdapter? = null
    private var pagerIndicator: CircleIndicator3? = null
    private lateinit var thumbsBlock: View
    private lateinit var thumbsRecyclerView: RecyclerView
    private lateinit var thumbsAdapter: EventImageAdapter
    private lateinit var leftGradientView: View
    private lateinit var rightGradientView: View
    /**
     * Kept in a field so onDestroy can unregister the same callback from the pager.
     */
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Kept so onDestroy can remove it from the pager's inner RecyclerView.
     */
    private var onRecyclerViewItemTouchListener: OnRecyclerViewItemTouchListener? = null
    private lateinit var mEnlargeButton: RelativeLayout
    /**
     * Index of the image being shown. The writers are the pager's page selection, pager drags,
     * thumbnail taps, the auto-play timer and the enlarge screen's result. Only the observer added
     * in registerObserveLiveData turns a new value into scrolling. The timer keeps its values
     * below imageCount; the other writers pass positions taken from the pager, thumbnails or
     * enlarge screen.
     */
    var currentImageIndexLiveData = MutableLiveData(0)
    /**
     * Registered when the fragment object is constructed, since activity result launchers must be
     * registered before the fragment is started. Only RESULT_OK with non-null data changes
     * anything; any other result leaves the index and auto-play unchanged.
     */
    private val enlargeResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                // Falls back to the first image if the enlarge screen sent no position.
                val position = data.getIntExtra("extra_event_position", 0)
                val isAutoPlay =
                    data.getBooleanExtra("extra_event_auto_play_enable", false)
                // Auto-play is applied first, so the timer is stopped or restarted before the
                // returned index is published.
                updateImageAutoPlayStatus(isAutoPlay)
                currentImageIndexLiveData.value = position // scroll to position
            }
        }
    }
    private var humanDetectedImageView: ImageView? = null
    /**
     * Evaluated once, when the fragment object is constructed, from the global login identity.
     * Installer logins skip doEventRead.
     */
    private val isInstaller: Boolean = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER
    private lateinit var imageAutoPlayButton: ImageView
    /**
     * Starts true. Change it through updateImageAutoPlayStatus so that the timer, the button and
     * the thumbnail adapter stay in step; onResume also reads it to decide whether to restart the
     * timer.
     */
    var isImageAutoPlay = true
    /**
     * Main-thread handler. It lets the Timer's background thread update the LiveData, because
     * LiveData.setValue must be called on the main thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null only while auto-play is running. It is cancelled and cleared on every status change
     * and in onPause, and recreated in onResume.
     */
    private var autoPlayTimer: Timer? = null
    private var currentImageIndex = 0

    /**
     * Call before the fragment's view is created; onCreateView dereferences mEvent directly.
     */
    fun setEvent(event: Event) {
        mEvent = event
    }

    /**
     * Binds the views and fills in the text, then picks one media mode in priority order: video,
     * images, error text, or no media block. initThumbnailBlock must run before initImageBlock.
     * initImageBlock ends with updateImageAutoPlayStatus, which uses the lateinit thumbsAdapter
     * and would throw if the adapter were not yet set.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        mActivity = activity as AppCompatActivity
        val rootView: View =
            inflater.inflate(
                FlavorFactory.getFlavorInstance().eventDetailFragmentLayoutResourceID(),
                container,
                false,
            )

        imageBlock = rootView.findViewById(R.id.image_block)
        pager = rootView.findViewById(R.id.pager)
        pagerIndicator = rootView.findViewById(R.id.pager_indicator)
        thumbsBlock = rootView.findViewById(R.id.scrollable_image_thumb_block)
        thumbsRecyclerView = rootView.findViewById(R.id.image_thumb_recycler_view)
        leftGradientView = rootView.findViewById(R.id.left_color_gradient_view)
        rightGradientView = rootView.findViewById(R.id.right_color_gradient_view)
        mCallButton = rootView.findViewById(R.id.call_image_view)
        mEmailButton = rootView.findViewById(R.id.email_image_view)
        mMediaBlock = rootView.findViewById(R.id.media_block)
        mZoomLayout = rootView.findViewById(R.id.zoom_layout)
        mSurfaceView = rootView.findViewById(R.id.surface_view)
        mSurfaceHolder = mSurfaceView.holder
        mFaultTextView = rootView.findViewById(R.id.fault_text_view)
        mDateTextView = rootView.findViewById(R.id.date_text_view)
        mTimeTextView = rootView.findViewById(R.id.time_text_view)
        mNameTextView = rootView.findViewById(R.id.name_text_view)
        mUserTransTextView = rootView.findViewById(R.id.user_trans_text_view)
        mAreaTextView = rootView.findViewById(R.id.area_zone_text_view)
        mLoadingView = rootView.findViewById(R.id.loadingAnimation)
        mLoadingBlock = rootView.findViewById(R.id.loading_block)
        mEnlargeButton = rootView.findViewById(R.id.enlarge_block)

        mEventHeader = rootView.findViewById(R.id.event_header)

        humanDetectedImageView = rootView.findViewById(R.id.human_detected_image_view)
        imageAutoPlayButton = rootView.findViewById(R.id.auto_play_image_view)

        mViewGroup = rootView.findViewById<ViewGroup>(R.id.videoSurfaceContainer)

        // This listener is never removed. It runs after every layout pass, including the size
        // changes made by setFullScreen, and resizes the SurfaceView to the container's current
        // width and height.
        mViewGroup.viewTreeObserver.addOnGlobalLayoutListener {
            val mLayoutWidth = mViewGroup.width
            val mLayoutHeight = mViewGroup.height
            val mLayoutParams = FrameLayout.LayoutParams(mLayoutWidth, mLayoutHeight)
            mSurfaceView.layoutParams = mLayoutParams
        }

        mInfoPartLayout = rootView.findViewById(R.id.info_part)
        mCallGroup = rootView.findViewById(R.id.callgroup)
        mSeparator = rootView.findViewById(R.id.separator)

        mDownloadButton = rootView.findViewById(R.id.downloadButton)

        initEventDetails()
        initThumbnailBlock()
        initImageBlock()
        initButtons()

        // An event with both video and images shows only the video.
        if (mEvent.hasVideo()) {
            // Video section
            mSurfaceHolder.addCallback(
                object : SurfaceHolder.Callback {
                    override fun surfaceChanged(
                        holder: SurfaceHolder,
                        format: Int,
                        width: Int,
                        height: Int,
                    ) {
                    }

                    override fun surfaceCreated(holder: SurfaceHolder) {
                        LogUtils.d("climax.4secure", "surfaceCreated")
                        initMediaPlayerFromNull()
                    }

                    // Releases the player whenever the surface goes. The next surfaceCreated
                    // builds and prepares a new player, so playback starts again from the
                    // beginning.
                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        if (mMediaPlayer != null) {
                            LogUtils.d("climax.4secure", "surfaceDestroyed; ")
                            mMediaPlayer!!.reset()
                            mMediaPlayer!!.release()
                            mMediaPlayer = null
                        }
                    }
                },
            )

            // Zoom limits for the video view come from the build flavor.
            val minZoomScale: Float =
                FlavorFactory.getFlavorInstance().camStreamViewMinZoomScale.toFloat()
            val maxZoomScale: Float =
                FlavorFactory.getFlavorInstance().camStreamViewMaxZoomScale.toFloat()

            mZoomLayout.setMinZoom(minZoomScale)
            mZoomLayout.setMaxZoom(maxZoomScale)

            // Taps toggle the controller overlay, but only after onPrepared has set mPrepared and
            // created the controller.
            mSurfaceView.setOnClickListener(
                View.OnClickListener {
                    if (mPrepared && mVideoControllerView != null) {
                        if (mVideoControllerView!!.isShowing()) {
                            mVideoControllerView!!.hide()
                        } else {
                            mVideoControllerView!!.show()
                        }
                    }
                },
            )
            mDownloadButton.visibility = View.VISIBLE
            // If storagePermitted has to request permissions, it returns false and this tap does
            // nothing. The user must tap again after granting.
            mDownloadButton.setOnClickListener(
                View.OnClickListener {
                    // WRITE_EXTERNAL_STORAGE and READ_EXTERNAL permission is granted
                    if (storagePermitted(mActivity) && isExternalStorageWritable()) {
                        val url: String = mEvent.mVideo_list!![0]
                        // The saved file name is derived from the same URL; see downloadToSDCard.
                        downloadToSDCard(url, mEvent.mVideo_list!![0])
                    }
                },
            )
        } else if (mEvent.hasImage()) {
            // The enlarge screen opens at the current index with the current auto-play state.
            mEnlargeButton.visibility = View.VISIBLE
            mEnlargeButton.setOnClickListener(
                View.OnClickListener {
                    val imagePosition = currentImageIndexLiveData.value ?: 0
                    navigateToEnlargeActivity(mEvent.mJpg_list, imagePosition, isImageAutoPlay)
                },
            )
            updateCaptureData(mActivity, false)
        } else if (mEvent.mErrorTrans.isNotEmpty()) {
            mFaultTextView.text = mEvent.mErrorTrans
            mFaultTextView.visibility = View.VISIBLE

            imageBlock?.visibility = View.INVISIBLE
            mViewGroup.visibility = View.INVISIBLE
            mMediaBlock.visibility = View.VISIBLE
            mDownloadButton.visibility = View.GONE
        } else {
            // With no video, images or error text, the media block is removed from the layout.
            mMediaBlock.visibility = View.GONE
            mDownloadButton.visibility = View.GONE
        }

        if (!this.isInstaller) {
            doEventRead()
        }

        // The listener holds the fragment weakly and starts receiving only once onResume registers
        // it.
        mEventStatusListener = EventStatusListener(this)

        return rootView
    }

    /**
     * Below Android 11 (API 30), it checks both the read and write storage permissions. If either
     * is missing, it requests both with request code 0 and returns false; nothing here handles the
     * request's result. On API 30 and above, it returns true without checking.
     */
    private fun storagePermitted(activity: Activity): Boolean {
        val readResult: Int
        val writeResult: Int
        val STORAGE_PERMISSIONS: Array<String> =
            arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        val REQUEST_WRITE_STORAGE: Int = 0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            readResult = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            writeResult = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (readResult == PackageManager.PERMISSION_GRANTED &&
                writeResult == PackageManager.PERMISSION_GRANTED
            ) {
                return true
            } else {
                ActivityCompat.requestPermissions(
                    activity,
                    STORAGE_PERMISSIONS,
                    REQUEST_WRITE_STORAGE,
                )
            }
            return false
        } else {
            return true
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as writable. Read-only mounts and every other state give false.
     */
    private fun isExternalStorageWritable(): Boolean {
        when (Environment.getExternalStorageState()) {
            Environment.MEDIA_MOUNTED -> return true
            else -> // something else is wrong, may be SDCard is mounted as read only
                return false
        }
    }

    /**
     * Queues the URL with the system DownloadManager. The transfer then runs outside the app and
     * shows a notification when it completes. The title and saved file name are the text after the
     * last '?' in fileName; for "clip?x.mp4" that is "x.mp4". A string without '?' is kept whole,
     * since lastIndexOf returns -1 and substring then starts at 0.
     */
    private fun downloadToSDCard(url: String, fileName: String) {
        try {
            val dm: DownloadManager =
                requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadUri: Uri = Uri.parse(url)
            val request: DownloadManager.Request = DownloadManager.Request(downloadUri)
            val result: String = fileName.substring(fileName.lastIndexOf('?') + 1)
            request.setTitle(result)
            // The date and name texts are joined directly, with no separator.
            request.setDescription(mDateTextView.text.toString() + mNameTextView.text.toString())
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, result)
            val downloadsFolder: File? =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // Creates the public Downloads folder if it is missing. The Boolean result of mkdir is
            // not checked.
            downloadsFolder!!.mkdir()
            // The download may use Wi-Fi or mobile data, but not while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setAllowedOverRoaming(false)
            request.allowScanningByMediaScanner()
            request.setVisibleInDownloadsUi(true)

            dm.enqueue(request)
        } catch (e: Exception) {
            DialogUtils.showCommonDialog(context, getString(R.string.v2_mg_download_failed))
            e.printStackTrace()
        }
    }

    /**
     * The area line is shown only when the flavor enables it and the event's area text is
     * non-empty. Otherwise it is GONE and takes no space.
     */
    private fun initEventDetails() {
        mDateTextView.text = mEvent.date()
        mTimeTextView.text = mEvent.time()
        mNameTextView.text = mEvent.mCidTrans
        mUserTransTextView.text = mEvent.mUserTrans

        if (FlavorFactory.getFlavorInstance().isShowAreaType) {
            mAreaTextView.text = mEvent.mAreaTrans
        } else {
            mAreaTextView.text = ""
        }
        mAreaTextView.visibility = if (mAreaTextView.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Builds the image pager and its listeners if the layout has a pager. Auto-play is switched on
     * afterwards in either case; for a single-image event that only hides the auto-play button.
     */
    private fun initImageBlock() {
        pager?.let { viewPager2 ->
            val adapter = EventImagePagerAdapter(requireContext())

            // tapping an image toggles auto play
            onRecyclerViewItemTouchListener =
                object : OnRecyclerViewItemTouchListener(requireContext()) {
                    override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
                        // A tap on any page flips auto-play. The human-detected icon is then
                        // refreshed, because it is hidden while auto-play is on.
                        updateImageAutoPlayStatus(!isImageAutoPlay)
                        showHumanDetectedIcon(mEvent, currentImageIndexLiveData.value ?: 0)
                    }
                }
            // ViewPager2 lays out its pages in an inner RecyclerView, its first child. The tap
            // listener is attached there so taps on a page are detected.
            viewPager2.getChildAt(0).let { recyclerView ->
                if (recyclerView is RecyclerView?) {
                    recyclerView?.addOnItemTouchListener(onRecyclerViewItemTouchListener!!)
                }
            }
            adapter.onImageLoadListener = (
                object : EventImagePagerAdapter.OnImageLoadListener {
                    override fun onSuccess(position: Int) {
                    }

                    // Each failed image load shows its own dialog.
                    override fun onFailure(position: Int, e: Exception?) {
                        DialogUtils.showCommonDialog(
                            context,
                            getString(R.string.v2_mg_command_error_control_failed),
                        )
                    }
                }
            )
            // A null image list gives an empty pager.
            adapter.setData(mEvent.mJpg_list?.toList() ?: emptyList())
            pagerAdapter = adapter
            viewPager2.adapter = adapter
            // Keeps two pages on each side of the current one laid out.
            viewPager2.offscreenPageLimit = 2
            onPageChangeCallback =
                object : ViewPager2.OnPageChangeCallback() {
                    // Writes only when the position differs. This ends the loop in which the
                    // observer sets the pager item, the pager reports the same position back, and
                    // the check stops there. The -1 fallback makes a null value count as
                    // different.
                    override fun onPageSelected(position: Int) {
                        val currentPagePosition: Int = currentImageIndexLiveData.value ?: -1
                        if (currentPagePosition != position) {
                            currentImageIndexLiveData.value = position
                            showHumanDetectedIcon(mEvent, position)
                        }
                    }

                    // A user drag stops auto-play and pins the index to the pager's current item,
                    // so the timer's last step cannot move the pager away from where the user is
                    // dragging.
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        when (state) {
                            ViewPager2.SCROLL_STATE_DRAGGING -> {
                                // Single-image events have no auto-play to stop.
                                if (mEvent.imageCount == 1) {
                                    return
                                }

                                if (isImageAutoPlay) {
                                    updateImageAutoPlayStatus(false)
                                    currentImageIndexLiveData.value = pager?.currentItem
                                }
                            }
                        }
                    }
                }

            onPageChangeCallback?.let { viewPager2.registerOnPageChangeCallback(it) }
        }
        // Every new view starts with auto-play on.
        updateImageAutoPlayStatus(true)
    }

    /**
     * The strip is hidden for exactly one image. Otherwise it copies the image block's visibility
     * as declared in the layout, or is GONE if the layout has no image block.
     */
    private fun initThumbnailBlock() {
        thumbsBlock.visibility = if (mEvent.imageCount == 1) {
            View.GONE
        } else {
            imageBlock?.visibility ?: View.GONE
        }
        thumbsRecyclerView.layoutManager = AlignCenterLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Leaves 3 dp between thumbnails; see dpToPx for the conversion.
        val itemSpacingSize = dpToPx(3)
        thumbsRecyclerView.addItemDecoration(SpaceItemDecoration(itemSpacingSize))
        // Re-evaluates the edge fades after every scroll step.
        thumbsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateGradientMaskView()
            }
        })
        val adapter = EventImageAdapter(requireContext()).apply {
            // rowId is used as the image index. Tapping stops auto-play first, so
            // showHumanDetectedIcon can then show the icon for the chosen image.
            onItemClickListener = { rowId, _ ->
                val position = rowId.toInt()
                if (isImageAutoPlay) {
                    updateImageAutoPlayStatus(false)
                }
                currentImageIndexLiveData.value = position
                showHumanDetectedIcon(mEvent, position)
            }
        }

        // Each thumbnail carries its URL and whether the event marks that image as human-detected.
        val itemViewModelList: List<EventImageAdapter.ItemViewModel> =
            mEvent.mJpg_list?.toList()?.map { url ->
                EventImageAdapter.ItemViewModel(url, mEvent.isHumanDetectionImage(url))
            } ?: emptyList()
        adapter.setData(itemViewModelList)
        thumbsAdapter = adapter
        thumbsRecyclerView.adapter = adapter
    }

    /**
     * For a single image it hides the button and returns, leaving the flag and the timer
     * untouched. Otherwise it stores the flag and updates the button and thumbnails. It then
     * flashes the button, fading in over 500 ms and out over 500 ms, so the button is visible only
     * during that second. Finally it restarts the timer if auto-play is on.
     */
    internal fun updateImageAutoPlayStatus(isAutoPlay: Boolean) {
        if (mEvent.imageCount == 1) {
            imageAutoPlayButton.visibility = View.GONE
            return
        }

        isImageAutoPlay = isAutoPlay
        imageAutoPlayButton.isActivated = isAutoPlay
        thumbsAdapter.notifyAutoPlaying(isAutoPlay)

        val fadeInAnimator =
            ObjectAnimator.ofFloat(imageAutoPlayButton, "alpha", 0f, 1f).apply { duration = 500 }
        val fadeOutAnimator =
            ObjectAnimator.ofFloat(imageAutoPlayButton, "alpha", 1f, 0f).apply { duration = 500 }
        AnimatorSet().apply {
            playSequentially(fadeInAnimator, fadeOutAnimator)
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        imageAutoPlayButton.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        imageAutoPlayButton.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                },
            )
            start()
        }

        // Cancels first, so at most one timer runs. Calling again with true restarts the interval
        // count.
        autoPlayTimer?.cancel()
        autoPlayTimer = null
        if (isAutoPlay) {
            autoPlayTimer = scheduleAutoPlayTimer()
        }
    }

    /**
     * Each tick, by default 300 ms after start and every 300 ms after that, posts one step to the
     * main thread. The step adds 1 to the index and wraps to 0 at imageCount; a null index becomes
     * 0. With 3 images, the index goes 0, 1, 2, 0. Cancelling the returned Timer stops its
     * background thread.
     */
    private fun scheduleAutoPlayTimer(
        delay: Long = IMAGE_AUTO_PLAY_INTERVAL,
        period: Long = IMAGE_AUTO_PLAY_INTERVAL,
    ): Timer {
        return Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    uiHandler.post {
                        currentImageIndexLiveData.value = (currentImageIndexLiveData.value?.plus(1) ?: 0).let { nextIndex ->
                            if (nextIndex < mEvent.imageCount) {
                                nextIndex
                            } else {
                                0
                            }
                        }
                    }
                }
            }, delay, period)
        }
    }

    /**
     * Posted, so the scroll runs after the current LiveData dispatch. The pager jumps without
     * animation. The thumbnails scroll and highlight only when auto-play is off, so during
     * auto-play the strip stays where the user left it.
     */
    private fun scrollToImage(position: Int) {
        uiHandler.post {
            pager?.setCurrentItem(position, false)
            if (!isImageAutoPlay) {
                thumbsRecyclerView.smoothScrollToPosition(position)
                thumbsAdapter.setSelectedPosition(position)
            }
        }
    }

    /**
     * Posted to the RecyclerView so visible positions are read after layout. The left fade is
     * hidden when item 0 is fully visible, and the right fade when the last item is fully visible.
     */
    private fun updateGradientMaskView() {
        thumbsRecyclerView.post {
            val adapter = thumbsRecyclerView.adapter ?: return@post
            val layoutManager = thumbsRecyclerView.layoutManager as? LinearLayoutManager ?: return@post
            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            leftGradientView.visibility = if (firstCompletelyVisibleItemPosition == 0) View.GONE else View.VISIBLE
            rightGradientView.visibility = if (lastCompletelyVisibleItemPosition == adapter.itemCount - 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * Runs on each surfaceCreated. A new player is created only when none exists; creation resets
     * the buffer and prepared state and starts the loading spinner. It then attaches the current
     * surface, sets the first video URL and calls prepareAsync, and onPrepared continues from
     * there. If setDataSource throws, the error is logged and preparation is skipped, so the
     * spinner keeps running.
     */
    private fun initMediaPlayerFromNull() {
        LogUtils.d("climax.4secure", "initMediaPlayerFromNull(); ")
        imageBlock?.visibility = View.GONE
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.setOnErrorListener(this)
            mMediaPlayer!!.setOnPreparedListener(this)
            mMediaPlayer!!.setOnBufferingUpdateListener(this)
            mMediaPlayer!!.setOnCompletionListener(this)
            mMediaPlayer!!.setScreenOnWhilePlaying(true)
            mBufferPercentage = 0
            mPrepared = false
            mLoadingBlock.visibility = View.VISIBLE
            mLoadingView.startAnimation(UIHelper.getRotateAnimation())
        }

        mMediaPlayer!!.setSurface(mSurfaceHolder.surface)
        try {
            mMediaPlayer!!.setDataSource(mEvent.mVideo_list!![0])
        } catch (e: Exception) {
            Helper.logExecptionStackTrace(e)
            return
        }

        // Audio attributes are set before prepareAsync.
        mMediaPlayer!!.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build(),
        )
        mMediaPlayer!!.prepareAsync()
    }

    /**
     * Starts playback as soon as the player is ready, hides the spinner, and anchors a new
     * controller on the video container with its progress colour taken from R.color.dimmer. If any
     * step throws, the error is logged and the remaining steps are skipped.
     */
    override fun onPrepared(mp: MediaPlayer) {
        LogUtils.d("climax.4secure", "onPrepared mMediaPlayer.start(); ")
        try {
            mPrepared = true
            mMediaPlayer!!.start()
            // hide the loading block
            mLoadingBlock.visibility = View.INVISIBLE
            UIHelper.stopAnimation(mLoadingView)
            mVideoControllerView = VideoControllerView(this.context)
            mVideoControllerView?.apply {
                this.setMediaPlayer(this@EventDetailFragment)
                setAnchorView(mViewGroup)
                setProgressStyle(
                    VideoControllerView.ProgressStyle.Builder().setProgressColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dimmer,
                        ),
                    ).build(),
                )
                show()
                isEnabled = true
            }
        } catch (e: Exception) {
            Helper.logExecptionStackTrace(e)
        }
    }

    /**
     * Logs the what and extra codes, then releases the player and clears it. Returning true marks
     * the error as handled, so MediaPlayer does not go on to call onCompletion. There is no retry;
     * a player is built again only when the surface is recreated.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        when (what) {
            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ->
                LogUtils.e("Streaming Media", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK")
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> LogUtils.e("Streaming Media", "MEDIA_ERROR_SERVER_DIED")
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> LogUtils.e("Streaming Media", "MEDIA_ERROR_UNKNOWN")
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> LogUtils.e("Streaming Media", "MEDIA_ERROR_TIMED_OUT")
            MediaPlayer.MEDIA_ERROR_IO -> LogUtils.e("Streaming Media", "MEDIA_ERROR_IO")
            MediaPlayer.MEDIA_ERROR_MALFORMED -> LogUtils.e("Streaming Media", "MEDIA_ERROR_MALFORMED")
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> LogUtils.e("Streaming Media", "MEDIA_ERROR_UNSUPPORTED")
        }

        when (extra) {
            MediaPlayer.MEDIA_INFO_UNKNOWN -> LogUtils.e("Streaming Media", "MEDIA_INFO_UNKNOWN")
            MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING ->
                LogUtils.e("Streaming Media", "MEDIA_INFO_VIDEO_TRACK_LAGGING")
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ->
                LogUtils.e("Streaming Media", "MEDIA_INFO_VIDEO_RENDERING_START")
            MediaPlayer.MEDIA_INFO_BUFFERING_START ->
                LogUtils.e("Streaming Media", "MEDIA_INFO_METADATA_UPDATE")
            MediaPlayer.MEDIA_INFO_BUFFERING_END ->
                LogUtils.e("Streaming Media", "MEDIA_INFO_BUFFERING_END")
            MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING ->
                LogUtils.e("Streaming Media", "MEDIA_INFO_BAD_INTERLEAVING")
            MediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> LogUtils.e("Streaming Media", "MEDIA_INFO_NOT_SEEKABLE")
            MediaPlayer.MEDIA_INFO_METADATA_UPDATE -> LogUtils.e("Streaming Media", "MEDIA_INFO_METADATA_UPDATE")
        }

        LogUtils.e("climax.4secure", "Media Player onError, what = $what, extra = $extra")

        mMediaPlayer!!.release() // release the media player in any case
        mMediaPlayer = null

        return true
    }

    /**
     * Registers the capture listener under the key "CAPTURE", using the class name as its id. It
     * then re-observes the index, and LiveData delivers the current value to the new active
     * observer, bringing the pager up to date. Finally it restarts the timer that onPause
     * cancelled if auto-play is on and there is more than one image.
     */
    override fun onResume() {
        super.onResume()
        WebsocketReceiver.getInstance().setOnDataChangeListener(
            "CAPTURE",
            javaClass.toString(),
            mEventStatusListener,
        )
        registerObserveLiveData()
        if (isImageAutoPlay && autoPlayTimer == null && mEvent.imageCount != 1) {
            autoPlayTimer = scheduleAutoPlayTimer()
        }
    }

    /**
     * Undoes what onResume set up. Video is paused only when a prepared player is actually
     * playing.
     */
    override fun onPause() {
        super.onPause()
        autoPlayTimer?.cancel()
        autoPlayTimer = null
        WebsocketReceiver.getInstance().removeOnDataChangeListener(
            "CAPTURE",
            javaClass.toString(),
        )
        unregisterObserveLiveData()
        if (mMediaPlayer != null && mPrepared && mMediaPlayer!!.isPlaying) {
            LogUtils.d("climax.4secure", "onPause mMediaPlayer.pause(); ")
            mMediaPlayer!!.pause()
        }
    }

    /**
     * Stops and releases any player, then detaches the pager callback and the tap listener added
     * in initImageBlock.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mMediaPlayer != null) {
            LogUtils.d("climax.4secure", "onStop mMediaPlayer.stop() & release(); ")
            mMediaPlayer!!.stop()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            mLoadingBlock.visibility = View.INVISIBLE
            UIHelper.stopAnimation(mLoadingView)
        }

        onPageChangeCallback?.let {
            pager?.unregisterOnPageChangeCallback(it)
        }
        onRecyclerViewItemTouchListener?.let { itemTouchListener ->
            val recyclerView = pager?.getChildAt(0)
            if (recyclerView is RecyclerView) {
                recyclerView.removeOnItemTouchListener(itemTouchListener)
            }
        }
    }

    /**
     * Media events map to the "request image", "request video" or "unknown" strings. Every other
     * event looks up a string resource named "v2_cid_" plus its type; for type "x" that is
     * "v2_cid_x". If no such resource exists, the result is an empty string.
     */
    private fun mapCIDCodeToEventDescription(event: Event): String =
        if (event.mEventType == "media") {
            if (event.hasImage()) {
                event.imageCount
                UIHelper.getResString(R.string.v2_et_request_image)
            } else if (event.hasVideo()) {
                UIHelper.getResString(R.string.v2_et_request_video)
            } else {
                UIHelper.getResString(R.string.v2_unknown)
            }
        } else {
            val stringsResourceName = "v2_cid_" + event.mEventType
            UIHelper.getStringResourceByName(stringsResourceName) ?: ""
        }

    /**
     * The call button only opens the dialer with the service number filled in; ACTION_DIAL places
     * no call. The email button builds a message/rfc822 intent with the event description as
     * subject and the raw mTime as body, shown through a chooser.
     */
    private fun initButtons() {
        mCallButton.setOnClickListener(
            View.OnClickListener {
                val intent: Intent =
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.getString(R.string.service_number)))
                startActivity(intent)
            },
        )
        mEmailButton.setOnClickListener(
            View.OnClickListener {
                val eventDesc: String = mapCIDCodeToEventDescription(mEvent)
                val textBody: String? = mEvent.mTime
                val sendIntent: Intent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "message/rfc822"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, eventDesc)
                sendIntent.putExtra(Intent.EXTRA_TEXT, textBody)
                val intent: Intent = Intent.createChooser(sendIntent, "Email:")
                startActivity(intent)
            },
        )
    }

    // ================MediaController Control========================
    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        // Keeps the latest percentage for getBufferPercentage, which the controller reads.
        LogUtils.d("climax.4secure", "onBufferingUpdate $percent")

        mBufferPercentage = percent
    }

    override fun onCompletion(mp: MediaPlayer) {
        LogUtils.d("climax.4secure", "onCompletion $mp")
    }

    /**
     * The controller always offers pause and seeking in both directions.
     */
    override fun canPause(): Boolean = true

    override fun canSeekBackward(): Boolean = true

    override fun canSeekForward(): Boolean = true

    /**
     * Ignored until onPrepared has run.
     */
    override fun start() {
        if (mMediaPlayer != null && mPrepared) {
            LogUtils.d("climax.4secure", "start")
            mMediaPlayer!!.start()
        }
    }

    override fun pause() {
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
            LogUtils.d("climax.4secure", "pause")
            mMediaPlayer!!.pause()
        }
    }

    /**
     * Returns 0 while there is no player. Each call also logs the value.
     */
    override fun getDuration(): Int {
        if (mMediaPlayer != null) {
            LogUtils.d("climax.4secure", "getDuration = ${mMediaPlayer!!.duration}")
            return mMediaPlayer!!.duration
        }
        return 0
    }

    override fun getCurrentPosition(): Int {
        if (mMediaPlayer != null) {
            LogUtils.d("climax.4secure", "getCurrentPosition = ${mMediaPlayer!!.currentPosition}")
            return mMediaPlayer!!.currentPosition
        }
        return 0
    }

    override fun seekTo(pos: Int) {
        if (mMediaPlayer != null) {
            LogUtils.d("climax.4secure", "seekTo $pos")
            mMediaPlayer!!.seekTo(pos)
        }
    }

    override fun isPlaying(): Boolean {
        if (mMediaPlayer != null) {
            LogUtils.d("climax.4secure", "isPlaying = ${mMediaPlayer!!.isPlaying}")
            return mMediaPlayer!!.isPlaying
        }
        return false
    }

    override fun getBufferPercentage(): Int {
        LogUtils.d("climax.4secure", "getBufferPercentage = $mBufferPercentage")
        return mBufferPercentage
    }

    /**
     * Returns the opposite of mFullScreen: false while the portrait layout is shown, true in
     * landscape.
     */
    override fun isFullScreen(): Boolean {
        if (mFullScreen) {
            Log.w("FullScreen", "--set icon full screen--")
            return false
        } else {
            Log.w("FullScreen", "--set icon small full screen--")
            return true
        }
    }

    /**
     * setFullScreen picks the direction from mFullScreen, so each call switches to the other
     * layout.
     */
    override fun toggleFullScreen() {
        Log.w("FullScreen", "-----------------click toggleFullScreen-----------")
        setFullScreen(isFullScreen())
    }

    /**
     * Going to landscape locks the orientation, hides the status bar, toolbar and info views, and
     * resizes the media block with width and height swapped. For example, with display metrics of
     * 1080 by 2340 and a 126 px navigation bar, the block becomes 2340 wide and 954 high. Going
     * back to portrait restores the saved height and margins.
     */
    private fun setFullScreen(isFullScreen: Boolean) {
        if (mFullScreen) {
            Log.w("FullScreen", "-----------Set full screen SCREEN_ORIENTATION_LANDSCAPE------------")
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            showStatusBar(false)
            (activity as SingleFragmentActivity).hideToolbar(true)
            mInfoPartLayout?.visibility = View.GONE
            mCallGroup?.visibility = View.GONE
            mSeparator.visibility = View.GONE
            imageBlock?.visibility = View.GONE
            mEventHeader.visibility = View.GONE
            val navigationBarHeight: Int
            // Looks up the platform's navigation bar height dimen. A result of 0 means it was not
            // found, and no width is subtracted.
            val hasNavigationBar: Int =
                this.getResources().getIdentifier(
                    "navigation_bar_height",
                    "dimen",
                    "android",
                )
            if (hasNavigationBar > 0) {
                navigationBarHeight =
                    getResources().getDimensionPixelSize(hasNavigationBar)
            } else {
                navigationBarHeight = 0
            }
            val displayMetrics = this.getResources().getDisplayMetrics()
            val width = displayMetrics.widthPixels - navigationBarHeight
            val height = displayMetrics.heightPixels
            val mediaBlockParams =
                mMediaBlock.layoutParams as ConstraintLayout.LayoutParams
            val surfaceContainerParams =
                mViewGroup.layoutParams as RelativeLayout.LayoutParams
            // Saves the portrait height before it is overwritten, for the portrait branch to
            // restore.
            mMediaBlockHeight = mediaBlockParams.height
            mediaBlockParams.width = height
            mediaBlockParams.height = width
            mediaBlockParams.setMargins(0, 0, 0, 0)
            surfaceContainerParams.setMargins(0, 0, 0, 0)
            mFullScreen = false
        } else {
            Log.w("FullScreen", "-----------Set small screen SCREEN_ORIENTATION_PORTRAIT------------")
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            showStatusBar(true)
            (activity as SingleFragmentActivity).hideToolbar(false)
            mInfoPartLayout?.visibility = View.VISIBLE
            mCallGroup?.visibility = View.VISIBLE
            mSeparator.visibility = View.VISIBLE
            // The image block stays hidden in both layouts; this path is reached only from the
            // video controller.
            imageBlock?.visibility = View.GONE
            mEventHeader.visibility = View.VISIBLE

            val mediaBlockParams =
                mMediaBlock.layoutParams as ConstraintLayout.LayoutParams
            val surfaceContainerParams =
                mViewGroup.layoutParams as RelativeLayout.LayoutParams
            mediaBlockParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mediaBlockParams.height = mMediaBlockHeight
            mediaBlockParams.setMargins(
                dpToPx(12),
                dpToPx(20),
                dpToPx(12),
                dpToPx(20),
            )
            mFullScreen = true
        }

        // A one-shot listener: it removes itself, then after the next layout posts a zoom reset to
        // 1 without animation.
        mViewGroup.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mViewGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val handler: Handler = Handler(Looper.getMainLooper())
                    handler.post(Runnable { mZoomLayout.zoomTo(1F, false) })
                }
            },
        )
    }

    @Deprecated("This method was deprecated in API level 30.\nSystemUiVisibility flags are deprecated. Use WindowInsetsController instead.")
    private fun showStatusBar(isShow: Boolean) {
        val decorView: View = requireActivity().window.decorView
        decorView.systemUiVisibility = if (isShow) {
            View.SYSTEM_UI_FLAG_VISIBLE
        } else {
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Sends EVENT_READ with the global token. For capture events the payload is type "capture"
     * with the capture id; otherwise it is type "report" with the event id. No progress dialog is
     * shown. If a put throws, the error is logged and the command is still sent with whatever
     * fields were added.
     */
    private fun doEventRead() {
        val data = JSONObject()
        try {
            if (mEvent.mIsCaptureID) {
                data.put("type", "capture")
                data.put("id", mEvent.mCaptureID)
            } else {
                data.put("type", "report")
                data.put("id", mEvent.mID)
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        sendRESTCommand(
            HomePortalCommands.EVENT_READ,
            GlobalInfo.sToken,
            data,
            EventReadResponseListener(this, false),
            EventReadErrorListener(this, false),
            false,
            null,
        )
    }

    private class EventReadResponseListener(
        outerClass: CommandFragment,
        showProgressDialog: Boolean,
    ) : VolleyResponseListener(outerClass, showProgressDialog) {
        /**
         * A successful response is only logged.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            LogUtils.d("climax.4secure", "[eventDetailFragment][doEventRead] success: ")
        }
    }

    private class EventReadErrorListener(
        referencedActivity: CommandFragment,
        showProgressDialog: Boolean,
    ) : VolleyErrorListener(referencedActivity, showProgressDialog, HomePortalCommands.EVENT_READ) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    /**
     * Holds the fragment through a WeakReference, so this listener does not keep it from being
     * collected. Callbacks after collection or detachment return at once.
     */
    private class EventStatusListener(
        fragment: EventDetailFragment,
    ) : OnDataChangeListener {
        var mFragmentWeakReference: WeakReference<EventDetailFragment> =
            WeakReference(fragment)

        override fun onDataCaptured(capture: Capture) {
            val eventDetailFragment: EventDetailFragment? = mFragmentWeakReference.get()
            if (eventDetailFragment == null || !eventDetailFragment.isAdded) {
                return
            }

            // Only acts on captures for this event that have a file, and only if the event already
            // has an image list; otherwise the capture is dropped.
            if (capture.unionId == eventDetailFragment.mEvent.mUnionId) {
                if (capture.captureFile.isNotEmpty()) {
                    if (eventDetailFragment.mEvent.mJpg_list != null) {
                        val jpgList: MutableList<String> =
                            eventDetailFragment.mEvent.mJpg_list!!.toMutableList()
                        jpgList.add(capture.captureFile)
                        // The image array is rebuilt with the new file appended at the end.
                        eventDetailFragment.mEvent.mJpg_list = jpgList.toTypedArray()
                        if (capture.ai.isNotEmpty()) {
                            eventDetailFragment.mEvent.aiList
                                .add(capture.ai)
                        }
                        // The view update is posted to the main looper before any view is touched.
                        Handler(Looper.getMainLooper()).post {
                            eventDetailFragment.updateCaptureData(
                                eventDetailFragment.mActivity,
                                true,
                            )
                        }
                    }
                }
            }
        }

        override fun onDataPercentage(percentage: String) {
        }

        override fun onDataChanged() {
        }
    }

    /**
     * Returns at once if the event has no images. Otherwise it shows the image block, hides the
     * video views, and reloads the pager with the full list. Dot indicators are attached only for
     * two or more images. Finally it points the download button at the image selected at tap time.
     */
    private fun updateCaptureData(activity: AppCompatActivity, capture: Boolean) {
        if (!mEvent.hasImage()) {
            return
        }

        imageBlock?.visibility = View.VISIBLE
        mZoomLayout.visibility = View.INVISIBLE
        mSurfaceView.visibility = View.INVISIBLE

        val pageItems = mEvent.mJpg_list!!.toList()
        pagerAdapter?.setData(pageItems)

        if (pageItems.size > 1) {
            pagerIndicator?.setViewPager(pager)
        }

        mDownloadButton.visibility = View.VISIBLE
        mDownloadButton.setOnClickListener(
            View.OnClickListener {
                // WRITE_EXTERNAL_STORAGE and READ_EXTERNAL permission is granted
                if (storagePermitted(activity) && isExternalStorageWritable()) {
                    // The index is read when the button is tapped, so the download matches the
                    // image currently shown.
                    val imagePosition = currentImageIndexLiveData.value
                    if (imagePosition != null) {
                        val url = mEvent.mJpg_list!![imagePosition]
                        downloadToSDCard(url, mEvent.mJpg_list!![imagePosition])
                    }
                }
            },
        )
    }

    private fun navigateToEnlargeActivity(
        imageUrls: Array<String>?,
        position: Int,
        isEnableAutoPlay: Boolean,
    ) {
        // The enlarge screen's choice comes back through enlargeResultLauncher as a position and
        // an auto-play flag.
        val intent = EventEnlargeActivity.newIntent(requireContext())
        intent.putExtra("extra_event_media", imageUrls)
        intent.putExtra("extra_event_media_position", position)
        intent.putExtra("extra_event_auto_play_enable", isEnableAutoPlay)
        enlargeResultLauncher.launch(intent)
    }

    /**
     * The observer is bound to viewLifecycleOwner. onPause removes it again, so each resume has a
     * single observer. Single-image events never scroll.
     */
    private fun registerObserveLiveData() {
        currentImageIndexLiveData.observe(
            viewLifecycleOwner,
            Observer {
                if (mEvent.imageCount == 1) {
                    return@Observer
                }
                scrollToImage(it)
            },
        )
    }

    private fun unregisterObserveLiveData() {
        currentImageIndexLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * Multiplies dp by xdpi over 160 and rounds. With an xdpi of 320, 3 dp gives 6 px.
     */
    fun dpToPx(dp: Int): Int {
        val metrics = requireContext().resources.displayMetrics
        return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * The icon shows only when auto-play is off and the image at position is marked
     * human-detected. A missing list gives an empty URL. An out-of-range index throws
     * ArrayIndexOutOfBoundsException; it is caught, and the icon is left as it was.
     */
    internal fun showHumanDetectedIcon(event: Event, position: Int) {
        try {
            val imageUrl = event.mJpg_list?.get(position) ?: ""
            val isHumanDetectedImage = event.isHumanDetectionImage(imageUrl)
            humanDetectedImageView?.visibility = if (isImageAutoPlay || !isHumanDetectedImage) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Milliseconds, as Timer.schedule takes them, so images change every 300 ms.
         */
        const val IMAGE_AUTO_PLAY_INTERVAL: Long = 300

        /**
         * The new fragment has no event; callers must call setEvent before it is shown.
         */
        fun newInstance(): EventDetailFragment {
            return EventDetailFragment()
        }
    }
}
