/*
 * Keeps one shared list of the latest medical records fetched from the server and lets callers
 * look a record up by area and zone. requestDataUpdate sends the MEDICAL_GET_LAST_RECORD command
 * through the given CommandFragment with the global token. On a good result, the response listener
 * has the singleton parse the "data" array into lastMedicals and then calls the caller's listener.
 * invalidateInstance empties the list and drops the singleton, so the next instace access builds a
 * fresh, empty center.
 */
package com.garlenex.fourSecure.models

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.DataCenter.DataService
import com.garlenex.fourSecure.models.DataCenter.OnDataCenterUpdatedListener
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MedicalsCenter private constructor() : DataService {
    /**
     * Replaced as a whole only after every element of a response parses, and kept in the server's
     * array order.
     */
    val lastMedicals = ArrayList<Medical>()

    /**
     * A request still in flight after this call reaches instace again on response, which creates a
     * new instance and fills it.
     */
    override fun invalidateInstance() {
        lastMedicals.clear()
        sMedicalsCenter = null
    }

    override fun requestDataUpdate(params: JSONObject?, listener: OnDataCenterUpdatedListener) {

    }

    override fun requestDataUpdate(params: JSONObject?,
                                   commandFragment: CommandFragment,
                                   listener: OnDataCenterUpdatedListener,
                                   showWaitingWindow: Boolean) {
        // A null params sends an empty JSON object as the request body.
        val jsonObj = params ?: JSONObject()

        // Held weakly so a pending request does not keep the caller alive; if the caller is
        // collected, its callbacks are skipped.
        val listenerWeakReference = WeakReference<OnDataCenterUpdatedListener>(listener)
        commandFragment.sendRESTCommand(
            HomePortalCommands.MEDICAL_GET_LAST_RECORD,
            GlobalInfo.sToken,
            jsonObj,
            MedicalDataResponseListener(commandFragment, showWaitingWindow, listenerWeakReference),
            MedicalDataErrorListener(
                commandFragment, showWaitingWindow, listenerWeakReference,
                HomePortalCommands.MEDICAL_GET_LAST_RECORD
            ),
            showWaitingWindow,
            null
        )
    }


    private class MedicalDataResponseListener(referencedFragment: CommandFragment,
                                              showWaitingWindow: Boolean,
                                              private val mListenerWeakReference: WeakReference<OnDataCenterUpdatedListener>) :
        VolleyResponseListener(referencedFragment, showWaitingWindow) {
        /**
         * Runs on a server reply: the result check picks success or failure, and success also
         * needs a good parse and a live listener.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            val cmdResult: Boolean = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)

            val onMedicalResponseDataListener = mListenerWeakReference.get()
            if (cmdResult) {
                if (MedicalsCenter.instace.parseGetMedicalsResponse(responseJsonObject) &&
                    onMedicalResponseDataListener != null) {
                            onMedicalResponseDataListener.onDataUpdatedSuccessful()
                }
            } else {
                onMedicalResponseDataListener?.onDataUpdatedFailed()
            }
        }
    }

    /**
     * Error listener for the last medical record request
     */
    private class MedicalDataErrorListener(
        referencedFragment: CommandFragment,
        showWaitingWindow: Boolean, private val mListenerWeakReference: WeakReference<OnDataCenterUpdatedListener>, commandName: String,
    ) :
        VolleyErrorListener(referencedFragment, showWaitingWindow, commandName) {
        /**
         * Every Volley error, such as a timeout or a network failure, is reported to the caller as
         * a failed update.
         */
        override fun onErrorExecute(error: VolleyError, referencedFragment: CommandFragment) {
            val onMedicalResponseDataListener = mListenerWeakReference.get()
            onMedicalResponseDataListener?.onDataUpdatedFailed()
        }
    }


    /**
     * Returns false and leaves lastMedicals unchanged when "data" is missing or not an array, or
     * when any element is bad. For example, with three elements and a malformed second one, the
     * method returns false and the old list stays.
     */
    private fun parseGetMedicalsResponse(responseJsonObject: JSONObject): Boolean {
        var jsonArray: JSONArray? = null

        try {
            // getJSONArray throws when the key is absent or holds something other than an array.
            jsonArray = responseJsonObject.getJSONArray("data")
        } catch (ex: JSONException) {
            Helper.logExecptionStackTrace(ex)
            return false
        }

        if (jsonArray != null) {
            // Parsed into a new list first, so a bad element further on leaves the previous
            // entries in place. An empty array yields true with an empty list.
            val parsedMedicals = ArrayList<Medical>()

            val len = jsonArray.length()
            for (i in 0 until len) {
                try {
                    val medicalJsonObj = jsonArray.getJSONObject(i)
                    if (medicalJsonObj == null) {
                        continue
                    }
                    val medical = Medical(medicalJsonObj)
                    parsedMedicals.add(medical)
                } catch (ex: JSONException) {
                    Helper.logExecptionStackTrace(ex)
                    return false
                }
            }
            // Runs only after the loop finishes, so readers never see a half-filled list from this
            // parse.
            lastMedicals.clear()
            lastMedicals.addAll(parsedMedicals)

            LogUtils.d("climax.4secure", "parseGetMedicalsResponse " + lastMedicals.size + " medicals")
            return true
        }

        return false
    }


    /**
     * Does a linear scan with exact string equality on both fields and returns the first match, or
     * null when nothing matches or the list is empty.
     */
    fun getMedicalByAreaZone(area: String, zone: String): Medical? {
        for (medical in lastMedicals) {
            if (medical.area == area &&  medical.zone == zone) {
                return medical
            }
        }
        return null
    }


    companion object {
        /**
         * The JvmName avoids a JVM signature clash with the getter that the instace property
         * generates, which is also named getInstace.
         */
        @JvmName("getInstaceFunction") fun getInstace(): MedicalsCenter = instace // the call form callers use
        // Static Variables
        private var sMedicalsCenter: MedicalsCenter? = null

        // Static Method to get the instance of this singleton class
        @get:Synchronized
        val instace: MedicalsCenter
            get() {
                if (sMedicalsCenter == null) {
                    sMedicalsCenter = MedicalsCenter()
                }

                // The cast cannot fail here, because the field was set just above whenever it was
                // null.
                return sMedicalsCenter as MedicalsCenter
            }

        fun rangeTo(requestDataUpdate: Any) {
        }
    }
}
