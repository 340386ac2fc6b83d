/*
 * Process-wide singleton cache of the user's rooms, filled from the room data REST command. The
 * four-argument requestDataUpdate sends that command with version "2". Its response listener runs
 * parseGetRoomsResponse on the singleton and reports success or failure to a weakly held listener.
 * The room list is read by the ID and name lookups, by isListFull and by RoomManager's adapter,
 * which shares the same list instance. invalidateInstance empties the caches and drops the
 * singleton, so the next getInstace call builds a fresh one.
 */
package com.garlenex.fourSecure.models

import android.graphics.drawable.Drawable
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.DataCenter.DataService
import com.garlenex.fourSecure.models.DataCenter.OnDataCenterUpdatedListener
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor leaves getInstace as the only way to obtain an instance.
 */
class RoomsCenter private constructor() : DataService {

    /**
     * The lists are cleared before the singleton is dropped, so holders of the old instance or of
     * its rooms list see them empty.
     */
    override fun invalidateInstance() {
        this.rooms.clear()
        this.drawableMemoryCache.clear()
        sRoomsCenter = null
    }

    val drawableMemoryCache = HashMap<String, Drawable>()
    val rooms = ArrayList<Room>()

    /**
     * -1 means unknown; it is set only from an object-form reply, and 0 marks the list as full
     * whatever its size.
     */
    private var remain = -1

    /**
     * With MAX_NUM_ROOMS of 10, ten rooms make the list full, and so does remain of 0 with three
     * rooms; remain of -1 leaves only the count to decide.
     */
    fun isListFull(): Boolean {
        return rooms.size >= MAX_NUM_ROOMS || remain == 0
    }

    /**
     * Returns the first room whose ID matches exactly, or null if none matches.
     */
    fun getRoomsByID(room_id: String): Room? {
        for (room in rooms) {
            if (room.mId == room_id)
                return room
        }
        return null
    }

    /**
     * Case-insensitive, so "kitchen" finds a room named "Kitchen"; the first match wins.
     */
    fun getRoomsByName(room_name: String): Room? {
        for (room in rooms) {
            if (room.mName.equals(room_name, true))
                return room
        }
        return null
    }

    /**
     * Rooms need a fragment to send the command, so this overload without one does nothing and
     * never calls the listener.
     */
    override fun requestDataUpdate(params: JSONObject?, listener: OnDataCenterUpdatedListener) {
        // Do nothing. Not apply to RoomsCenter.
    }

    override fun requestDataUpdate(params: JSONObject?, fragment: CommandFragment, listener: OnDataCenterUpdatedListener, showWaitingWindow: Boolean) {
        // A caller-supplied params object is changed in place by the version field below.
        val payload = if (params == null) JSONObject() else params
        val listenerWeakReference = WeakReference(listener)

        payload.put("version", "2")
        fragment.sendRESTCommand(HomePortalCommands.ROOM_ROOM_DATA,
                GlobalInfo.sToken,
                payload,
                RoomDataResponseListener(fragment, showWaitingWindow, listenerWeakReference),
                RoomDataErrorListener(fragment, showWaitingWindow, listenerWeakReference, HomePortalCommands.ROOM_ROOM_DATA),
                showWaitingWindow,
                null)
    }

    private class RoomDataResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean,
                                           private val mListenerWeakReference: WeakReference<OnDataCenterUpdatedListener>) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        /**
         * Listener callbacks are skipped if it was collected; a failed server check reports
         * failure without touching the cached rooms.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            var successful = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val listener = mListenerWeakReference.get()
            if (!successful) {
                listener?.onDataUpdatedFailed()
                return
            }

            // When parsing fails, the failure callback is called.
            if (RoomsCenter.getInstace().parseGetRoomsResponse(responseJsonObject)) {
                listener?.onDataUpdatedSuccessful()
            } else {
                listener?.onDataUpdatedFailed()
            }
        }
    }

    private class RoomDataErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean,
                                        private val mListenerWeakReference: WeakReference<OnDataCenterUpdatedListener>, mCommandName: String)
        : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        /**
         * Network errors report failure only; the cached rooms are left as they were.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            val listener = mListenerWeakReference.get()
            listener?.onDataUpdatedFailed()
        }
    }

    /**
     * Accepts data either as an object holding room_list and remain, or as a bare array of rooms;
     * any other shape, or a missing data field, returns false and changes nothing.
     */
    private fun parseGetRoomsResponse(jsonObject: JSONObject): Boolean {
        try {
            val roomsJSONArray: JSONArray?
            val dataObj = jsonObject.opt("data")
            if (dataObj is JSONObject) {
                val dataJSON = jsonObject.getJSONObject("data")
                roomsJSONArray = dataJSON.getJSONArray("room_list")
                remain = dataJSON.optInt("remain", -1)
            } else if (dataObj is JSONArray) {
                roomsJSONArray = jsonObject.getJSONArray("data")
            } else {
                roomsJSONArray = null
            }

            if (roomsJSONArray == null) return false
            // Parsed into a new list first, so a JSONException partway through leaves the previous
            // rooms in place. An empty array yields an empty list and returns true.
            val parsedRooms = ArrayList<Room>()
            // An empty array gives the range 0..-1, so the loop runs zero times.
            for (i in 0..roomsJSONArray.length() - 1) {
                val device = roomsJSONArray.getJSONObject(i) ?: continue
                val room = Room(
                        device.getString("room_id"),
                        device.getString("room_name"),
                        device.getString("room_img")
                )
                parsedRooms.add(room)
            }
            // Contents are replaced in place, so the shared list instance stays the same for the
            // adapter and other holders.
            this.rooms.clear()
            this.rooms.addAll(parsedRooms)

            LogUtils.d("climax.4secure", "parseGetRoomsResponse ${this.rooms.size} rooms")
            return true
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        return false
    }

    companion object {
        /**
         * The JvmName gives the property getter a JVM name that does not clash with the getInstace
         * function.
         */
        @get:JvmName("instaceProperty") val instace: RoomsCenter get() = getInstace() // the property form callers read
        @JvmStatic private var sRoomsCenter: RoomsCenter? = null

        /**
         * Read once from the flavor when the companion object is initialized.
         */
        val MAX_NUM_ROOMS = FlavorFactory.getFlavorInstance().getRoomMaxCount()

        /**
         * Synchronized so concurrent first calls cannot create two instances; the same instance
         * comes back until invalidateInstance clears it.
         */
        @Synchronized fun getInstace(): RoomsCenter {
            if (sRoomsCenter == null) {
                sRoomsCenter = RoomsCenter()
            }
            return sRoomsCenter as RoomsCenter
        }
    }
}
