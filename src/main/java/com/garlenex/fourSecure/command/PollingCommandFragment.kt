/*
 * Refreshes a set of data centers on a 10-second timer while the fragment is resumed. Subclasses
 * call the start/stop methods to set a per-center flag and optional request parameters, and assign
 * the matching listener field. onResume starts the timer only if some flag is already set, and
 * onPause cancels it. On each tick the timer task checks, for each center, that its listener is
 * non-null and its flag is set, then calls that center's singleton requestDataUpdate with the
 * stored parameters, this fragment and the listener. The task runs on the timer's own thread and
 * reaches the fragment only through a weak reference.
 */
package com.garlenex.fourSecure.command

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.EventUnreadCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.MedicalsCenter
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.PanelOnlineCenter
import com.garlenex.fourSecure.models.PanelStatusCenter
import com.garlenex.fourSecure.models.RoomsCenter
import com.garlenex.fourSecure.models.RulesCenter
import com.garlenex.fourSecure.models.ScenesCenter

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * This is a command class having ability to fire request periodically.
 *
 */
open class PollingCommandFragment: CommandFragment()
{

    /**
     * Callbacks handed to requestDataUpdate. A center is polled only while its listener here is
     * non-null, so a subclass that sets a flag but no listener gets no requests.
     * mPanelStatusListener pairs with PanelCenter, and mPanelGSMListener pairs with
     * PanelStatusCenter.
     */
    var mDevicesCenterListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mScenesCenterListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mMedicalsCenterListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mRoomsCenterListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mPanelStatusListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mPanelOnlineListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mEventUreadOnlineListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mPanelGSMListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mRulesCenterListener: DataCenter.OnDataCenterUpdatedListener? = null
    var mGroupsCenterListener: DataCenter.OnDataCenterUpdatedListener? = null


    /**
     * Created lazily in doUpdateDataPeriodically, then cancelled and nulled in onPause. A
     * cancelled java.util.Timer cannot schedule again, so the null lets the next resume build a
     * new one.
     */
    private var mTimer: Timer? = null

    /**
     * Used as both the initial delay and the period, so the first poll comes 10,000 ms after
     * resume, not at once.
     */
    val PERIOD_IN_MILLISECS: Int = 1000 * 10

    /**
     * Request parameters for each center. They start as empty JSONObjects and are replaced only
     * when a start method gets a non-null argument, so passing null keeps whatever was stored
     * before.
     */
    var mDevicesParams: JSONObject = JSONObject()
    var mScenesParams: JSONObject = JSONObject()
    var mRoomsParams: JSONObject = JSONObject()
    var mGroupsParams: JSONObject = JSONObject()
    var mPanelsParams: JSONObject = JSONObject()
    var mRulesParams: JSONObject = JSONObject()
    var mPanelOnlineParams: JSONObject = JSONObject()
    var mEventUnreadOnlineParams: JSONObject = JSONObject()
    var mPanelGSMParams: JSONObject = JSONObject()
    var mMedicalsParams: JSONObject = JSONObject()





    /**
     * The flags are read only here to decide whether to start the timer. A start call made after
     * this point does not create a timer until the next resume. A stop call takes effect at the
     * next tick, because the task rereads the flags on every run.
     */
    override fun onResume() {
        super.onResume()
        // Start the periodic update if any polling is enabled
        if (doGetDeviceStatusPeriodically
            || doGetScenesStatusPeriodically
            || doGetRoomsStatusPeriodically
            || doGetRoomDevicesStatusPeriodically
            || doGetGroupsStatusPeriodically
            || doGetPanelStatusPeriodically
            || doGetPanelOnlinePeriodically
            || doGetRulesPeriodically || doGetEventUnreadPeriodically || doGetPanelGSMPeriodically || doGetMedicalsStatusPeriodically) {
            doUpdateDataPeriodically()
        }
    }

    override fun onPause()
    {
        super.onPause()

        // cancel stops future runs, but a tick that is already running can still finish and issue
        // its requests.
        if(mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    private fun doUpdateDataPeriodically()    {

        // true makes the timer thread a daemon, so it does not keep the process alive on its own.
        if(mTimer == null)
            mTimer = Timer(true)

        // java.util.Timer.schedule with a period is fixed-delay. A slow tick therefore pushes
        // later ticks back instead of bunching them up.
        mTimer!!.schedule(ValidateTokenTimerTask(this), PERIOD_IN_MILLISECS.toLong(), PERIOD_IN_MILLISECS.toLong())
    }

    private var doGetDeviceStatusPeriodically: Boolean = false
    /**
     * Each start method follows this pattern. It stores the parameters if given, then sets the
     * flag the timer task checks. Each stop method only clears the flag and keeps the parameters.
     */
    protected fun startPollingDevicesCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mDevicesParams = params

        doGetDeviceStatusPeriodically = true
    }

    protected fun stopPollingDevicesCenterPeriodically()
    {
        doGetDeviceStatusPeriodically = false
    }

    private var doGetScenesStatusPeriodically: Boolean = false
    protected fun startPollingScenesCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mScenesParams = params

        doGetScenesStatusPeriodically = true
    }

    protected fun stopPollingScenesCenterPeriodically()
    {
        doGetScenesStatusPeriodically = false
    }

    private var doGetRoomsStatusPeriodically: Boolean = false
    protected fun startPollingRoomsCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mRoomsParams = params

        doGetRoomsStatusPeriodically = true
    }

    protected fun stopPollingRoomsCenterPeriodically()
    {
        doGetRoomsStatusPeriodically = false
    }

    private var doGetMedicalsStatusPeriodically: Boolean = false
    protected fun startPollingMedicalsCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mMedicalsParams = params

        doGetMedicalsStatusPeriodically = true
    }

    protected fun stopPollingMedicalsCenterPeriodically()
    {
        doGetMedicalsStatusPeriodically = false
    }


    private var doGetRoomDevicesStatusPeriodically: Boolean = false

    protected fun stopPollingRoomDevicesCenterPeriodically()
    {
        doGetRoomDevicesStatusPeriodically = false
    }

    private var doGetGroupsStatusPeriodically: Boolean = false
    protected fun startPollingGroupsCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mGroupsParams = params

        doGetGroupsStatusPeriodically = true
    }

    protected fun stopPollingGroupsCenterPeriodically()
    {
        doGetGroupsStatusPeriodically = false
    }

    private var doGetGroupDevicesStatusPeriodically: Boolean = false

    protected fun stopPollingGroupDevicesCenterPeriodically()
    {
        doGetGroupDevicesStatusPeriodically = false
    }

    private var doGetPanelStatusPeriodically: Boolean = false
    protected fun startPollingPanelCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mPanelsParams = params
        doGetPanelStatusPeriodically = true
    }

    protected fun stopPollingPanelCenterPeriodically()
    {
        doGetPanelStatusPeriodically = false
    }

    private var doGetRulesPeriodically: Boolean = false
    protected fun startPollingRulesCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mRulesParams = params
        doGetRulesPeriodically = true
    }

    protected fun stopPollingRulesCenterPeriodically()
    {
        doGetRulesPeriodically = false
    }


    private var doGetPanelOnlinePeriodically: Boolean = false
    protected fun startPollingPanelOnlineCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mPanelOnlineParams = params
        doGetPanelOnlinePeriodically = true
    }

    protected fun stopPollingPanelOnlineCenterPeriodically()
    {
        doGetPanelOnlinePeriodically = false
    }




    private var doGetEventUnreadPeriodically: Boolean = false
    protected fun startPollingEventUnreadCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mEventUnreadOnlineParams = params
        doGetEventUnreadPeriodically = true
    }

    protected fun stopPollingEventUnreadCenterPeriodically()
    {
        doGetEventUnreadPeriodically = false
    }



    private var doGetPanelGSMPeriodically: Boolean = false
    /**
     * Sets the flag that the task pairs with PanelStatusCenter, mPanelGSMListener and
     * mPanelGSMParams.
     */
    protected fun startPollingPanelStatusCenterPeriodically(params: JSONObject?)
    {
        if(params != null)
            mPanelGSMParams = params
        doGetPanelGSMPeriodically = true
    }

    protected fun stopPollingPanelStatusCenterPeriodically()
    {
        doGetPanelGSMPeriodically = false
    }


    /**
     * Holds the fragment weakly, so a pending timer does not keep a destroyed fragment reachable.
     */
    private class ValidateTokenTimerTask(fragment: PollingCommandFragment): TimerTask()
    {
        private val mThisWeakRef: WeakReference<PollingCommandFragment> =  WeakReference(fragment)

        override fun run() {

            // Returns null once the fragment has been garbage-collected, and the tick then does
            // nothing.
            val fragment = mThisWeakRef.get()

            // A fragment that is no longer attached is skipped for this tick. These checks and the
            // requests below run on the timer thread, not the main thread, and they read the
            // fragment's fields without synchronization.
            if(fragment != null && fragment.isAdded)
            {
                // Each block is independent, so one tick can fire requests to several centers in
                // the order written here. A center is requested only when both its listener and
                // its flag are set.
                if(fragment.mDevicesCenterListener != null  && fragment.doGetDeviceStatusPeriodically) {
                    DevicesCenter.getInstace().requestDataUpdate(fragment.mDevicesParams, fragment, fragment.mDevicesCenterListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetDeviceStatusPeriodically ")
                }

                if(fragment.mScenesCenterListener != null  && fragment.doGetScenesStatusPeriodically)
                {
                    ScenesCenter.getInstace().requestDataUpdate(fragment.mScenesParams, fragment, fragment.mScenesCenterListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetScenesStatusPeriodically ")
                }

                if(fragment.mRoomsCenterListener != null  && fragment.doGetRoomsStatusPeriodically)
                {
                    RoomsCenter.getInstace().requestDataUpdate(fragment.mRoomsParams, fragment, fragment.mRoomsCenterListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetRoomsStatusPeriodically ")
                }
                if(fragment.mMedicalsCenterListener != null  && fragment.doGetMedicalsStatusPeriodically)
                {
                    MedicalsCenter.getInstace().requestDataUpdate(fragment.mMedicalsParams, fragment, fragment.mMedicalsCenterListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetMedicalsStatusPeriodically ")
                }
                if(fragment.mGroupsCenterListener != null  && fragment.doGetGroupsStatusPeriodically)
                {
                    GroupsCenter.getInstace().requestDataUpdate(fragment.mGroupsParams, fragment, fragment.mGroupsCenterListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetGroupsStatusPeriodically ")
                }
                if(fragment.mPanelStatusListener != null  && fragment.doGetPanelStatusPeriodically)
                {
                    PanelCenter.getInstace().requestDataUpdate(fragment.mPanelsParams, fragment, fragment.mPanelStatusListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetPanelStatusPeriodically ")
                }
                if(fragment.mRulesCenterListener != null  && fragment.doGetRulesPeriodically)
                {
                    RulesCenter.getInstace().requestDataUpdate(fragment.mRulesParams, fragment, fragment.mRulesCenterListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetRulesPeriodically ")
                }
                if(fragment.mPanelOnlineListener != null  && fragment.doGetPanelOnlinePeriodically)
                {
                    PanelOnlineCenter.getInstace().requestDataUpdate(fragment.mPanelOnlineParams, fragment, fragment.mPanelOnlineListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetPanelOnlinePeriodically ")
                }
                // The unread-event center uses mEventUreadOnlineListener and
                // mEventUnreadOnlineParams, spelled as the fields stand.
                if(fragment.mEventUreadOnlineListener != null  && fragment.doGetEventUnreadPeriodically)
                {
                    EventUnreadCenter.getInstace().requestDataUpdate(fragment.mEventUnreadOnlineParams, fragment, fragment.mEventUreadOnlineListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetPanelOnlinePeriodically ")
                }
                if(fragment.mPanelGSMListener != null  && fragment.doGetPanelGSMPeriodically)
                {
                    PanelStatusCenter.getInstace().requestDataUpdate(fragment.mPanelGSMParams, fragment, fragment.mPanelGSMListener!!, false)
                    LogUtils.v("climax.4secure","[PollingCommandFragment] GetPanelGSMPeriodically ")
                }

            }
        }
    }
}
