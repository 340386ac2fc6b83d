/*
 * Keeps a process-wide list of scenes fetched from the home portal and answers queries about it.
 * requestDataUpdate sends the HA_SCENES command through a CommandFragment, and the response
 * listener passes the JSON to updateSceneFromJSONResponse. That method replaces the list only when
 * every entry parses, and the listener then reports success or failure to a weakly held listener.
 * For flavors with scene limits, the same response also sets the maximum count and remaining slots
 * that isListFull checks. The list is reached through the singleton from getInstace, and
 * invalidateInstance drops that singleton so the next call starts empty.
 */
package com.garlenex.fourSecure.models

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ScenesCenter private constructor() : DataCenter.DataService {
    /**
     * Starts at the flavor default; limited flavors overwrite it from each response's listLimit.
     */
    private var mSceneMaxCount = FlavorFactory.getFlavorInstance().sceneMaxCount
    private val _scenes = ArrayList<Scene>()
    /**
     * Remaining slots reported by the server; -1 means not reported, which on its own never makes
     * the list full.
     */
    private var remain = -1

    val scenes: ArrayList<Scene>
        @Synchronized get() = _scenes

    /**
     * After this, a new instance from getInstace starts with no scenes, the flavor default limit
     * and remain at -1.
     */
    @Synchronized
    override fun invalidateInstance() {
        scenes.clear()
        sScenesCenterCenter = null
    }

    override fun requestDataUpdate(p: JSONObject?, fragment: CommandFragment, listener: DataCenter.OnDataCenterUpdatedListener, showWaitingWindow: Boolean) {
        val params = p ?: JSONObject()
        // Held weakly so a pending request does not keep the listener alive; if it has been
        // collected, the result is dropped without a callback.
        val listenerWeakRef = WeakReference(listener)

        if (FlavorFactory.getFlavorInstance().isLimitSceneRuleMaxCounts) {
            // When the caller passes a JSONObject, this writes into that same object, since params
            // is p.
            params.put("version", "2")
        }

        fragment.sendRESTCommand(HomePortalCommands.HA_SCENES,
                GlobalInfo.sToken,
                params,
                HAScenesResponseListener(fragment, showWaitingWindow, listenerWeakRef),
                HAScenesErrorListener(fragment, showWaitingWindow, listenerWeakRef, HomePortalCommands.HA_SCENES),
                showWaitingWindow,
                null)
    }

    override fun requestDataUpdate(params: JSONObject?, listener: DataCenter.OnDataCenterUpdatedListener) {

    }

    @Synchronized
    fun isListFull(): Boolean {
        // Example: with a limit of 20, the list is full at 20 scenes, or at only 5 scenes when the
        // server reports remain as 0.
        return scenes.size >= mSceneMaxCount || remain == 0
    }

    @Synchronized
    private fun updateSceneFromJSONResponse(jsonObject: JSONObject): Boolean {
        var scenesList: JSONArray? = null
        try {
            // Limited flavors return the list together with its limit and remaining count
            if (FlavorFactory.getFlavorInstance().isLimitSceneRuleMaxCounts) {
                val sceneData = jsonObject.optJSONObject("data")
                sceneData?.let {
                    scenesList = it.optJSONArray("sceneList")
                    // A missing or non-numeric listLimit keeps the previous limit; limit and
                    // remain are stored before the list is parsed, so they change even if parsing
                    // later fails.
                    val listLimit = it.optString("listLimit")
                    mSceneMaxCount = listLimit.toIntOrNull() ?: mSceneMaxCount
                    remain = it.optInt("remain", -1)
                }
            } else {
                // getJSONArray throws when data is missing or not an array, which lands in the
                // catch and returns false.
                scenesList = jsonObject.getJSONArray("data")
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
            return false
        }

        // Null when a limited flavor's response lacks the data object or its sceneList, so the
        // method returns false and the stored list is untouched.
        if (scenesList != null) {
            val parsedScenes = ArrayList<Scene>()
            val scenesCount = scenesList!!.length()

            for (i in 0 until scenesCount) {
                try {
                    val sceneJsonObject = scenesList!!.getJSONObject(i)
                    if (sceneJsonObject != null) {
                        val sid = sceneJsonObject.getString("id")
                        val name = sceneJsonObject.getString("name")
                        val no = sceneJsonObject.getString("no")
                        val scene_type = sceneJsonObject.getString("scene_type")
                        val action = sceneJsonObject.getString("action")
                        val cond = sceneJsonObject.getString("cond")

                        val scene = Scene(sid, name, no, scene_type, action, cond)

                        // Scenes with an empty action are left out of the list.
                        if (scene.mAction != "") {
                            parsedScenes.add(scene)
                        }
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                    // One malformed entry aborts the whole update; because the stored list is only
                    // replaced after the loop, the old scenes stay.
                    return false
                }

            }
            // Clear and addAll run together under this method's lock, so other synchronized
            // readers see either the old list or the new one.
            getInstace().scenes.clear()
            getInstace().scenes.addAll(parsedScenes)
            LogUtils.d("climax.4secure", "[ScenesCenter][updateSceneFromJSONResponse] " + getInstace().scenes.size + " scenes")
            return true
        }
        return false
    }

    @Synchronized
    fun getSceneBySceneNo(sceneNo: String): Scene? {
        // Returns the first scene whose number matches, or null when none does.
        for (scene in scenes) {
            if (scene.mNo == sceneNo) {
                return scene
            }
        }
        return null
    }

    private class HAScenesErrorListener(outerclass: CommandFragment,
                                        showProgressDialog: Boolean,
                                        listener: WeakReference<DataCenter.OnDataCenterUpdatedListener>,
                                        commandName: String) : VolleyErrorListener(outerclass, showProgressDialog, commandName) {
        private val mListenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener> = listener

        /**
         * Any network error reports failure, provided the listener is still reachable.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            val listener = mListenerWeakReference.get()
            listener?.onDataUpdatedFailed()
        }
    }

    private class HAScenesResponseListener(outerclass: CommandFragment,
                                           showProgressDialog: Boolean,
                                           listener: WeakReference<DataCenter.OnDataCenterUpdatedListener>) : VolleyResponseListener(outerclass, showProgressDialog) {

        private val mListenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener> = listener

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // Callbacks run only when the response passes this check; otherwise neither success
            // nor failure is reported to the listener.
            val isResponseValid = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val listener = mListenerWeakReference.get()
            if (isResponseValid) {
                if (ScenesCenter.getInstace().updateSceneFromJSONResponse(responseJsonObject)) {
                    listener?.onDataUpdatedSuccessful()
                } else {
                    listener?.onDataUpdatedFailed()
                }
            }
        }
    }

    companion object {
        @get:JvmName("instaceProperty") val instace: ScenesCenter get() = getInstace() // the property form callers read
        private var sScenesCenterCenter: ScenesCenter? = null
        /**
         * Synchronized on the companion, so concurrent first calls create a single instance.
         */
        @Synchronized
        fun getInstace(): ScenesCenter {
            if (sScenesCenterCenter == null) {
                sScenesCenterCenter = ScenesCenter()
            }
            return sScenesCenterCenter!!
        }
    }
}
