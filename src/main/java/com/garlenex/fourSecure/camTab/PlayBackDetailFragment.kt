/*
 * Plays back a camera's recordings from the past 24 hours, picked by dragging a time ruler. On
 * view creation the fragment finds the camera by zone and area and asks the server for its
 * recorded segments, which are mapped onto ruler values between 0 and 86399. A drag that stops
 * inside a segment opens or reuses a P2P session. A one-second status poll sends a PLAY control
 * once the video channel is up. A PLAY that succeeds starts a second one-second timer that counts
 * watched time until the configured view limit ends playback. Back press, dialogs and lost
 * connections all lead to afterSendingHangup, which tears the session down and finishes the
 * activity.
 */
package com.garlenex.fourSecure.camTab

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DevicesCenter
import com.otaliastudios.zoom.ZoomLayout
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

class PlayBackDetailFragment : PollingCommandFragment() {
	
	/**
	 * Set by the elapsed-time timer once the watched time reaches SEC_MAX_SESSION_TIMEOUT;
	 * showVideoDone only acts while this is true.
	 */
	private var mIsVideoEnd: Boolean = false
	/**
	 * Status poll timer, started by startUpdateP2PStatusTimer and cancelled in onPause and
	 * afterSendingHangup.
	 */
	private var mUpdateTimer: Timer? = null
	/**
	 * Elapsed playback timer, restarted on each PLAY that succeeds and cancelled on any other
	 * control command.
	 */
	private var videoTimer: Timer? = null
	private val P2P_STATUS_REFRESH_PERIOD = 1000 // in millisecond
	val SEC_PERIODIC_CHECK_PERIOD = 1000 // in millisec
	/**
	 * Compared against mTotalSessionTimeMilliSecs, so it is treated as milliseconds.
	 */
	var SEC_MAX_SESSION_TIMEOUT = Helper.getIPCamViewTime()
	/**
	 * mDeviceZone and mDeviceArea must be set before onCreateView, or no camera is looked up and
	 * no record list is fetched.
	 */
	var mDeviceZone: String? = null
	var mDeviceArea: String? = null
	var mVDPMac: String? = null
	/**
	 * Width of the ruler, one day in seconds; ruler value v stands for the instant (86400 - v)
	 * seconds before mCurrentTimeCalendar, so 86400 is that instant itself.
	 */
	private val TIME_RULE_RANGE_IN_SECOND = 86400
	private lateinit var mRuleView: TimeRuleView
	private lateinit var mLeftTimeDateTV: TextView
	private lateinit var mRightTimeDateTV: TextView
	private lateinit var mLeftTimeTV: TextView
	private lateinit var mRightTimeTV: TextView
	private lateinit var mCurrentTimeTV: TextView
	private lateinit var mQuarterLeftTimeTV: TextView
	private lateinit var mQuarterRightTimeTV: TextView
	private lateinit var mAlertDialog: AlertDialog
	private var isPlayed = false
	private var mDevice: IPCamDevice? = null
	private lateinit var mCamStreamZoomLayout: ZoomLayout
	private lateinit var mSurfaceView: SurfaceView
	private var mCount: Int = 0
	private var mLoadingView: ImageView? = null
	private lateinit var mRecordImageView: ImageView
	private val P2P_RECORDED_VIDEO_CONTROL_PLAY = "play"
	private val P2P_RECORDED_VIDEO_CONTROL_STOP = "stop"
	private val P2P_RECORDED_VIDEO_CONTROL_PAUSE = "pause"
	private val P2P_RECORDED_VIDEO_CONTROL_RESUME = "resume"
	/**
	 * Ruler value of the last control command the server accepted; a PLAY is skipped when the
	 * selected value still equals it.
	 */
	private var mLastControlValue: Int = 0
	/**
	 * Recorded segments in ruler values, replaced only when a fetched list has at least one usable
	 * entry.
	 */
	private var mRecordList: ArrayList<TimeRuleView.TimePart> = ArrayList()
	
	private var mTimeZone: String = ""
	/**
	 * Captured once when the fragment is created and never advanced, so every ruler value is
	 * relative to this fixed "now"; the record list response may change its time zone.
	 */
	private val mCurrentTimeCalendar = Calendar.getInstance()
	private var mCurrentTimeValue = 0
	/**
	 * Latest ruler value reported by the time-changed listener; used by fling stop, PLAY and
	 * export.
	 */
	private var mCurrentValue = 0
	/**
	 * Last command the server acknowledged; backKeyPressed asks for confirmation only while it is
	 * "play".
	 */
	private var mStatus = ""
	/**
	 * Watched time since the last PLAY that succeeded, increased 1000 ms per videoTimer tick.
	 */
	var mTotalSessionTimeMilliSecs: Int = 0
	
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View {
		
		(activity as SingleFragmentActivity).hideToolbar(true)
		val view = inflater.inflate(R.layout.fragment_p2p_playback, container, false)
		
		mRuleView = view.findViewById(R.id.trv_time)
		mLeftTimeDateTV = view.findViewById(R.id.text_left_date)
		mRightTimeDateTV = view.findViewById(R.id.text_right_date)
    val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
		mLeftTimeDateTV.text = format.format(mCurrentTimeCalendar.time)
		mRightTimeDateTV.text = format.format(mCurrentTimeCalendar.time)
		
		mLeftTimeTV = view.findViewById(R.id.text_left_time)
		mRightTimeTV = view.findViewById(R.id.text_right_time)
		mCurrentTimeTV = view.findViewById(R.id.tv_time)
		
		mQuarterLeftTimeTV = view.findViewById(R.id.tv_time_left)
		mQuarterRightTimeTV = view.findViewById(R.id.tv_time_right)
		mCamStreamZoomLayout = view.findViewById(R.id.zoomlayout_cam_stream)
		mSurfaceView = view.findViewById(R.id.surface_view)
		
		mLoadingView = view.findViewById<ImageView>(R.id.loadingAnimation)
		
		mRecordImageView = view.findViewById(R.id.record_image_view)
		// A busy camera refuses the export with an error dialog; with no camera found the tap does
		// nothing.
		mRecordImageView.setOnClickListener {
			mDevice?.let {
				if (it.mCurrentStatus == getString(R.string.v2_cm_busy)) {
					showAlertDialog(R.string.v2_mg_cm_record_failed)
				} else {
					doPostIPCamExportRecordVideo()
				}
			}
		}
		
		// Looks up the camera only when zone, area and a non-empty camera list are all present;
		// the record list is requested only if a match was found.
		if (mDeviceArea != null && mDeviceZone != null && DevicesCenter.getInstace().getIPCamDevices().size != 0) {
			findIPCam()
			if (mDevice != null) {
				getRecordVideoTime() // rest call to get time list
			}
		}
		
		// Seconds since midnight of the captured time, e.g. 14:05:30 gives 14*3600 + 5*60 + 30 =
		// 50730.
		mCurrentTimeValue = mCurrentTimeCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 +
				mCurrentTimeCalendar.get(Calendar.MINUTE) * 60 + mCurrentTimeCalendar.get(Calendar.SECOND)
		
		// The ruler starts a full day before the captured time, so its right end is the captured
		// instant.
		val startCal = mCurrentTimeCalendar.clone() as Calendar
		startCal.add(Calendar.SECOND, -TIME_RULE_RANGE_IN_SECOND)
		
		mRuleView.startTimeCalendar = startCal
		mRuleView.enterTime = mCurrentTimeValue
		mRuleView.enterSec = mCurrentTimeCalendar.get(Calendar.SECOND)
		mRuleView.enterMin = mCurrentTimeCalendar.get(Calendar.MINUTE)
		
		// for 00:00
		mCurrentTimeTV.text = TimeRuleView.formatTimeHHmmss(TIME_RULE_RANGE_IN_SECOND)
		// Before any drag the labels assume the ruler sits at its right end (86400): the
		// quarter-left and left labels are half a border and a full border earlier.
		mQuarterLeftTimeTV.text =
				TimeRuleView.formatTimeHHmmss(TIME_RULE_RANGE_IN_SECOND - (mRuleView.getmBorderTime() * 0.5).toInt())
		mQuarterRightTimeTV.text = TimeRuleView.formatTimeHHmmss(TIME_RULE_RANGE_IN_SECOND)
		mLeftTimeTV.text =
				TimeRuleView.formatTimeHHmmss(TIME_RULE_RANGE_IN_SECOND - mRuleView.getmBorderTime().toInt())
		mRightTimeTV.text = TimeRuleView.formatTimeHHmmss(TIME_RULE_RANGE_IN_SECOND)
		
		mRuleView.setOnTimeChangedListener(object :
				TimeRuleView.OnTimeChangedListener {
			override
			fun onTimeChanged(timeValue: Int) {
				mCurrentTimeTV.text = TimeRuleView.formatTimeHHmmss(timeValue)
				// Each label is the selected value offset by the full or half border time, clamped
				// to the 0..86400 ruler range; e.g. with a border of 3600 and value 1000 the left
				// label shows 0 and the right label shows 4600.
				if (timeValue > mRuleView.getmBorderTime().toInt()) {
					mLeftTimeTV.text =
							TimeRuleView.formatTimeHHmmss(timeValue - mRuleView.getmBorderTime().toInt())
				} else {
					mLeftTimeTV.text = TimeRuleView.formatTimeHHmmss(0)
				}
				
				if (timeValue < TIME_RULE_RANGE_IN_SECOND - mRuleView.getmBorderTime().toInt()) {
					mRightTimeTV.text =
							TimeRuleView.formatTimeHHmmss(mRuleView.getmBorderTime().toInt() + timeValue)
				} else {
					mRightTimeTV.text = TimeRuleView.formatTimeHHmmss(TIME_RULE_RANGE_IN_SECOND)
				}
				
				if (timeValue > mRuleView.getmBorderTime().toInt() * 0.5) {
					mQuarterLeftTimeTV.text =
							TimeRuleView.formatTimeHHmmss(timeValue - (mRuleView.getmBorderTime() * 0.5).toInt())
				} else {
					mQuarterLeftTimeTV.text = TimeRuleView.formatTimeHHmmss(0)
				}
				
				if (timeValue < TIME_RULE_RANGE_IN_SECOND - mRuleView.getmBorderTime().toInt() * 0.5) {
					mQuarterRightTimeTV.text =
							TimeRuleView.formatTimeHHmmss((mRuleView.getmBorderTime() * 0.5).toInt() + timeValue)
				} else {
					mQuarterRightTimeTV.text = TimeRuleView.formatTimeHHmmss(TIME_RULE_RANGE_IN_SECOND)
				}
				
				mCurrentValue = timeValue
				
				
				// Date labels follow the selected instant, since the 24-hour window can cross
				// midnight.
				setDayChange(timeValue)
			}
		})
		
		mRuleView.setOnFlingStopListener(object : TimeRuleView.OnFlingStopListener {
			override
			fun onFlingStop() {
				
				// Playback starts only if the stopped position lies inside a recorded segment
				// (bounds inclusive). Once the last segment has been checked with no match,
				// playback is paused and a "no video" dialog is shown. With an empty list nothing
				// happens.
				for (i in mRecordList.indices) {
					val startTime = mRecordList[i].startTime
					val endTime = mRecordList[i].endTime
					val nowTime = mCurrentValue
					if (startTime <= nowTime && nowTime <= endTime) {
						if (mDevice != null) {
							checkP2PConnection()
							return
						}
					} else if (i == mRecordList.size - 1) {
						if (mDevice!!.mSession != null) {
							doRecordedVideoControl(P2P_RECORDED_VIDEO_CONTROL_PAUSE, "")
						}
						if (!mAlertDialog.isShowing) {
							showAlertDialog(R.string.v2_cm_sdplayback_no_video)
						}
					}
					
				}
				
			}
		})
		
		// Listener removes itself after the first landscape layout pass; onDestroy removes it as
		// well in case that never happened.
		mCamStreamZoomLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				mCamStreamZoomLayoutGlobalLayoutListener)
		
		val minZoomScale = FlavorFactory.getFlavorInstance().camStreamViewMinZoomScale
		val maxZoomScale = FlavorFactory.getFlavorInstance().camStreamViewMaxZoomScale
		mCamStreamZoomLayout.setMinZoom(minZoomScale)
		mCamStreamZoomLayout.setMaxZoom(maxZoomScale)
		
		return view
	}
	
	internal fun showVideoDone() {
		// Called from the videoTimer thread, so the pause and dialog are posted to the UI thread;
		// a detached fragment skips them.
		val activity = activity ?: return
		activity.runOnUiThread {
			if (mIsVideoEnd) {
				if (mDevice!!.mSession != null)
					doRecordedVideoControl(P2P_RECORDED_VIDEO_CONTROL_PAUSE, "")
				showAlertDialog(R.string.v2_cm_sdplayback_time_limit_reached)
			}
		}
	}
	
	private val mCamStreamZoomLayoutGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
		
		override fun onGlobalLayout() {
			// In portrait nothing changes and the listener stays registered for later layout
			// passes.
			val orientation = resources.configuration.orientation
			Log.d("climax.4secure", "[onGlobalLayout] orientation = $orientation")
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				val width = mCamStreamZoomLayout.width
				val height = mCamStreamZoomLayout.height
				
				Log.d("climax.4secure", "[onGlobalLayout] width = $width height = $height")
				// stretch the video surface to the zoom layout size in landscape
				mSurfaceView.layoutParams = FrameLayout.LayoutParams(width, height)
				mCamStreamZoomLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
			}
		}
	}
	
	/**
	 * Only called when a non-PLAY control command succeeds; PLAY replaces the timer inside its
	 * response listener instead.
	 */
	private fun cancelPlayVideoTimer() {
		if (videoTimer != null) {
			videoTimer?.cancel()
			videoTimer = null
			LogUtils.d("climax.4secure", "[PlayBackDetailFragment] videoTimer canceled")
		}
	}
	
	/**
	 * Updates the left and right date labels for the selected time.
	 * @param value current time value that was converted from mCurrentTime, its range 0~86399
	 */
	private fun setDayChange(value: Int) {
		// Turns the ruler value back into an instant, e.g. value 82800 is 3600 s before the
		// captured time.
		val startCal = Calendar.getInstance()
		startCal.time = mCurrentTimeCalendar.time
		startCal.add(Calendar.SECOND, -(TIME_RULE_RANGE_IN_SECOND - value))
		
		// The two dates are taken 15 minutes before and after the selected instant, so they differ
		// only when that instant is within 15 minutes of midnight in the default time zone.
		val currentTimeCalendatLeftWrong = Calendar.getInstance()
		currentTimeCalendatLeftWrong.time = startCal.time
		currentTimeCalendatLeftWrong.add(Calendar.MINUTE, -15)
		
		val currentTimeCalendatRightWrong = Calendar.getInstance()
		currentTimeCalendatRightWrong.time = startCal.time
		currentTimeCalendatRightWrong.add(Calendar.MINUTE, 15)
		
    val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
		
		val dateLText = format.format(currentTimeCalendatLeftWrong.time)
		val dateRText = format.format(currentTimeCalendatRightWrong.time)
		
		
		mLeftTimeDateTV.text = dateLText
		mRightTimeDateTV.text = dateRText
	}
	
	/**
	 * Both timers stop and audio is muted, but the P2P session itself is left open.
	 */
	override fun onPause() {
		super.onPause()
		LogUtils.i("climax.4secure", "[PlayBackDetailFragment][onPause]")
		
		if (mUpdateTimer != null) {
			mUpdateTimer?.cancel()
			mUpdateTimer = null
		}
		
		if (videoTimer != null) {
			videoTimer?.cancel()
			videoTimer = null
		}
		
		mDevice?.setTurnOnAudio(false)
	}
	
	override fun onDestroy() {
		super.onDestroy()
		LogUtils.i("climax.4secure", "[PlayBackDetailFragment][onDestroy]")
		mCamStreamZoomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(
				mCamStreamZoomLayoutGlobalLayoutListener)
		
		mRuleView.startTimeCalendar = null
	}
	
	/**
	 * Looks up the platform status_bar_height dimension by name and returns 0 when that identifier
	 * does not exist.
	 */
	private fun getStatusBarHeight(): Int {
		var result = 0
		val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId)
		}
		return result
	}
	
	private fun startUpdateP2PStatusTimer() {
		// Cancels any existing poll first, so repeated calls from checkP2PConnection never run two
		// polls side by side.
		if (mUpdateTimer != null) {
			mUpdateTimer?.cancel()
			mUpdateTimer = null
		}
		
		mUpdateTimer = Timer()
		mUpdateTimer?.schedule(object : TimerTask() {
			override fun run() {
				setUIStatusTextOnMainThread()
			}
		}, 0, P2P_STATUS_REFRESH_PERIOD.toLong())// delay 0ms, repeat every P2P_STATUS_REFRESH_PERIOD ms
	}
	
	
	/**
	 * Takes the first camera whose zone and area both match; with no match mDevice is left as it
	 * was.
	 */
	private fun findIPCam() {
		val deviceList = DevicesCenter.getInstace().getIPCamDevices()
		LogUtils.w("climax.4secure", "[PlayBackDetailFragment][findIPCam] ipcams size = " + deviceList.size)
		for (device in deviceList) {
			if ((device.deviceData.zone == mDeviceZone) && (device.deviceData.area == mDeviceArea)) {
				mDevice = device
				LogUtils.i("climax.4secure",
						"[PlayBackDetailFragment][onCreateView] found IPCAM device for area " + mDeviceArea +
								", zone " + mDeviceZone)
				break
			}
		}
	}
	
	/**
	 * Error handler for the record list request: logs the failure, stops the spinner and offers
	 * the retry/finish dialog.
	 */
	private class RecordVideoTimeErrorListener internal constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
			VolleyErrorListener(outerclass, mShowProgressDialog,
					HomePortalCommands.IPCAM_RECORD_VIDEO) {
		override
		fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
			val fragment = referencedFragment as PlayBackDetailFragment
			
			VolleyClient.handleVolleyClientError(HomePortalCommands.IPCAM_RECORD_VIDEO, volleyError)
			UIHelper.stopAnimation(fragment.mLoadingView)
			fragment.mLoadingView!!.visibility = View.INVISIBLE
			fragment.showAlertDialog(R.string.v2_cm_sdplayback_get_list_error)
		}
	}
	
	private class RecordVideoTimeResponseListener internal constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
			VolleyResponseListener(outerclass, mShowProgressDialog) {
		override
		fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
			val fragment = referencedFragment as PlayBackDetailFragment
			// A response with no "result" key is ignored and the spinner keeps running.
			if (responseJsonObject.has("result")) {
				try {
					val result = responseJsonObject.getBoolean("result")
					if (result) {
						if (responseJsonObject.has("data")) {
							val jObj = responseJsonObject.getJSONObject("data")
							LogUtils.d("[PlaBackDetailFragment] data =", jObj.toString())
							if (jObj != null) {
								UIHelper.stopAnimation(fragment.mLoadingView)
								fragment.mLoadingView!!.visibility = View.INVISIBLE
								
								val jArray = jObj.getJSONArray("video")
								// Segments are parsed before the time zone changes; parsing
								// depends only on epoch milliseconds, so the zone does not affect
								// it.
								fragment.parseRecordList(jArray)
								
								fragment.mTimeZone = jObj.getString("timezone")
								
								// An empty "timezone" falls back to the phone's default zone; the
								// zone changes only the field reads below and the formatting in
								// formatCurrentTime.
								if (fragment.mTimeZone != "") {
									fragment.mCurrentTimeCalendar.timeZone = TimeZone.getTimeZone(fragment.mTimeZone)
								} else {// if timezone value is error
									fragment.mCurrentTimeCalendar.timeZone = TimeZone.getDefault()
								}
								
								// Recomputes the ruler origin from the captured instant read in
								// the camera's zone, repeating the setup from onCreateView.
								fragment.mCurrentTimeValue = fragment.mCurrentTimeCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 +
										fragment.mCurrentTimeCalendar.get(Calendar.MINUTE) * 60 +
										fragment.mCurrentTimeCalendar.get(Calendar.SECOND)
								
								val startCal = fragment.mCurrentTimeCalendar.clone() as Calendar
								startCal.add(Calendar.SECOND, -fragment.TIME_RULE_RANGE_IN_SECOND)
								
								fragment.mRuleView.startTimeCalendar = startCal
								fragment.mRuleView.enterTime = fragment.mCurrentTimeValue
								fragment.mRuleView.enterSec = fragment.mCurrentTimeCalendar.get(Calendar.SECOND)
								fragment.mRuleView.enterMin = fragment.mCurrentTimeCalendar.get(Calendar.MINUTE)
								
								// for 00:00
								fragment.mCurrentTimeTV.text =
										TimeRuleView.formatTimeHHmmss(fragment.TIME_RULE_RANGE_IN_SECOND)
								fragment.mQuarterLeftTimeTV.text =
										TimeRuleView.formatTimeHHmmss(fragment.TIME_RULE_RANGE_IN_SECOND - (fragment.mRuleView.getmBorderTime() * 0.5).toInt())
								fragment.mQuarterRightTimeTV.text =
										TimeRuleView.formatTimeHHmmss(fragment.TIME_RULE_RANGE_IN_SECOND)
								fragment.mLeftTimeTV.text =
										TimeRuleView.formatTimeHHmmss(fragment.TIME_RULE_RANGE_IN_SECOND - fragment.mRuleView.getmBorderTime().toInt())
								fragment.mRightTimeTV.text =
										TimeRuleView.formatTimeHHmmss(fragment.TIME_RULE_RANGE_IN_SECOND)
							}
						}
					} else {
						UIHelper.stopAnimation(fragment.mLoadingView)
						fragment.mLoadingView!!.visibility = View.INVISIBLE
						fragment.showAlertDialog(R.string.v2_cm_sdplayback_get_list_error)
					}
				} catch (ex: Exception) {
					Helper.logExecptionStackTrace(ex)
				}
				
			}
		}
	}
	
	/**
	 * Starts the spinner and asks the server for the camera's recorded segments; the result
	 * arrives in RecordVideoTimeResponseListener or RecordVideoTimeErrorListener.
	 */
	private fun getRecordVideoTime() {
		val postData = JSONObject()
		try {
			postData.put("ipcam_mac", mDevice!!.p2PMACID)
		} catch (e: JSONException) {
			LogUtils.d("climax.4secure", e.message!!)
		}
		
		mLoadingView!!.visibility = View.VISIBLE
		mLoadingView!!.startAnimation(UIHelper.getRotateAnimation())
		
		sendRESTCommand(HomePortalCommands.IPCAM_RECORD_VIDEO, GlobalInfo.sToken,
				postData, RecordVideoTimeResponseListener(this, false),
				RecordVideoTimeErrorListener(this, false), false, null)
	}
	
	/**
	 * @param timeValue current time value that was converted from mCurrentTime, its range 0~86399
	 * @return formated time string (yyyy-MM-dd HH-mm-ss) in UTC
	 */
	private fun formatCurrentTime(timeValue: Int): String {
		// Step 1: the selected instant, read as fields in the phone's default zone.
		val startCal = Calendar.getInstance()
		startCal.time = mCurrentTimeCalendar.time
		startCal.add(Calendar.SECOND, -(TIME_RULE_RANGE_IN_SECOND - timeValue))
		val years = startCal.get(Calendar.YEAR)
		val months = startCal.get(Calendar.MONTH) + 1
		val days = startCal.get(Calendar.DAY_OF_MONTH)
		
		val hours = startCal.get(Calendar.HOUR_OF_DAY)
		val minutes = startCal.get(Calendar.MINUTE)
		val seconds = startCal.get(Calendar.SECOND)
		
		// Step 2: those fields become text and are parsed back with a default-zone formatter,
		// which gives the same instant cut to whole seconds.
		val formatedTime = String.format("%d-%02d-%02d %02d-%02d-%02d", years, months, days, hours, minutes, seconds)
		
		val sdf = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault())
		var reCovertDeviceTime: Date? = null
		try {
			reCovertDeviceTime = sdf.parse(formatedTime)
		} catch (e: ParseException) {
			e.printStackTrace()
		}
		
		// formatter in the device time zone
		val utcFormater = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault())
		utcFormater.timeZone = TimeZone.getTimeZone(mTimeZone)
		// Step 3: the instant is written in the camera zone and parsed back in that same zone,
		// which keeps it unchanged apart from clock-change hours; an empty mTimeZone is passed to
		// TimeZone.getTimeZone as is.
		val cloneUtcTimeZoneDate = utcFormater.parse(utcFormater.format(reCovertDeviceTime))
		
		// SimpleDateFormat UTC formatter
		val utcFormater1 = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault())
		// set timezone to utc, that cloneDate time is UTC time
		utcFormater1.timeZone = TimeZone.getTimeZone("UTC")
		// Step 4: the instant as UTC text, e.g. value 86400 is the captured time and value 0 is 24
		// hours earlier; convertStringToTimeValue reverses this mapping.
		return utcFormater1.format(cloneUtcTimeZoneDate)
	}
	
	/**
	 * @param date time string (yyyy-MM-dd HH-mm-ss) in UTC
	 * @return value between 0 and 86399
	 */
	private fun convertStringToTimeValue(date: String): Int {
		// The server strings are read as UTC and compared by epoch milliseconds, so the device
		// zone plays no part here.
		val sdf = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault())
		sdf.timeZone = TimeZone.getTimeZone("UTC")
		val dates = sdf.parse(date)
		val cal = Calendar.getInstance()
		cal.time = dates
		
		val currentTimeCalendatLeft = Calendar.getInstance()
		currentTimeCalendatLeft.time = mCurrentTimeCalendar.time
		currentTimeCalendatLeft.add(Calendar.HOUR_OF_DAY, -24)
		
		val rangeMax = mCurrentTimeCalendar.timeInMillis
		val rangeLeft = currentTimeCalendatLeft.timeInMillis
		val rangeRight = mCurrentTimeCalendar.timeInMillis
		
		val valueDate = cal.timeInMillis
		
		// A time inside [captured time - 24 h, captured time] becomes seconds since the left edge,
		// e.g. one hour ago gives 82800; later times clamp to 86399 and earlier ones to 0.
		return if (rangeLeft <= valueDate && valueDate <= rangeRight) { // in range
			((cal.timeInMillis - currentTimeCalendatLeft.timeInMillis) / 1000).toInt()
		} else if (cal.timeInMillis >= rangeLeft && cal.timeInMillis > rangeMax) { // big then range max
			86399
		} else { // less than range min
			0
		}
	}
	
	
	private fun parseRecordList(data: JSONArray) {
		val tempRecordList = ArrayList<TimeRuleView.TimePart>()
		
		for (i in 0 until data.length()) {
			val info = data.getJSONObject(i)
			
			// Entries missing "begin" or "end" are skipped; other JSON faults throw up to the
			// response listener's catch.
			if (info.has("begin") && info.has("end")) {
				
				val mBeginData = info.getString("begin")
				val beginDate = convertStringToTimeValue(mBeginData)
				val mEndData = info.getString("end")
				val endDate = convertStringToTimeValue(mEndData)
				
				val mTimePart = TimeRuleView.TimePart()
				mTimePart.startTime = beginDate
				mTimePart.endTime = endDate
				
				tempRecordList.add(mTimePart)
			}
		}
		
		// An empty result keeps the previous segments and shows the error dialog, which offers
		// retry or finish.
		if (tempRecordList.size > 0) {
			mRecordList = tempRecordList
			mRuleView.setTimePartList(tempRecordList)
			showAlertDialog(R.string.v2_cm_sdplayback_drag_to_play)
		} else {
			showAlertDialog(R.string.v2_cm_sdplayback_get_list_error)
		}
	}
	
	/**
	 * Called when a drag stops inside a recorded segment; starts the status poll in every case so
	 * later status changes are caught.
	 */
	private fun checkP2PConnection() {
		startUpdateP2PStatusTimer()
		mDevice!!.setTurnOnAudio(true)
		// A new session is built only when no ICE link is up and none is already starting; while
		// one is starting the poll sends PLAY once it connects.
		if (!mDevice!!.isP2PIceVideoConnected && !mDevice!!.isP2PIceAllConnected) {
			if (mDevice!!.mCurrentStatus != UIHelper.getResString(R.string.v2_p2p_channel_creation_starts)
					&& mDevice!!.mCurrentStatus != UIHelper.getResString(R.string.v2_p2p_channel_ice_audio_starts_connecting)
					&& mDevice!!.mCurrentStatus != UIHelper.getResString(R.string.v2_p2p_channel_ice_video_starts_connecting)) {
				// Resets the one-shot PLAY counter so the first connected poll for this session
				// sends the selected position.
				mCount = 0
				LogUtils.d("climax.4secure", "[PlayBackDetailFragment][connectToDevice] onResume start new createNewP2PSession")
				mDevice!!.killChannels()
				mDevice!!.mCurrentStatus = ""
				mDevice!!.setP2PDeviceBad(false)
				mDevice!!.mCurrentStatus = UIHelper.getResString(R.string.v2_p2p_channel_creation_starts)
				mDevice!!.createNewP2PSessionWithoutListener(this, mSurfaceView, mDevice!!)
				mLoadingView!!.visibility = View.VISIBLE
				mLoadingView!!.startAnimation(UIHelper.getRotateAnimation())
				
			} else {
				LogUtils.d("climax.4secure", "[PlayBackDetailFragment][connectToDevice] trying connect to p2p ")
			}
		} else {
      LogUtils.d("climax.4secure", "[PlayBackDetailFragment] " + "onResume using original P2P session")
			// With a live session the PLAY goes out directly, unless this position was already
			// acknowledged.
			if (mLastControlValue != mCurrentValue) {
				val value = formatCurrentTime(mCurrentValue)
				LogUtils.d("[PlayBackDeatilFragment] current select time = ", value)
				doRecordedVideoControl(P2P_RECORDED_VIDEO_CONTROL_PLAY, value)
				
				mDevice!!.mSession.resetTotalSessionTimeToZero()
			}
		}
	}
	
	
	/**
	 * Runs on each poll tick and moves to the UI thread because it reads device status and shows
	 * dialogs; a detached fragment returns early.
	 */
	private fun setUIStatusTextOnMainThread() {
		
		val activity = activity ?: return
		activity.runOnUiThread {
			if (mDevice!!.mCurrentStatus == UIHelper.getResString(R.string.v2_p2p_channel_creation_failed) ||
					mDevice!!.mCurrentStatus == UIHelper.getResString(R.string.v2_p2p_channel_ice_video_audio_disconnected) ||
					mDevice!!.mCurrentStatus == UIHelper.getResString(R.string.v2_p2p_channel_ice_video_fail_connected) ||
					mDevice!!.mCurrentStatus == UIHelper.getResString(R.string.v2_p2p_channel_ice_video_audio_disconnected) ||
					mDevice!!.mCurrentStatus == UIHelper.getResString(R.string.v2_p2p_channel_session_stopped) ||
					mDevice!!.mCurrentStatus == UIHelper.getResString(R.string.v2_cm_private_mode)) {
				// Only the latest dialog is checked, so a failed status does not stack
				// lost-connection dialogs on every tick.
				if (!mAlertDialog.isShowing) {
					showAlertDialog(R.string.v2_mg_cm_lost_connection_message)
				}
				return@runOnUiThread
			}
			
			if (mDevice!!.mCurrentStatus == UIHelper.getResString(R.string.v2_cm_busy)) {
				if (!mAlertDialog.isShowing) {
					showAlertDialog(R.string.v2_mg_no_connection_error)
				}
			} else if (mDevice!!.mCurrentStatus == UIHelper.getResString(
							R.string.v2_p2p_channel_ice_video_audio_connected) || mDevice!!.mCurrentStatus == UIHelper.getResString(
							R.string.v2_p2p_channel_ice_video_connected)) {
				// mCount makes this send PLAY at most once per new session; it goes up only after
				// a PLAY is sent, so an unchanged position is checked again on the next tick.
				if (mCount == 0) {
					if (mLastControlValue != mCurrentValue) {
						val value = formatCurrentTime(mCurrentValue)
						LogUtils.d("[PlayBackDeatilFragment] current select time = ", value)
						doRecordedVideoControl(P2P_RECORDED_VIDEO_CONTROL_PLAY, value)
						mCount++
					}
				}
			}
		}
	}
	
	/**
	 * Builds the dialog for a message resource, with a second button label only for the exit and
	 * list-error messages; the latest dialog is kept in mAlertDialog and also added to mDialogs.
	 */
	private fun showAlertDialog(message: Int) {
		val context = requireContext()
		
		val leftBtn: String? = when (message) {
			R.string.v2_cm_sdplayback_exit -> getString(R.string.v2_cancel)
			R.string.v2_cm_sdplayback_get_list_error -> getString(R.string.v2_retry)
			else -> null
		}
		
		mAlertDialog = DialogUtils.showCommonDialog(context, null, null, leftBtn,
				getString(message), {
			// Exit and lost connection hang up the session, while a list error or missing
			// connection finishes the activity; other messages only close the dialog.
			when (message) {
				R.string.v2_cm_sdplayback_exit,
				R.string.v2_mg_cm_lost_connection_message -> {
					afterSendingHangup()
				}
				R.string.v2_cm_sdplayback_get_list_error,
				R.string.v2_mg_no_connection_error -> {
					finishCurrentActivity()
				}
			}
		}, {
			// on right btn clicked here
			if (message == R.string.v2_cm_sdplayback_get_list_error) {
				getRecordVideoTime()
			}
		})
		
		mDialogs.add(mAlertDialog)
	}
	
	/**
	 * Hides the spinner only; mLastControlValue stays as it was, so the same position is sent
	 * again on the next attempt.
	 */
	private class RecordedVideoControlErrorListener internal constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
			VolleyErrorListener(outerclass, mShowProgressDialog,
					HomePortalCommands.IPCAM_RECORD_VIDEO) {
		override
		fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
			val fragment = referencedFragment as PlayBackDetailFragment
			VolleyClient.handleVolleyClientError(HomePortalCommands.IPCAM_RECORD_VIDEO_CONTROL, volleyError)
			UIHelper.stopAnimation(fragment.mLoadingView)
			fragment.mLoadingView!!.visibility = View.INVISIBLE
		}
	}
	
	
	internal class RecordedVideoControlResponseListener(
			outerclass: CommandFragment, mShowProgressDialog: Boolean,
			var mCommand: String) : VolleyResponseListener(outerclass, mShowProgressDialog) {
		var mRequestedValue: Int = 0
		override
		fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
			// A rejected command changes nothing here, and the toast for it is shown by the check
			// call.
			val commandSucceed = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
			val fragment = referencedFragment as PlayBackDetailFragment
			if (commandSucceed) {
				// Stores mCurrentValue as of the request, not the response. Later PLAY requests
				// compare against it to skip re-sending the same position.
				fragment.mLastControlValue = mRequestedValue
				if (mCommand == fragment.P2P_RECORDED_VIDEO_CONTROL_PLAY) {
					fragment.mStatus = fragment.P2P_RECORDED_VIDEO_CONTROL_PLAY
				} else if (mCommand == fragment.P2P_RECORDED_VIDEO_CONTROL_PAUSE) {
					fragment.mStatus = fragment.P2P_RECORDED_VIDEO_CONTROL_PAUSE
				} else if (mCommand == fragment.P2P_RECORDED_VIDEO_CONTROL_RESUME) {
					fragment.mStatus = fragment.P2P_RECORDED_VIDEO_CONTROL_RESUME
				} else if (mCommand == fragment.P2P_RECORDED_VIDEO_CONTROL_STOP) {
					fragment.mStatus = fragment.P2P_RECORDED_VIDEO_CONTROL_STOP
				}
				
				// The spinner is hidden and the export button shown only when the video channel is
				// up, and the button only if the flavor supports export.
				if (fragment.mDevice!!.isP2PIceVideoConnected) {
					UIHelper.stopAnimation(fragment.mLoadingView)
					fragment.mLoadingView!!.visibility = View.INVISIBLE
					
					fragment.mRecordImageView.visibility = if (FlavorFactory.getFlavorInstance().isSupportExportRecordVideo)
						View.VISIBLE
					else
						View.GONE
				}
				
				// Each PLAY that succeeds restarts the watched-time count at zero in both the
				// fragment and the session.
				if (mCommand == fragment.P2P_RECORDED_VIDEO_CONTROL_PLAY) {
					fragment.mTotalSessionTimeMilliSecs = 0
					if (fragment.mDevice!!.mSession != null) {
						fragment.mDevice!!.mSession.resetTotalSessionTimeToZero()
					}
					
					if (fragment.videoTimer != null) {
						fragment.videoTimer!!.cancel()
						fragment.videoTimer = null
					}
					
					if (fragment.videoTimer == null) {
						fragment.videoTimer = Timer()
						LogUtils.d("climax.4secure", "[PlayBackDetailFragment] videoTimer will start in " +
								fragment.SEC_PERIODIC_CHECK_PERIOD + " secs")
						
						fragment.videoTimer!!.schedule(object : TimerTask() {
							override fun run() {
								if (Looper.myLooper() == null) {
									Looper.prepare()
								}
								// The first tick fires at once, so the count reaches 1000 ms at
								// the start; with a limit of 60000 the video-end dialog appears on
								// the 60th tick, and every later tick calls showVideoDone again.
								fragment.mTotalSessionTimeMilliSecs += fragment.SEC_PERIODIC_CHECK_PERIOD
								fragment.mIsVideoEnd = false
								if (fragment.mTotalSessionTimeMilliSecs >= fragment.SEC_MAX_SESSION_TIMEOUT) {
									fragment.mIsVideoEnd = true
									fragment.showVideoDone()
									
								}
								
							}
						}, 0, fragment.SEC_PERIODIC_CHECK_PERIOD.toLong())
						
					}
				} else {
					// Pause, resume and stop end the watched-time count; it is not resumed on
					// "resume".
					fragment.cancelPlayVideoTimer()
				}
			}
		}
	}
	
	/**
	 * Sends a playback control over the camera's current P2P channel; "date_time" goes only with
	 * PLAY. mSession must already exist for the channel lookup.
	 */
	fun doRecordedVideoControl(command: String, date: String) {
		isPlayed = true
		val postData = JSONObject()
		try {
			postData.put("ipcam_mac", mDevice!!.p2PMACID)
			postData.put("p2p_channel", mDevice!!.mSession.mChannel)
			postData.put("command", command)
			if (command == P2P_RECORDED_VIDEO_CONTROL_PLAY) {
				postData.put("date_time", date)
			}
			
		} catch (jsonEx: JSONException) {
			Helper.logExecptionStackTrace(jsonEx)
		}
		
		// The response listener captures mCurrentValue at send time, so a drag made while the
		// request is in flight does not mark the new position as played.
		sendRESTCommand(HomePortalCommands.IPCAM_RECORD_VIDEO_CONTROL, GlobalInfo.sToken,
				postData, RecordedVideoControlResponseListener(this,
				false, command).apply { mRequestedValue = mCurrentValue }, RecordedVideoControlErrorListener(this, false),
				false, null)
	}
	
	/**
	 * Cancels the status poll, kills the channels and clears the device flags and status before
	 * finishing, so the next screen finds the camera idle.
	 */
	private fun afterSendingHangup() {
		stopP2PupdateTimerAndMJPG()
		mDevice!!.killChannels()
		mDevice!!.setP2PDeviceBad(false)
		mDevice!!.setEnterFullView(false)
		mDevice!!.mCurrentStatus = ""
		finishCurrentActivity()
	}
	
	private fun stopP2PupdateTimerAndMJPG() {
		if (mUpdateTimer != null) {
			mUpdateTimer?.cancel()
			mUpdateTimer = null
		}
	}
	
	
	/**
	 * Exports from the selected position plus whole seconds watched, e.g. value 82800 after 12000
	 * ms gives 82812, formatted as UTC text; nothing happens without a camera.
	 */
	private fun doPostIPCamExportRecordVideo() {
		if (mDevice != null) {
			// compute exportTime from the selected time plus the elapsed play time
			val value = mCurrentValue + mTotalSessionTimeMilliSecs / 1000
			val exportTime = formatCurrentTime(value)
			val apiCommandSender = ApiCommandSender(this)
			val ipcamMac = mDevice!!.p2PMACID
			apiCommandSender.doPostIPCamExportRecordVideo(
					ipcamMac,
					exportTime,
					"30",
					false,
					object : ApiCommandSender.OnSendCommandListener {
						// The fixed "30" is passed unchanged to the export call; a valid response
						// shows the "saved to event" dialog and any failure shows the
						// record-failed dialog.
						override fun onPreExecute() {}
						
						override
						fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
							val valid = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
							if (valid) {
								showAlertDialog(R.string.v2_cm_sdplayback_record_video_to_event)
							}
						}
						
						override
						fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
							showAlertDialog(R.string.v2_mg_cm_record_failed)
						}
					})
		}
	}
	
	/**
	 * Asks for confirmation only while the last acknowledged command was PLAY; in any other state
	 * the session is torn down at once.
	 */
	fun backKeyPressed() {
		if (mStatus == P2P_RECORDED_VIDEO_CONTROL_PLAY) {
			showAlertDialog(R.string.v2_cm_sdplayback_exit)
		} else {
			afterSendingHangup()
		}
	}
	
	companion object {
		fun newInstance(): PlayBackDetailFragment {
			return PlayBackDetailFragment()
		}
	}
}
