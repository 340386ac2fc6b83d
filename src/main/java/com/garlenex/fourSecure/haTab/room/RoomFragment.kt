/*
 * Shows the rooms held by the shared RoomsCenter in a RecyclerView and lets the user create,
 * rename and delete rooms through dialogs that send REST commands. The adapter is handed
 * RoomsCenter's own rooms list, and the DataCenter listener built in onCreateView redraws it
 * whenever RoomsCenter reports a successful update. Every successful create, rename or delete
 * response asks RoomsCenter for a new update with that same listener, so all changes reach the
 * screen by one path. Creating a room also sets bAddRoom and addRoomID, and the next successful
 * update opens the add-device screen for the new room. The listener must exist before onResume
 * requests data, and the panel-name observer added in onCreateView is removed in onDestroyView.
 */
package com.garlenex.fourSecure.haTab.room

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.room.roomAddDevices.RoomAddDeviceActivity
import com.garlenex.fourSecure.haTab.room.roomDetail.RoomDetailActivity
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Room
import com.garlenex.fourSecure.models.RoomsCenter
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.squareup.picasso.Picasso
import org.json.JSONException
import org.json.JSONObject

/**
 * Room list screen with polling from its parent class; its add action comes from the options menu
 * or from a custom toolbar button, depending on the app UI style.
 */
class RoomFragment : PollingCommandFragment(), ICustomizeToolbar {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: ListAdapter? = null
    private var mListEmptyView: TextView? = null
    /**
     * Created empty in onCreateView and emptied on every pause, so no entry outlives a pause.
     */
    private var mIsFetchingImage: HashMap<String, Boolean>? = null
    private var mMenuItemAddButton : MenuItem? = null

    /**
     * Set to true only after a successful create response, and read and reset in
     * onDataUpdatedSuccessful, so one creation opens the add-device page at most once.
     */
    var bAddRoom = false
    /**
     * Holds the room_id returned by the create command; it is looked up in RoomsCenter once the
     * refreshed list has arrived.
     */
    var addRoomID = ""
    private val TAG = "RoomFragment"

    companion object {
        fun newInstance() = RoomFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_room, container, false)
        setHasOptionsMenu(true)
        mListEmptyView = v.findViewById(R.id.list_empty)
        mListEmptyView?.setText(R.string.v2_mg_no_room)

        // The adapter keeps this list object, so every later notifyDataSetChanged redraws from the
        // same object that checkEmptyList measures.
        mAdapter = ListAdapter(RoomsCenter.getInstace().rooms)
        mIsFetchingImage = hashMapOf()
        mRecyclerView = v.findViewById(R.id.recycler_view)
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.adapter = mAdapter

        // This one listener is passed to every requestDataUpdate call in this class, so resume
        // refreshes and post-command refreshes all end here.
        mRoomsCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onDataUpdatedSuccessful() {
                // Visibility is switched before the redraw, so an empty result shows the no-room
                // text instead of an empty list.
                checkEmptyList()
                mAdapter!!.notifyDataSetChanged()
                // For example, a create response with room_id "12" sets addRoomID to "12". The
                // next successful update finds room "12" and opens RoomAddDeviceActivity for it.
                // The flag is cleared even when the room is not found, so a lookup that fails does
                // not keep trying on later polls.
                if (bAddRoom) {
                    val room = RoomsCenter.getInstace().getRoomsByID(addRoomID)
                    if (room != null) {
                        startNewActivity(false, RoomAddDeviceActivity.newIntent(context, room))
                    }
                    bAddRoom = false
                }
            }

            // Failed and control updates change nothing here; the list keeps what it last drew.
            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {

            }
        }
        // Title updates are tied to the view lifecycle, so they begin with each new view.
        observeData()
        startPollingRoomsCenterPeriodically(null)
        return v
    }

    /**
     * In styles without a custom toolbar, the add item in the menu is made visible; otherwise the
     * toolbar's trailing button takes on the same action.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        mMenuItemAddButton = menu.findItem(R.id.add_button)
        mMenuItemAddButton?.setIcon(R.drawable.icon_add_group)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar)
            mMenuItemAddButton?.setVisible(true)
        else initToolbarButtons()
    }

    /**
     * Both add entry points check the room limit first. isRoomListFull shows the limit dialog
     * itself, so this branch only needs to skip the name dialog. The click counts as handled
     * either way.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.getItemId()) {
            R.id.add_button -> {
                if (!isRoomListFull()) {
                    showEnterRoomNameDialog()
                }
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Mirrors the menu add action for custom-toolbar styles: if the limit is not reached, it opens
     * the name dialog, and it reports the tap as handled.
     */
    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_ADD) {
            if (!isRoomListFull()) {
                showEnterRoomNameDialog()
            }
            return@initToolbarTrailingButton true
        }
    }


    /**
     * Each resume asks RoomsCenter for data again. The safe call skips this if onCreateView has
     * not yet built the listener.
     */
    override fun onResume() {
        super.onResume()
        mRoomsCenterListener?.let {
            RoomsCenter.getInstace().requestDataUpdate(null, this, it, true)
        }
    }

    override fun onPause() {
        super.onPause()
        mIsFetchingImage!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the panel-name observer together with the view it updates.
        removeObserveData()
    }

    /**
     * The create flow runs in this order: validate the name locally, reject a duplicate name, POST
     * the name, refresh RoomsCenter, then open the add-device page for the returned room id. The
     * dialog is also added to mDialogs with the other dialogs of this fragment.
     */
    fun showEnterRoomNameDialog() {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_create_room, null)

        val roomNameEditText = v.findViewById<EditText>(R.id.room_name_edit_text)
        val submitButton = v.findViewById<Button>(R.id.submit_button)
        val cancelButton = v.findViewById<Button>(R.id.cancel_button)

        builder.setView(v)

        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        mDialogs.add(dialog)
        dialog.show()

        // Captured so the response and error listeners receive this fragment and hand it back as
        // referencedFragment.
        val fragment = this

        submitButton.setOnClickListener {
            // The dialog closes before validation, so a rejected name leaves only a toast and the
            // user must open the dialog again.
            dialog.dismiss()
            try {
                // The return value is not used; only the thrown exception matters. The five catch
                // blocks below all act the same way: log, toast the message if there is one, and
                // stop. Any other exception type is not caught here.
                roomNameEditText.text.toString().validated(ValidatorType.normal)
            } catch (e: ValidationException.IsEmptyException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            } catch (e: ValidationException.LengthLimitException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            } catch (e: ValidationException.InvalidFormatException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            } catch (e: ValidationException.ContainsSpecialCharException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            }
            // A name already present in RoomsCenter's current data shows the name-exists dialog,
            // and no request is sent.
            if (RoomsCenter.getInstace().getRoomsByName(roomNameEditText.text.toString()) != null) {
                showMessageDialog(R.string.v2_mg_name_exists_try_another)
            } else {
                val json = JSONObject()
                try {
                    // A JSONException is only logged, and the POST is still sent with whatever the
                    // object holds.
                    json.put("room_name", roomNameEditText.text.toString())
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                // command
                sendRESTCommand(HomePortalCommands.ROOM_ROOM_DATA_POST,
                    GlobalInfo.sToken, json,
                    object: VolleyResponseListener(fragment, true) {
                        // The cast holds because this listener was built with this fragment. The
                        // refresh is requested first, and then the new room_id is read.
                        // getJSONObject and getString throw JSONException if "data" or "room_id"
                        // is missing, and nothing here catches it.
                        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                                && (referencedFragment as RoomFragment).mRoomsCenterListener != null) {
                                RoomsCenter.getInstace().requestDataUpdate(null,
                                    referencedFragment, referencedFragment.mRoomsCenterListener!!, false)

                                // for open add device page
                                val jsonData = responseJsonObject.getJSONObject("data")
                                val roomID = jsonData.getString("room_id")
                                // These two fields are read when the requested update succeeds, in
                                // onDataUpdatedSuccessful.
                                addRoomID = roomID
                                bAddRoom = true
                            }
                        }
                    },
                    object: VolleyErrorListener(fragment, true,
                        HomePortalCommands.ROOM_ROOM_DATA_POST) {
                        // The error callback does nothing, so a failed create leaves the list
                        // unchanged and opens no add-device page.
                        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                            // do nothing
                        }
                    },
                    true, null
                )
            }
        }
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * For some UI change listener
     */
    private fun observeData() {
        // The title is the room heading string, with " / " and the panel name added only in the
        // ByDemesV2 style. For example, heading "Rooms" and panel "Main" give "Rooms / Main" in
        // that style, and just "Rooms" in every other style.
        GlobalInfo.sPanelNameLiveData.observe(viewLifecycleOwner) { panelName ->
            val title = StringBuilder(getString(R.string.v2_hd_room))
            if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2)
                title.append(" / $panelName")
            (requireActivity() as SingleFragmentActivity).setTitle(title)
        }
    }

    private fun removeObserveData() {
        GlobalInfo.sPanelNameLiveData.removeObservers(viewLifecycleOwner)
    }

    /****************************************************************
     *  Private APIs
     ****************************************************************/

    /**
     * Check if room list is full
     */
    private fun isRoomListFull(): Boolean {
        // Besides returning the result, this shows the max-limit dialog when the list is full, so
        // callers need no message of their own.
        val isFull = RoomsCenter.getInstace().isListFull()
        if (isFull)
            showMessageDialog(R.string.v2_mg_max_limit_reached)
        return isFull
    }

    /**
     * Reuses the create-room layout, filled with the current name and retitled as a rename. It
     * follows the same order as the create flow but sends a PUT request.
     */
    private fun showRenameRoomNameDialog(room: Room) {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_create_room, null)
        builder.setView(v)

        val submitButton = v.findViewById<Button>(R.id.submit_button)
        val cancelButton = v.findViewById<Button>(R.id.cancel_button)
        val roomNameEditText = v.findViewById<EditText>(R.id.room_name_edit_text)
        roomNameEditText.setText(room.mName)
        v.findViewById<TextView>(R.id.title).setText(R.string.v2_ha_room_rename)

        builder.setView(v)
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        mDialogs.add(dialog)
        dialog.show()

        val fragment = this

        submitButton.setOnClickListener{ v ->
            dialog.dismiss()
            try {
                roomNameEditText.text.toString().validated(ValidatorType.normal)
            } catch (e: ValidationException.IsEmptyException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            } catch (e: ValidationException.LengthLimitException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            } catch (e: ValidationException.InvalidFormatException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            } catch (e: ValidationException.ContainsSpecialCharException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null) {
                    UIHelper.showToast(e.message!!)
                }
                return@setOnClickListener
            }

            // A name match only blocks the rename when it belongs to another room. For example,
            // submitting room A's own unchanged name finds room A and still sends the PUT, while a
            // name used by room B shows the name-exists dialog.
            val tempRoom = RoomsCenter.getInstace().getRoomsByName(roomNameEditText.text.toString())
            if (tempRoom != null && tempRoom.mId != room.mId) {
                fragment.showMessageDialog(R.string.v2_mg_name_exists_try_another)
            } else {
                val json = JSONObject()
                try {
                    // The PUT body names the room by room_id and carries the new room_name.
                    json.put("room_id", room.mId)
                    json.put("room_name", roomNameEditText.text.toString())
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                // command
                sendRESTCommand(HomePortalCommands.ROOM_ROOM_DATA_PUT,
                    GlobalInfo.sToken, json,
                    object: VolleyResponseListener(fragment, true) {
                        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                            // On a good response the list is refreshed through the shared
                            // listener. Nothing else is read from the rename response.
                            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                                && (referencedFragment as RoomFragment).mRoomsCenterListener != null) {
                                RoomsCenter.getInstace().requestDataUpdate(null,
                                    referencedFragment, referencedFragment.mRoomsCenterListener!!, false)
                            }
                        }
                    },
                    object: VolleyErrorListener(fragment, true,
                        HomePortalCommands.ROOM_ROOM_DATA_PUT) {
                        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                            // do nothing
                        }
                    },
                    true, null
                )
            }
        }
        cancelButton.setOnClickListener{
            dialog.dismiss()
        }
    }

    /**
     * Reads RoomsCenter's list, the same object the adapter shows, so the empty text and the rows
     * always agree.
     */
    private fun checkEmptyList() {
        if (RoomsCenter.getInstace().rooms.size > 0) {
            mRecyclerView!!.visibility = View.VISIBLE
            mListEmptyView!!.visibility = View.GONE
        } else {
            mRecyclerView!!.visibility = View.GONE
            mListEmptyView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Shows a common dialog with only the message text set, and tracks it in mDialogs.
     */
    private fun showMessageDialog(stringResId: Int) {
        val dialog = DialogUtils.showCommonDialog(requireContext(), null, null, null,
            getString(stringResId), null, null,
            null, null, true)
        mDialogs.add(dialog)
    }

    /****************************************************************
     * The adapter class for list rows
     */
    private inner class ListAdapter(private val mRooms: ArrayList<Room>) : RecyclerView.Adapter<ListRowViewHolder>() {

        /**
         * As an inner class, the adapter inflates rows from the fragment's activity.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.room_list_row, parent, false)
            return ListRowViewHolder(view)
        }

        /**
         * Each bind sets the text appearance, then the color, then the text and separator. The
         * color comes after setTextAppearance because that call can replace the text color with
         * the style's.
         */
        override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {
            val room = mRooms[position]

            holder.mNameTextView.setTextAppearance(getTextAppearance(GlobalInfo.sAppUiStyle))
            holder.mNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.generalTextColor))
            holder.mNameTextView.text = room.mName
            // UI Style
            holder.separator.visibility = GlobalInfo.sAppUiStyle.separatorVisibility

            // Listeners are set again on every bind, so a recycled row acts on the room at its
            // current position. A tap opens the room detail, and a long press offers rename or
            // delete.
            holder.mRoot.setOnClickListener { v ->
                startNewActivity(false, RoomDetailActivity.newIntent(context, room))
            }

            // The same icon serves as the placeholder and the error image, so a room whose picture
            // fails to load looks like one with no picture. Loading into a reused holder's
            // ImageView replaces that view's earlier request.
            Picasso.get().load(room.mImg_url)
                .placeholder(R.drawable.icon_room_no_pic)
                .error(R.drawable.icon_room_no_pic)
                .transform(CircleTransform())
                .into(holder.mImageView)

            holder.mRoot.setOnLongClickListener { v: View ->
                showRenameOrDeleteDialog(room)
                true
            }
        }

        override fun getItemCount(): Int {
            return mRooms.size
        }

        /**
         * Option index 0 is rename, and any other index is delete, matching the order of
         * roomOptions.
         */
        private fun showRenameOrDeleteDialog(room: Room) {
            val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            val roomOptions: Array<CharSequence> = arrayOf(getString(R.string.v2_ha_room_rename), getString(R.string.v2_delete))

            builder.setItems(roomOptions) { dialog, which ->
                if (which == 0) {
                    showRenameRoomNameDialog(room)
                } else {
                    showDeleteRoomDialog(room)
                }
            }

            val dialog = builder.create()
            dialog.setItemDivider()
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            mDialogs.add(dialog)
            dialog.show()
        }

        /**
         * Uses the common confirmation dialog with OK and Cancel. The lambda passed to it sends a
         * DELETE with only room_id and, on success, refreshes the list through the shared
         * listener.
         */
        private fun showDeleteRoomDialog(room: Room) {
            DialogUtils.showCommonDialog(context, null,
                getString(R.string.v2_ok), getString(R.string.v2_cancel),
                getString(R.string.v2_mg_confirm_delete), {
                    val json = JSONObject()
                    try {
                        json.put("room_id", room.mId)
                    } catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }

                    // command
                    sendRESTCommand(HomePortalCommands.ROOM_ROOM_DATA_DELETE,
                        GlobalInfo.sToken, json,
                        object: VolleyResponseListener(this@RoomFragment, true) {
                            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                                    && (referencedFragment as RoomFragment).mRoomsCenterListener != null) {
                                    RoomsCenter.getInstace().requestDataUpdate(null,
                                        referencedFragment, referencedFragment.mRoomsCenterListener!!, false)
                                }
                            }
                        },
                        object: VolleyErrorListener(this@RoomFragment, true,
                            HomePortalCommands.ROOM_ROOM_DATA_DELETE) {
                            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                                // do nothing
                            }
                        },
                        true, null
                    )
                }
            )
        }

        /**
         * VestaV2 and ByDemesV2 styles use the item-title typography, and every other style uses
         * item-name.
         */
        private fun getTextAppearance(uiStyle: AppUiStyle) = when (uiStyle) {
            is AppUiStyle.VestaV2, is AppUiStyle.ByDemesV2 -> R.style.Typography_Item_ItemTitle
            else -> R.style.Typography_Item_ItemName
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so onBindViewHolder only
     * assigns values.
     */
    private inner class ListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {
        var mNameTextView: TextView
        var mImageView: ImageView
        val separator : View

        init {
            mNameTextView = mRoot.findViewById(R.id.room_name_text_view)
            mImageView = mRoot.findViewById(R.id.room_icon_image_view)
            separator = mRoot.findViewById(R.id.item_separator)
        }
    }
}
