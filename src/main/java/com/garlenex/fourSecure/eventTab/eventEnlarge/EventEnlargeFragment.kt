/*
 * Shows event photos full screen in a horizontal pager with an auto-play toggle, a page indicator
 * and a return button. onCreate reads the photos, start index and auto-play flag from the activity
 * intent and builds the presenter, so the presenter exists before onCreateView wires any listener.
 * Page selections, drags and taps go to the presenter, which answers through setPagerPosition and
 * updateAutoPlayStatus. Back press and the return button both end in onLeaveFullScreen with the
 * current auto-play flag.
 */
package com.garlenex.fourSecure.eventTab.eventEnlarge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager2.widget.ViewPager2
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.views.adapter.event.EventEnlargePagerAdapter
import kotlin.jvm.JvmStatic
import me.relex.circleindicator.CircleIndicator3

class EventEnlargeFragment : BaseFragment<EventEnlargeContract.Presenter>(), EventEnlargeContract.View {
    private lateinit var mViewPager: ViewPager2
    private var mPhotos: Array<String>? = null
    /**
     * Null only if there is no activity at onCreate; otherwise it is the intent index, defaulting
     * to 0, which setupView unwraps with !!.
     */
    private var mDefaultPosition: Int? = null
    private lateinit var mFullScreenOffButton: ImageView
    private lateinit var imageViewPagerAdapter: EventEnlargePagerAdapter
    private lateinit var imageAutoPlayButton: ImageView
    private lateinit var emptyView: View
    private lateinit var pagerIndicator: CircleIndicator3
    /**
     * Seeded from the intent and afterwards changed only by updateAutoPlayStatus; the toggle, back
     * press and return button read it.
     */
    private var isEnableAutoPlay: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPhotos = activity?.intent?.getStringArrayExtra(EventEnlargeActivity.EXTRA_EVENT_MEDIA)
        mDefaultPosition = activity?.intent?.getIntExtra(EventEnlargeActivity.EXTRA_EVENT_MEDIA_POSITION, 0)
        // The safe-call chain yields Boolean?, so the elvis maps a missing activity to false.
        isEnableAutoPlay = activity?.intent?.getBooleanExtra(EventEnlargeActivity.EXTRA_EVENT_AUTO_PLAY_ENABLE, false) ?: false
        presenter = EventEnlargePresenter(
            this,
            EventEnlargeInteractor(),
            EventEnlargeRouter(this)
        )
        presenter?.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_event_enlarge, container, false)
        setupView(rootView)
        // Intent-requested auto-play is started through the presenter after the views exist, so
        // its callbacks can update them.
        if (isEnableAutoPlay) {
            presenter?.onAutoPlayButtonClick(true)
        }
        registerOnBackEventCallback()
        return rootView
    }

    private fun setupView(rootView: View) {
        imageAutoPlayButton = rootView.findViewById(R.id.auto_play_image_view)
        mFullScreenOffButton = rootView.findViewById(R.id.fullscreen_off_image_view)
        setIconAndAdjustPosition(mFullScreenOffButton, GlobalInfo.sAppUiStyle)

        emptyView = rootView.findViewById(R.id.empty_view)
        mViewPager = rootView.findViewById(R.id.event_enlarge_view_pager)
        pagerIndicator = rootView.findViewById(R.id.pager_indicator)

        // One photo has nothing to cycle, so the toggle is hidden; a null array gives size null
        // rather than 1, so the toggle stays visible.
        imageAutoPlayButton.visibility = if (mPhotos?.size == 1) View.INVISIBLE else View.VISIBLE
        // Requests the opposite state; the view changes only when the presenter calls
        // updateAutoPlayStatus back.
        imageAutoPlayButton.setOnClickListener { presenter?.onAutoPlayButtonClick(!isEnableAutoPlay) }
        updateAutoPlayStatus(isEnableAutoPlay)


        // The !! below cannot throw, because this branch requires a non-null, non-empty array;
        // otherwise only the empty view is shown and no adapter is set.
        if (mPhotos.isNullOrEmpty().not()) {
            imageViewPagerAdapter = EventEnlargePagerAdapter(requireContext(), mPhotos!!)
            imageViewPagerAdapter.setItemClickListener(object: EventEnlargePagerAdapter.OnItemClickListener {
                override fun onItemDeviceImageViewClicked() {
                    updateControlButtonsVisibility()
                }
            })
            mViewPager.adapter = imageViewPagerAdapter
            mViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Every settled page, whether swiped, auto-played or jumped to by
                    // setPagerPosition, is reported to the presenter.
                    presenter?.setPhotoPosition(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Only a user drag enters the dragging state, so a drag stops auto-play, while
                    // setCurrentItem calls do not.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        presenter?.onAutoPlayButtonClick(false)
                    }
                }
            })
            setPagerPosition(mDefaultPosition!!)
            // The indicator is attached only for two or more pages, so a single photo shows no
            // dots.
            if (imageViewPagerAdapter.itemCount > 1) {
                pagerIndicator.setViewPager(mViewPager)
            }
        } else {
            emptyView.visibility = View.VISIBLE
        }

        mFullScreenOffButton.setOnClickListener {
            presenter?.onLeaveFullScreen(isEnableAutoPlay)
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewPager.unregisterOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
        })
    }

    /**
     * Flips both controls on an image tap. With 3 photos and a visible toggle, a tap hides it and
     * the next tap shows it again, while with 1 photo it stays hidden. The return button flips on
     * its own, so both stay in step only if they start alike.
     */
    private fun updateControlButtonsVisibility() {
        imageAutoPlayButton.visibility = when {
            mPhotos?.size == 1 -> View.INVISIBLE
            imageAutoPlayButton.visibility != View.VISIBLE -> View.VISIBLE
            else -> View.INVISIBLE
        }
        mFullScreenOffButton.visibility = when {
            mFullScreenOffButton.visibility == View.VISIBLE -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    override fun updateAutoPlayStatus(isEnableAutoPlay: Boolean) {
        this.isEnableAutoPlay = isEnableAutoPlay
        // The toggle is activated while auto-play is off, and the indicator hides while auto-play
        // runs.
        imageAutoPlayButton.isActivated = !isEnableAutoPlay
        pagerIndicator.visibility = if (isEnableAutoPlay) View.INVISIBLE else View.VISIBLE
    }

    override fun setPagerPosition(position: Int) {
        // Out-of-range positions fall back to the first page
        mViewPager.post {
            mViewPager.setCurrentItem(if (position >= (mPhotos?.size ?: 0)) 0 else position, false)
        }
    }

    private fun registerOnBackEventCallback() {
        // The callback is bound to the view lifecycle, so it is removed with the view, and while
        // enabled it takes back presses and routes them to the presenter.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                presenter?.onLeaveFullScreen(isEnableAutoPlay)
            }
        })
    }

    /**
     * Clears all four anchors of the return button and re-anchors it by style: VestaV1 goes
     * bottom-end with 15dp margins, and VestaV2 and ByDemesV2 go bottom-start with 20dp margins.
     * It then sets the matching icon, and it does nothing unless the direct parent is a
     * ConstraintLayout.
     */
    private fun setIconAndAdjustPosition(imageView: ImageView, uiStyle: AppUiStyle) {
        val rootView = imageView.parent
        if (rootView is ConstraintLayout) {
            // Cloning copies the layout's current constraints, so applyTo changes only this
            // button's anchors.
            val constraintSet = ConstraintSet().apply { clone(rootView) }
            constraintSet.clear(imageView.id, ConstraintSet.TOP)
            constraintSet.clear(imageView.id, ConstraintSet.BOTTOM)
            constraintSet.clear(imageView.id, ConstraintSet.START)
            constraintSet.clear(imageView.id, ConstraintSet.END)

            when (uiStyle) {
                is AppUiStyle.VestaV1 -> {
                    val marginHorizontalPixel = UIHelper.mapDPToPixel(15, imageView.context).toInt()
                    val marginVerticalPixel = UIHelper.mapDPToPixel(15, imageView.context).toInt()
                    constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginVerticalPixel)
                    constraintSet.connect(imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, marginHorizontalPixel)
                }
                is AppUiStyle.VestaV2,
                is AppUiStyle.ByDemesV2 -> {
                    val marginHorizontalPixel = UIHelper.mapDPToPixel(20, imageView.context).toInt()
                    val marginVerticalPixel = UIHelper.mapDPToPixel(20, imageView.context).toInt()
                    constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginVerticalPixel)
                    constraintSet.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, marginHorizontalPixel)

                }
            }

            constraintSet.applyTo(rootView)

            // This when is an expression, so a new AppUiStyle subtype must be handled here to
            // compile, while the constraint when above is a statement that would leave such a
            // button unanchored.
            val icon = when (uiStyle) {
                is AppUiStyle.VestaV1 -> R.drawable.icon_full_view_return
                is AppUiStyle.VestaV2 -> R.drawable.ic_event_img_back
                is AppUiStyle.ByDemesV2 -> R.drawable.btn_header_back
            }

            imageView.setImageResource(icon)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = EventEnlargeFragment()
    }
}
