/*
 * Lets the user choose what an IP camera records on an alarm, either a video or a photo sequence
 * of 1, 3 or 6 images, and sends each choice to the server. onCreateView finds the camera from the
 * activity's device id and fills two spinners from its stored settings. It then observes a
 * LiveData that the media-type spinner writes its chosen label to. The observer shows or hides the
 * photo-count block and posts a set-device request, while the photo-count spinner posts by itself
 * only while the photo option is chosen. Options are identified by their label text and turned
 * into the "0"/"1" codes only when sending.
 */
package com.garlenex.fourSecure.camTab.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import org.json.JSONException
import org.json.JSONObject

class AlarmMediaFragment : CommandFragment() {
    // Custom components
    private val MEDIA_TYPE_OPTIONS_VIDEO = UIHelper.getResString(R.string.v2_cm_video)
    /**
     * Both labels are read once when the fragment is built, and every comparison in this class
     * matches spinner items against these exact strings.
     */
    private val MEDIA_TYPE_OPTIONS_IMAGE = UIHelper.getResString(R.string.v2_cm_photo)
    private lateinit var mMediaTypeSpinner: Spinner
    private val mMediaTypeOptions = ArrayList<String>()

    private lateinit var mPhotoSequenceBlock: View
    private lateinit var mPhotoSequenceSpinner: Spinner
    /**
     * Counts are kept as strings, so a chosen entry is sent as is and can be matched against the
     * camera's stored count with indexOf.
     */
    private val mPhotoSequenceOptions = arrayListOf<String>("1", "3", "6")

    // Data
    private var mIPCamDevice: IPCamDevice? = null
    /**
     * Carries the media-type label picked in the spinner. postValue hands it to the observer on
     * the main thread, and only while the view lifecycle is active.
     */
    private val mMediaTypeLiveData = MutableLiveData<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_alarm_media, container, false)

        // The camera is found first because both blocks read it for their initial selection. The
        // media block must come before the photo block, whose listener reads mMediaTypeSpinner,
        // and both must come before observeData, whose observer toggles mPhotoSequenceBlock.
        mIPCamDevice = findIPCam()

        initAlarmMediaBlock(v)
        initPhotoSequenceBlock(v)

        observeData()

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeObserveData()
    }

    private fun initAlarmMediaBlock(v: View) {
        // The list is a field that outlives the view, so it is cleared to keep a recreated view
        // from appending the labels a second time.
        mMediaTypeOptions.clear()
        var tempOptions = arrayListOf<String>(MEDIA_TYPE_OPTIONS_VIDEO, MEDIA_TYPE_OPTIONS_IMAGE)

        // Cam type 9 offers no video option
        val camType = mIPCamDevice?.mDevice?.getCamType()
        // With no camera or no type, both labels stay. A match leaves only the photo label, a
        // one-item list that the end of this method locks.
        if(camType != null) {
            if(camType == Constants.CAM_TYPE_HIKVISION) {
                tempOptions.remove(MEDIA_TYPE_OPTIONS_VIDEO)
            }
        }
        mMediaTypeOptions.addAll(tempOptions)

        mMediaTypeSpinner = v.findViewById(R.id.media_type_spinner)
        mMediaTypeSpinner.apply {
            // The adapter copies the list when it is built, so the list must be complete here;
            // later edits to mMediaTypeOptions would not show.
            adapter = CustomizedAdapter(
                requireContext(),
                R.layout.spinner_text,
                android.R.id.text1,
                mMediaTypeOptions
            )
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                    // Posting the label instead of the position keeps the observer independent of
                    // which options were removed above.
                    mMediaTypeLiveData.postValue(mMediaTypeOptions[position])
                }
                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }
            // When isVestaCam is true the type is read from the extension field, otherwise from
            // alarmMediaType. Either value is mapped to a label and then to its index, e.g. "1"
            // gives the photo label at index 1 when both options exist. Without a camera the first
            // option is used.
            val selectedIndex = if(mIPCamDevice != null) {
                val devType = if(mIPCamDevice!!.mDevice.isVestaCam()) {
                    toMediaTypeOption(mIPCamDevice!!.mDevice.getmExtensionAlarmMediaType())
                } else {
                    toMediaTypeOption(mIPCamDevice!!.mDevice.alarmMediaType)
                }
                mMediaTypeOptions.indexOf(devType)
            } else {
                0
            }
            // The listener is attached before this call, so the initial selection can also reach
            // it and post the current setting.
            setSelection(selectedIndex, false)

            // A single option cannot be changed, so the spinner is disabled and its background
            // resource is set to 0.
            if(mMediaTypeOptions.size == 1) {
                this.isEnabled = false
                this.setBackgroundResource(0) // Clear spinner bg
            }
        }
    }

    private fun initPhotoSequenceBlock(v: View) {
        mPhotoSequenceBlock = v.findViewById(R.id.photo_sequence_block)
        mPhotoSequenceSpinner = v.findViewById(R.id.photo_sequence_spinner)
        mPhotoSequenceSpinner.apply {
            adapter = CustomizedAdapter(
                requireContext(),
                R.layout.spinner_text,
                android.R.id.text1,
                mPhotoSequenceOptions
            )
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                    // Nothing is sent while video is chosen. Under photo the request carries "1"
                    // and the picked count, e.g. position 2 sends "6".
                    if(mMediaTypeSpinner.selectedItem == MEDIA_TYPE_OPTIONS_IMAGE) {
                        doPostPanelDeviceSet(toMediaType(MEDIA_TYPE_OPTIONS_IMAGE), mPhotoSequenceOptions[position])
                    }
                }
                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }

            // Starts on the camera's stored count, or on the first entry when that count is not in
            // the list.
            setSelection(getPhotoIndexByDevice(), false)
        }
    }

    private fun observeData() {
        mMediaTypeLiveData.observe(viewLifecycleOwner) {
            // Every media-type change sends a request. Video hides the count block and sends "0"
            // with the default image count; photo shows the block and sends "1" with a count.
            if(it == MEDIA_TYPE_OPTIONS_VIDEO) {
                mPhotoSequenceBlock.visibility = View.GONE

                doPostPanelDeviceSet(toMediaType(MEDIA_TYPE_OPTIONS_VIDEO))
            } else if(it == MEDIA_TYPE_OPTIONS_IMAGE) {
                mPhotoSequenceBlock.visibility = View.VISIBLE

                // The count comes from the value held on the device object, not from the count
                // spinner, e.g. a stored "3" gives index 1 and sends "3".
                val photoIndex = getPhotoIndexByDevice()
                doPostPanelDeviceSet(toMediaType(MEDIA_TYPE_OPTIONS_IMAGE), mPhotoSequenceOptions[photoIndex])
            }
        }
    }

    private fun getPhotoIndexByDevice(): Int {
        return mIPCamDevice?.let {
            val camType = it.mDevice.getCamType()
            // Cam types 9 and 15 keep the image count in the extension field
            val photoCount = if(camType == Constants.CAM_TYPE_HIKVISION || camType == Constants.CAM_TYPE_VESTA) {
                it.mDevice.getmExtensionAlarmImageCount()
            } else {
                it.mDevice.alarmImageCount
            }
            // A count not found gives -1 from indexOf, which is raised to 0, so a stored 4 selects
            // "1". Without a camera the result is also 0.
            mPhotoSequenceOptions.indexOf(photoCount).coerceAtLeast(0)
        } ?: 0
    }

    private fun removeObserveData() {
        // Drops every observer bound to the current view's lifecycle owner.
        mMediaTypeLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun findIPCam(): IPCamDevice? {
        // Reads the extra by the literal key that AlarmMediaActivity.EXTRA_KEY_DEVICE_ID also
        // holds. A missing or empty id, or no camera with a matching sid, returns null, and
        // doPostPanelDeviceSet then sends nothing.
        val deviceId = this.requireActivity().intent.extras?.getString("device_id")
        if (deviceId != null && deviceId.isNotEmpty()) {
            // Linear scan in which the first camera whose sid equals the id is returned.
            for (ipCam in DevicesCenter.getInstace().ipCamDevices) {
                if (ipCam.mDevice.sid == deviceId) {
                    return ipCam
                }
            }
        }
        return null
    }

    /*--Helper Functions--*/
    private fun toMediaTypeOption(motionMediaType: String): String {
        // Any code other than "0" or "1" falls back to the video label.
        return if(motionMediaType == "0") MEDIA_TYPE_OPTIONS_VIDEO
        else if (motionMediaType == "1") MEDIA_TYPE_OPTIONS_IMAGE
        else MEDIA_TYPE_OPTIONS_VIDEO
    }

    private fun toMediaType(motionMediaTypeOption: String): String {
        // Inverse of toMediaTypeOption, where a label matching neither option maps to "0".
        return if(motionMediaTypeOption == MEDIA_TYPE_OPTIONS_VIDEO)  "0"
        else if(motionMediaTypeOption == MEDIA_TYPE_OPTIONS_IMAGE) "1"
        else "0"
    }
    /**
     * Spinner adapter that keeps its own copy of the items and answers getItem, getCount and
     * getItemId from it, not from the list given to the base class. The closed spinner reuses rows
     * through a view holder, while each drop-down row is inflated fresh with a separator.
     */
    private class CustomizedAdapter(
        private val context: Context,
        private val resource: Int,
        private val textViewResourceId: Int,
        items : ArrayList<String>? = null
    ) : PopupAdapter<String>(context, resource, textViewResourceId, items) {
        private val mLayoutInflater: LayoutInflater by lazy {
            LayoutInflater.from(context)
        }
        /**
         * Kotlin runs property initializers and init blocks in textual order, so this list already
         * exists when init calls setItems.
         */
        private val mItems = ArrayList<String>()

        init {
            if (items != null) {
                setItems(items)
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val holder: ViewHolder
            // A new row gets its holder stored in the tag. A recycled row must carry that tag, or
            // the cast below fails.
            if(convertView == null) {
                view = mLayoutInflater.inflate(resource, parent, false)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            holder.textView.text = getItem(position)

            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Rows are not reused here, so the separator state set below never carries over from
            // another position.
            val v = mLayoutInflater.inflate(R.layout.spinner_text_left_aligned, parent, false)
            v.findViewById<TextView>(android.R.id.text1).text = getItem(position)

            val separator = v.findViewById<View>(R.id.separator)
            if (separator != null) {
                // Only the last row hides its separator, e.g. with 3 items position 2 has none.
                // Layouts without a separator view are accepted.
                separator.visibility = if (position == count - 1) View.GONE else View.VISIBLE
            }

            return v
        }

        override fun getItem(position: Int): String {
            return mItems[position]
        }
        override fun getItemId(position: Int): Long {
            // Ids come from the text's hash, so equal labels share an id.
            return mItems[position].hashCode().toLong()
        }

        override fun getCount(): Int {
            return mItems.size
        }

        /**
         * Replaces the copy and tells the spinner to redraw; the caller's list itself is not kept.
         */
        fun setItems(items: ArrayList<String>) {
            mItems.clear()
            mItems.addAll(items)
            notifyDataSetChanged()
        }

        /**
         * Inner class so it can read the adapter's textViewResourceId when finding the row's text
         * view.
         */
        private inner class ViewHolder(rootView: View) {
            val textView = rootView.findViewById<TextView>(textViewResourceId)
        }
    }

    private fun doPostPanelDeviceSet(alarmMediaType: String, alarmImageCount: String = "") {
        val device = mIPCamDevice ?: return

        val url = HomePortalCommands.SET_DEVICES_POST
        var object_to_post = JSONObject()
        try {
            object_to_post.put("area", device.mDevice.area)
            object_to_post.put("zone", device.mDevice.zone)
            object_to_post.put("device_sid", device.mDevice.sid)
            object_to_post.put("alarm_media_type", alarmMediaType)
            // For video this is the default empty value from the signature.
            object_to_post.put("alarm_image_count", alarmImageCount)
        } catch (e: JSONException) {
            e.printStackTrace()
            Helper.logExecptionStackTrace(e)
        }

        // A reply goes to checkCommandResponseAndShowServerErrorToast. On a network error, a
        // dialog with the message is shown only if ErrorHandler yields a response for this URL.
        sendRESTCommand(
            url, GlobalInfo.sToken, object_to_post,
            object : VolleyResponseListener(this@AlarmMediaFragment, true) {
                override fun onResponseExecute(
                    jsonObject: JSONObject,
                    fragment: CommandFragment
                ) {
                    checkCommandResponseAndShowServerErrorToast(jsonObject)
                }
            },
            object : VolleyErrorListener(this@AlarmMediaFragment, true, url) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    fragment: CommandFragment
                ) {
                    val response = ErrorHandler.getErrorResponse(volleyError, url)
                    if (response != null) {
                        DialogUtils.showCommonDialog(requireContext(), response!!.message)
                    }
                }
            },
            true,
            null)
    }
}
