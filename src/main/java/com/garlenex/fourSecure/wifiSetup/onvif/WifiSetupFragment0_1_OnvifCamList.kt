/*
 * Lists the cameras that the panel finds while it is in ONVIF learning mode, and lets the user
 * pick one to pass to the authentication step. Creating the view sends START_LEARNING. Once the
 * panel accepts it, a Timer ticks every 5 s. Each tick posts a camera-list fetch onto the
 * main-looper handler. Each fetch replaces the adapter's list with the cameras whose id prefix
 * matches GlobalInfo.sWifiSetupType. onBack and onCancel cancel the timer, clear the handler and
 * send STOP_LEARNING. onDestroyView only does the first two.
 */
package com.garlenex.fourSecure.wifiSetup.onvif

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.LearningUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.OnvifCamLearningInfo
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class WifiSetupFragment0_1_OnvifCamList : OnvifWifiSetupFragment() {

    private lateinit var mCamRecyclerView : RecyclerView
    lateinit var mCamAdapter : CamListAdapter

    private lateinit var mNextButton : Button

    /**
     * Stays null until START_LEARNING succeeds, so the ?.cancel() calls do nothing before then.
     */
    private var pollingCamListTimer: Timer? = null

    private val POLLING_PERIOD_MILLISECONDS: Long = 5000
    private val RETRY_DELAY_MILLISECONDS : Long = 5000

    /**
     * Carries both the delayed list fetches and the START_LEARNING retries, so clearing its queue
     * drops either kind still pending.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Handed unchanged to WifiSetupFragment0_2_OnvifAuth, from the next button or from a row tap.
     */
    private var mDahuaData : QRCodeDahuaData? = null

    companion object {

            private const val QRCODE_DAHUA_DATA = "QRCodeDahuaData"

            /**
             * The bundle may hold null here. onCreate's as? cast then leaves mDahuaData null.
             */
            public fun newInstance(qrCodeDahuaData : QRCodeDahuaData? = null): WifiSetupFragment0_1_OnvifCamList {
                val fragment = WifiSetupFragment0_1_OnvifCamList()
                val bundle = Bundle()
                bundle.putSerializable(QRCODE_DAHUA_DATA, qrCodeDahuaData)
                fragment.arguments = bundle
                return fragment
            }

            /**
             * Matched against the start of each camera id in doGetLearningList, e.g. "DH:" keeps
             * only ids beginning with "DH:".
             */
            const val PREFIX_HIKVISION_CAM = "HV:"
            const val PREFIX_IMOU_CAM = "IM:"
            const val PREFIX_EZVIZ_CAM = "EZ:"
            const val PREFIX_DAHUA_CAM = "DH:"
            const val PREFIX_VESTA_CAM = "VT:"
            const val PREFIX_OPTEX_CAM = "OP:"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(arguments != null){
            // The safe cast gives null instead of throwing when the key is missing or holds
            // another type.
            mDahuaData = requireArguments().getSerializable(QRCODE_DAHUA_DATA) as? QRCodeDahuaData

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_wifi_setup0_1_onvif_cam_list,container,false)
        mCamRecyclerView = view.findViewById(R.id.cam_list_recycler_view)
        mCamRecyclerView.layoutManager = LinearLayoutManager(context)

        mCamAdapter = CamListAdapter(requireContext())
        mCamRecyclerView.adapter = mCamAdapter

        mNextButton = view.findViewById(R.id.next_button)
        mNextButton.setOnClickListener{
            // Does nothing when the list is empty or the stored index points past its end.
            val onvifCamLearningInfo = mCamAdapter.selection ?: return@setOnClickListener

            val fragment = WifiSetupFragment0_2_OnvifAuth.newInstance(onvifCamLearningInfo, mDahuaData)
            UIHelper.replaceFragmentWithAnimationNext(
                activity as SingleFragmentActivity,
                fragment,
                "wifi_setup_fragment0_2_onvif_auth"
            )
        }

        // Runs each time the view is created, so a recreated view sends START_LEARNING again.
        startLearning()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This only stops polling and pending handler callbacks. STOP_LEARNING is sent to the
        // panel only from onBack and onCancel.
        pollingCamListTimer?.cancel()
        // A null token removes every pending runnable, including a queued START_LEARNING retry or
        // a delayed list fetch.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onBack() {
        stopLearning()
    }

    override fun onCancel() {
        stopLearning()
    }

    /** ------------------------- API for Onvif Learning stuff -------------------------------- */

    // start learning for onvif devices
    private fun startLearning(){
        LearningUtils.doPostOnvifLearning(WeakReference(this),
            LearningUtils.PanelOperation.START_LEARNING,
            listener = object : ApiCommandSender.OnSendCommandListener{
                override fun onPreExecute() {

                }

                override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    // Polling starts only after the panel has accepted the start command. A
                    // rejected response neither polls nor retries.
                    if(checkCommandResponseAndShowServerErrorToast(responseJsonObject)){
                        pollingCamListTimer = Timer()

                        // The first tick fires at once and then every 5000 ms on the Timer's own
                        // thread. doGetLearningList adds 1000 ms, so fetches start at about 1 s, 6
                        // s, 11 s and so on.
                        pollingCamListTimer!!.schedule(object : TimerTask(){
                            override fun run() {
                                doGetLearningList()
                            }
                        },0, POLLING_PERIOD_MILLISECONDS)
                    }
                }

                override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                    val errorResponse = ErrorHandler.getErrorResponse(volleyError,command)
                    if(errorResponse != null){
                        // Returning here also skips the retry below, so learning is not restarted
                        // for this error.
                        if (errorResponse.code == "996" && errorResponse.panelCode == "68") {
                            // error 996 with panel code 68 is ignored and not retried
                            return
                        }
                        UIHelper.showToast(errorResponse.message)

                    }

                    // This is reached for any other error, even when errorResponse is null. The
                    // start request repeats every 5 s until it succeeds or the handler queue is
                    // cleared.
                    mHandler.postDelayed({
                        startLearning()
                    }, RETRY_DELAY_MILLISECONDS)

                }
            }
        )
    }

    internal fun doGetLearningList(){

        // Moves off the Timer thread onto the main looper, so the request and the adapter update
        // both begin on the main thread.
        mHandler.postDelayed({

            LearningUtils.doGetOnvifLearningList(
                fragmentWeakRef = WeakReference(this),
                listener = object : ApiCommandSender.OnSendCommandListener{
                    override fun onPreExecute() {

                    }

                    override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        if(checkCommandResponseAndShowServerErrorToast(responseJsonObject)){
                            // getJSONArray throws if "data" is missing or is not an array. The
                            // optString calls below give "" for missing fields.
                            val jsonArray = responseJsonObject.getJSONArray("data")



                            val newList = mutableListOf<OnvifCamLearningInfo>()

                            for(i in 0 until jsonArray.length()){

                                val data = jsonArray.getJSONObject(i)

                                val dahuaLearningInfo =
                                    OnvifCamLearningInfo(
                                        data.optString("id"),
                                        data.optString("device_name"),
                                        data.optString("type"),
                                        data.optString("ip"),
                                        data.optString("mac"),
                                        null
                                    )

                                newList.add(dahuaLearningInfo)
                            }

                            // Example: with setup type WIFI_SETUP_ITEM_DH, ids "DH:1" and "HV:2"
                            // leave only "DH:1".
                            val filteredSelectedList = ArrayList<OnvifCamLearningInfo>()

                            newList.filter { onvifCamLearningInfo ->
                                // id prefix expected for the current wifi setup type
                                val filterTag = when(GlobalInfo.sWifiSetupType){
                                    Constants.WIFI_SETUP_ITEM_DH -> PREFIX_DAHUA_CAM
                                    Constants.WIFI_SETUP_ITEM_HV -> PREFIX_HIKVISION_CAM
                                    Constants.WIFI_SETUP_ITEM_IMOU -> PREFIX_IMOU_CAM
                                    Constants.WIFI_SETUP_ITEM_OPTEX -> PREFIX_OPTEX_CAM
                                    Constants.WIFI_SETUP_ITEM_VESTA -> PREFIX_VESTA_CAM
                                    else -> null
                                }

                                if(filterTag != null){
                                    onvifCamLearningInfo.id.startsWith(filterTag)
                                }else{
                                    // other setup types keep every camera
                                    true
                                }
                            }.also {
                                filteredSelectedList.addAll(it)
                            }

                            // The whole list is replaced on each poll. The adapter keeps its
                            // selected index, so the selection can move to a different camera at
                            // that position.
                            mCamAdapter.setData(filteredSelectedList)
                        }
                    }

                    override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                        val errorResponse = ErrorHandler.getErrorResponse(volleyError,command)
                        // A null errorResponse shows nothing. No retry is queued here because the
                        // timer keeps polling.
                        errorResponse?.apply {
                            if(code == "996" && panelCode == "68"){
                                // error 996 with panel code 68 is ignored
                            }else{
                                UIHelper.showToast(errorResponse.message)
                            }
                        }
                    }

                }
            )
        },1000)

    }

    private fun stopLearning(){
        // Cancelling first stops new ticks. Clearing the handler then drops fetches or retries
        // already queued, so none of them can restart work after STOP_LEARNING.
        pollingCamListTimer?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        // No listener is passed, so the outcome of the stop request is not handled here.
        LearningUtils.doPostOnvifLearning(WeakReference(this),
            LearningUtils.PanelOperation.STOP_LEARNING
        )
    }
    /** ------------------------- Adapter -------------------------------- */
    inner class CamListAdapter(context : Context)  : RecyclerView.Adapter<CamListAdapter.ViewHolder>(){
        private val mLayoutInflater : LayoutInflater by lazy { LayoutInflater.from(context)}
        private val mCamList = ArrayList<OnvifCamLearningInfo>()
        /**
         * The selection is stored as a position rather than as an item, and it defaults to the
         * first row.
         */
        private var mCurrentSelectionIndex = 0



        /**
         * The selection index is not reset. If it was 2 and the new list has two entries,
         * selection returns null until the user checks a radio again.
         */
        fun setData(dataList : ArrayList<OnvifCamLearningInfo>){
            mCamList.clear()
            mCamList.addAll(dataList)
            notifyDataSetChanged()
        }

        val selection : OnvifCamLearningInfo?
            get() {
                return if(mCamList.size > 0)
                    // getOrNull returns null instead of throwing when the index is at or past the
                    // list size.
                    mCamList.getOrNull(mCurrentSelectionIndex)
                else{ null}
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.item_wifi_setup_onvif_cam,parent,false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mCamList[position]

            holder.deviceIcon.setImageResource(UIHelper.mapDeviceTypeToDeviceIconResourceID(item.type))
            // The name field shows the camera's IP address, not its device_name.
            holder.deviceName.text = item.ip

            holder.radioButton.isChecked = mCurrentSelectionIndex == position
            holder.radioButton.setOnClickListener{
                // notifyDataSetChanged rebinds every row, so the radio that was checked before is
                // cleared.
                mCurrentSelectionIndex = position
                notifyDataSetChanged()
            }

            // Tapping the row moves on at once with that row's camera, whatever radio is checked.
            holder.rootView.setOnClickListener {
                val fragment = WifiSetupFragment0_2_OnvifAuth.newInstance(item, mDahuaData)
                UIHelper.replaceFragmentWithAnimationNext(
                    activity as SingleFragmentActivity,
                    fragment,
                    "wifi_setup_fragment0_2_onvif_auth"
                )
            }
        }

        override fun getItemCount() = mCamList.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Views are looked up once per holder and reused across rebinds.
             */
            val rootView: View = itemView.findViewById<View>(R.id.root_view)
            val deviceIcon: ImageView = itemView.findViewById<ImageView>(R.id.device_image_view)
            val deviceName: TextView = itemView.findViewById<TextView>(R.id.device_name_text_view)
            val radioButton: RadioButton = itemView.findViewById<RadioButton>(R.id.radio_button)
        }


    }
}
