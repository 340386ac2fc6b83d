/*
 * Shows one location on a Google map, with detail text, in one of two modes chosen by the
 * fragment's tag. In countdown-alert mode the coordinates come from a GPSGroupHistoryInfo passed
 * in the arguments. Otherwise they come from an Event that must be given through setEvent, and an
 * EVENT_READ command is then sent for that event. onCreateView fills the coordinates and the
 * location text before it asks for the map. onMapReady, which runs later, can therefore place its
 * marker and camera on values that are already set.
 */
package com.garlenex.fourSecure.eventTab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryInfo
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import org.json.JSONException
import org.json.JSONObject

class EventDetailMapFragment : PollingCommandFragment(), OnMapReadyCallback {

    private var mMapFragment: SupportMapFragment? = null
    private var mGPSGroupHistoryInfo: GPSGroupHistoryInfo? = null
    private lateinit var mMap: GoogleMap
    private var mLatitude: Double = 0.0
    private var mLongitude: Double = 0.0
    private lateinit var mEvent: Event
    private lateinit var mNameTextView: TextView
    private lateinit var mUserTransTextView: TextView
    private lateinit var mTimeTextView: TextView
    private lateinit var mDateTextView: TextView
    private lateinit var mLocationTextView: TextView
    private lateinit var mAreaTextView: TextView
    private lateinit var mEventDetailBlock: View

    /**
     * Called through getMapAsync once the map is ready, so it reads the coordinates and location
     * text that onCreateView set before it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Add a marker at the stored coordinates
        // and move the map's camera to the same location.
        val sydney = LatLng(mLatitude, mLongitude)
        mMap.addMarker(MarkerOptions().position(sydney).title(mLocationTextView.text.toString()))
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney))
        // Animates to street-level zoom 15 over the same point that moveCamera just centred on.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(mLatitude, mLongitude), 15f))
    }

    /**
     * Must be called before onCreateView in event mode, because mEvent is lateinit and
     * initEventDetails reads it.
     */
    fun setEvent(event: Event) {
        mEvent = event
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragments made by newInstance have no arguments and skip this, so mGPSGroupHistoryInfo
        // stays null.
        arguments?.let {
            mGPSGroupHistoryInfo = it.getSerializable(EXTRA_KEY_COUNTDOWN_ALERT_DATA) as GPSGroupHistoryInfo
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_event_detail_map, container, false)
        mDateTextView = view.findViewById(R.id.date_text_view) as TextView
        mTimeTextView = view.findViewById(R.id.time_text_view) as TextView
        mNameTextView = view.findViewById(R.id.name_text_view) as TextView
        mUserTransTextView = view.findViewById(R.id.user_trans_text_view) as TextView
        mAreaTextView = view.findViewById(R.id.area_zone_text_view) as TextView
        mLocationTextView = view.findViewById(R.id.location_text_view) as TextView
        mEventDetailBlock = view.findViewById(R.id.event_detail_block)

        // A null tag counts as event mode. Only a fragment added with the exact tag
        // "tag_countdown_alert_map" gets countdown-alert mode.
        val isCountDownAlertMapFragment = tag?.let {
            it == "tag_countdown_alert_map"
        } ?: run {
            false
        }

        if (isCountDownAlertMapFragment) {
            mEventDetailBlock.visibility = View.GONE
            // Countdown mode hides the event block and uses the name field to show the GPS
            // record's time instead.
            mNameTextView.text = mGPSGroupHistoryInfo?.mTime
            initCountDownAlertDetail()
            initMapFragment()
        } else {
			// Panel XML version V11 hides the user text in event mode.
			if (GlobalInfo.sPanelXmlVersion == PanelXmlVersion.V11) {
                mUserTransTextView.visibility = View.GONE
            }
            initEventDetails()
            initMapFragment()
            doEventRead()
        }

        return view
    }

    private fun initMapFragment() {
        // Reuses a map child that already exists under this tag, for example one the child manager
        // restored, instead of adding a second one to the container.
        var mapFragment = childFragmentManager.findFragmentByTag("mapFragment") as SupportMapFragment?
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
            childFragmentManager.beginTransaction().run {
                add(R.id.mapFragmentContainer, mapFragment, "mapFragment")
                commit()
            }
            // Runs the add at once, so the map fragment is attached before getMapAsync is called
            // on it.
            childFragmentManager.executePendingTransactions()
        }
        mapFragment!!.getMapAsync(this)
    }

    private fun initEventDetails() {
        mDateTextView.text = mEvent.date()
        mTimeTextView.text = mEvent.time()
        mNameTextView.text = mEvent.mCidTrans
        mUserTransTextView.text = mEvent.mUserTrans
        // Area text appears only when the current flavor asks for it. An empty string then hides
        // the view on the next step.
        mAreaTextView.text = if (FlavorFactory.getFlavorInstance().isShowAreaType()) {
            mEvent.mAreaTrans
        } else {
            ""
        }
        mAreaTextView.visibility = if (mAreaTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        mLatitude = mEvent.mLatitude.toDouble()
        mLongitude = mEvent.mLongitude.toDouble()

        // UIHelper takes longitude first and latitude second.
        mLocationTextView.text = UIHelper.convertLongitudeLatitude(mLongitude, mLatitude)
    }

    private fun initCountDownAlertDetail() {
        // A missing info object or missing field gives 0.0, so the marker then sits at latitude 0,
        // longitude 0.
        mLatitude = mGPSGroupHistoryInfo?.mLatitude?.toDouble()?:0.0
        mLongitude = mGPSGroupHistoryInfo?.mLongitude?.toDouble()?:0.0

        mLocationTextView.text = UIHelper.convertLongitudeLatitude(mLongitude, mLatitude)
    }

    /**
     * Builds {"type":"capture","id":mCaptureID} for capture events and {"type":"report","id":mID}
     * otherwise. If a JSONException occurs, it is logged and the command is still sent with
     * whatever fields were put.
     */
    private fun doEventRead() {
        val jsonObject = JSONObject()
        try {
            var tmpId: String? = null
            if (mEvent.mIsCaptureID) {
                jsonObject.put("type", "capture")
                tmpId = mEvent.mCaptureID
            } else {
                jsonObject.put("type", "report")
                tmpId = mEvent.mID
            }
            jsonObject.put("id", tmpId)
        } catch (jsone: JSONException) {
            Helper.logExecptionStackTrace(jsone)
        }

        sendRESTCommand(HomePortalCommands.EVENT_READ, GlobalInfo.sToken, jsonObject,
            EventReadResponseListener(this, false),
            EventReadErrorListener(this, false),
            false, null)
    }

    private class EventReadResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
            VolleyResponseListener(outerclass, mShowProgressDialog) {

        /**
         * A successful read is only logged. The fragment shows nothing new.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject,
                                       referencedFragment: CommandFragment) {
            LogUtils.d("climax.4secure", "[eventDetailFragment][doEventRead] success: ")
        }
    }

    private class EventReadErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
            VolleyErrorListener(outerclass, mShowProgressDialog, HomePortalCommands.EVENT_READ) {

        /**
         * Left empty, so a failed read adds no handling beyond what VolleyErrorListener does.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    companion object {
        private const val EXTRA_KEY_COUNTDOWN_ALERT_DATA = "countdown_alert_data"
        /**
         * Gives an event-mode instance with no arguments. setEvent must follow.
         */
        fun newInstance(): EventDetailMapFragment {
            return EventDetailMapFragment()
        }
        /**
         * Gives a countdown-alert instance carrying the GPS record as a Serializable argument. It
         * still needs the countdown tag when added to pick that mode.
         */
        fun newIntent(gpsGroupHistoryInfo: GPSGroupHistoryInfo): EventDetailMapFragment {
            return EventDetailMapFragment().also {
                it.arguments = Bundle().also {bundle ->
                    bundle.putSerializable(EXTRA_KEY_COUNTDOWN_ALERT_DATA, gpsGroupHistoryInfo)
                }
            }
        }
    }
}
