/*
 * Shows the extra report email addresses handed over in the launching activity's intent, lets the
 * user tick some for removal, and sends the removal to the server as a USER_MAIL_REPORT command.
 * The adapter reads the fragment's mSettings directly, and each checkbox click goes through
 * checkCheckBox, which records the position in mCheckedIds and calls doGetUserSelect or
 * doCancelUserSelect. Those two methods keep mRemoveEmail and mDeleteArray the same length and
 * switch the delete button on or off. After a confirmation dialog, doRemoveExtraEmail builds the
 * request from both lists; on success the response listener sets the activity result, drops the
 * removed addresses from mSettings and clears the selection. onPause cancels any request still
 * queued under this fragment's tag.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import android.content.Intent
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.command.VolleySingleton
import com.garlenex.fourSecure.drawerMenu.notification.Notification_Email_Report_Fragment.AccountInfo
import com.garlenex.fourSecure.helpers.DialogUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Notification_Email_Remove_Fragment : CommandFragment() {

    companion object {
        /**
         * getItemViewType returns the header type only for position 0 and the data type for every
         * other row, and onCreateViewHolder picks the row layout from it.
         */
        val ROW_TYPE_SECTION_HEADER = 1
        val ROW_TYPE_DATA = 2

        fun newInstance() = Notification_Email_Remove_Fragment()
    }

    private lateinit var mRecyclerView: RecyclerView
    private var mAdapter: ReportSettingsListAdapter? = null

    private lateinit var mDeleteButton: Button

    /**
     * The code handed to setResult after a successful removal; 1 equals
     * Activity.RESULT_FIRST_USER.
     */
    private val resultCode: Int = 1

    /**
     * Replaced in onCreateView by the intent extra; adapter row n shows mSettings[n - 1], because
     * row 0 is the header.
     */
    private var mSettings: ArrayList<AccountInfo> = ArrayList()

    /**
     * The addresses ticked so far, in tick order; the delete button and dialog act only while it
     * is non-empty.
     */
    private var mRemoveEmail: ArrayList<String> = ArrayList()

    /**
     * Holds one "delete" per entry in mRemoveEmail, and doRemoveExtraEmail indexes both lists with
     * the same i, so their lengths must stay equal.
     */
    private var mDeleteArray: ArrayList<String> = ArrayList()

    override fun onPause() {
        super.onPause()

        // Cancelling by mTagString stops Volley from delivering a late response or error to this
        // fragment's listeners once it is paused.
        VolleySingleton.getInstance(MyApplication.instance)
            .requestQueue.cancelAll(mTagString)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_notification_remove_email, container, false)

        mRecyclerView = root.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)

        // An adapter kept from an earlier view is reused, so its mCheckedIds selection survives
        // when the view is recreated.
        val adapter = mAdapter ?: ReportSettingsListAdapter(this)

        mAdapter = adapter
        mRecyclerView.adapter = adapter

        var button: Button = root.findViewById(R.id.cancel_button)
        mDeleteButton = root.findViewById(R.id.delete_button)


        // The adapter reads this field on every bind, so the notifyDataSetChanged below is enough
        // to redraw with the new list.
        mSettings =
            requireActivity().intent.getSerializableExtra("tag_remove_email") as ArrayList<AccountInfo>

        adapter.notifyDataSetChanged()


        button.setOnClickListener {
            finishCurrentActivity()
        }

        mDeleteButton.setOnClickListener {
            if (mRemoveEmail.isNotEmpty()) {
                DialogUtils.showConfirmDeleteDialog(requireContext()) {
                    doRemoveExtraEmail()
                }
            }
        }
        return root
    }

    /**
     * Called by the adapter when a box becomes ticked; it appends the address and its "delete"
     * level together.
     */
    private fun doGetUserSelect(emailaddress: String) {
        mRemoveEmail.add(emailaddress)
        mDeleteArray.add("delete")
        enableDeleteButton(mRemoveEmail.isNotEmpty())
    }

    private fun doCancelUserSelect(emailaddress: String) {
        mRemoveEmail.remove(emailaddress)
        // Every entry is the same string, so removing the first one still keeps mDeleteArray as
        // long as mRemoveEmail.
        mDeleteArray.remove("delete")
        enableDeleteButton(mRemoveEmail.isNotEmpty())
    }

    private fun enableDeleteButton(isEnable: Boolean) {
        mDeleteButton.isEnabled = isEnable
    }

    private fun doRemoveExtraEmail() {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        val levelJsonArray = JSONArray()

        // Example: ticking a then b gives extra_mail ["a","b"], extra_level ["delete","delete"]
        // and main_level "0".
        val extra_size = mRemoveEmail.size

        for (i in 0 until extra_size) {
            jsonArray.put(mRemoveEmail[i])
            levelJsonArray.put(mDeleteArray[i])
        }

        try {
            jsonObject.put("main_level", "0")
            jsonObject.put("extra_mail", jsonArray)
            jsonObject.put("extra_level", levelJsonArray)
        } catch (e: JSONException) {
        }

        sendRESTCommand(HomePortalCommands.USER_MAIL_REPORT,
            GlobalInfo.sToken,
            jsonObject,
            RemoveExtraEmailResponseListener(this, true),
            RemoveExtraEmailErrorListener(this, true),
            true,
            null)
    }

    /**
     * Row 0 is a section header and rows 1 to n map to mSettings[0] to mSettings[n-1]. mCheckedIds
     * is keyed by adapter position, not by list index.
     */
    private class ReportSettingsListAdapter(val mFragment: Notification_Email_Remove_Fragment) :
        RecyclerView.Adapter<ListRowViewHolder>() {

        var mCheckedIds: SparseBooleanArray = SparseBooleanArray()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder {
            val inflater = LayoutInflater.from(mFragment.activity)

            if (viewType == ROW_TYPE_DATA) {
                val view =
                    inflater.inflate(R.layout.notification_settings_list_row, parent, false)
                return ListRowViewHolder(view)
            } else {
                val view = inflater.inflate(R.layout.notfication_list_section, parent, false)
                return ListRowViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {
            if (position == 0) {
                val sectionView: TextView = holder.mRoot.findViewById(R.id.section_text)
                sectionView.text = mFragment.getString(R.string.v2_email_extra_report_list)
                return
            }

            // Example: adapter position 3 shows mSettings[2].
            val index = position - 1

            holder.mSelectDelete?.visibility = View.VISIBLE

            val data = mFragment.mSettings[index]

            holder.mValueTextView?.text = data.mailAddress
            holder.mSettingsTextView?.visibility = View.GONE
            holder.mExtend?.visibility = View.GONE

            holder.mRoot.isEnabled = false

            // SparseBooleanArray returns false for absent keys, so a recycled holder shows
            // unchecked unless its position was stored.
            holder.mSelectDelete?.isChecked = mCheckedIds[position]

            // The new state is the opposite of mCheckedIds, not the checkbox's own state, so the
            // map stays the single source of truth.
            holder.mSelectDelete?.setOnClickListener { view: View ->
                checkCheckBox(position, !mCheckedIds[position], data.mailAddress)
            }
        }

        fun checkCheckBox(pos: Int, value: Boolean, email: String) {
            if (value) {
                mCheckedIds.put(pos, true)
                mFragment.doGetUserSelect(email)
            } else {
                mCheckedIds.delete(pos)
                mFragment.doCancelUserSelect(email)
            }
            // The full redraw rebinds every checkbox from mCheckedIds after the change.
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) ROW_TYPE_SECTION_HEADER else ROW_TYPE_DATA
        }

        /**
         * The extra row is the header, so an empty list still shows the header alone.
         */
        override fun getItemCount() = mFragment.mSettings.size + 1
    }

    /**
     * Both row layouts share this holder; findViewById gives null for ids missing from the header
     * layout, so the fields are nullable and used with ?.
     */
    private class ListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {
        var mValueTextView: TextView? = mRoot.findViewById(R.id.value_text_view)
        var mSettingsTextView: TextView? = mRoot.findViewById(R.id.settings_text_view)
        var mSelectDelete: CheckBox? = mRoot.findViewById(R.id.delete_select)
        var mExtend: ImageView? = mRoot.findViewById(R.id.extend)
    }

    private class RemoveExtraEmailResponseListener(
        outerClass: CommandFragment,
        checkActivity: Boolean
    ) : VolleyResponseListener(outerClass, checkActivity) {

        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            // The success path runs only when this check returns true.
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                val outerClass = referencedFragment as Notification_Email_Remove_Fragment

                val intent = Intent()

                outerClass.requireActivity().setResult(outerClass.resultCode, intent)

                //remove data
                for (item in outerClass.mRemoveEmail) {
                    // removeAll drops every entry with that address, including duplicates, so the
                    // rows disappear on the next redraw.
                    outerClass.mSettings.removeAll {
                        item == it.mailAddress
                    }
                }

                outerClass.showUpdateSuccessDialog() {
                    // Clearing this keeps a later delete tap from sending addresses that were
                    // already removed.
                    outerClass.mRemoveEmail.clear()
                    // Drop the stale selection so remaining rows are not shown as checked
                    outerClass.mDeleteArray.clear()
                    outerClass.mAdapter?.mCheckedIds?.clear()
                    outerClass.mAdapter?.notifyDataSetChanged()
                    outerClass.enableDeleteButton(false)
                }
            }
        }
    }

    private class RemoveExtraEmailErrorListener(
        outerClass: CommandFragment,
        checkActivity: Boolean
    ) : VolleyErrorListener(outerClass, checkActivity,
        HomePortalCommands.USER_MAIL_REPORT) {

        override fun onErrorExecute(volleyError: VolleyError,
                                    referencedFragment: CommandFragment) {
        }
    }
}
