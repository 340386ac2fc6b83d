/*
 * Shows the entries passed in the hosting activity's "settings" intent extra as a checkbox list
 * and sends the checked values to the server for removal. The adapter puts a section header at
 * position 0, and each data row reads mSettings at position minus one. Each checkbox toggle
 * records the row's position in mCheckedIds and calls back into the fragment, which keeps
 * mRemoveSms and mDeleteArray as equal-length parallel lists. The delete button turns those lists
 * into a USER_SMS_REPORT request, and a successful response sets the activity result and finishes
 * the activity.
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
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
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

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Notification_SMS_Remove_Fragment : CommandFragment() {
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Created once and reused if the view is rebuilt, so checkbox state in mCheckedIds survives
     * view recreation.
     */
    private var mAdapter: ReportSettingsListAdapter? = null
    private var mSettings = arrayListOf<NewReportSettings>()
    /**
     * Handed to setResult after a successful removal so the calling activity can tell the list
     * changed.
     */
    private val resultCode = 1
    /**
     * Values chosen for removal, in click order; index i pairs with mDeleteArray[i].
     */
    private var mRemoveSms = arrayListOf<String>()
    /**
     * Holds one "delete" entry per selected value, so its size always matches mRemoveSms.
     */
    private var mDeleteArray = arrayListOf<String>()
    private class ListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {
        var mValueTextView: TextView? = mRoot.findViewById(R.id.value_text_view)
        var mSettingsTextView: TextView? =  mRoot.findViewById(R.id.settings_text_view)
        var mSelectDelete: CheckBox? = mRoot.findViewById(R.id.delete_select)
    }



    private class ReportSettingsListAdapter(val mFragment: Notification_SMS_Remove_Fragment) : RecyclerView.Adapter<ListRowViewHolder>() {
        /**
         * Keyed by adapter position, not list index, so it includes the header offset; missing
         * keys read as false.
         */
        var mCheckedIds = SparseBooleanArray()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder {
            val inflater: LayoutInflater = LayoutInflater.from(mFragment.activity)
            if (viewType == ROW_TYPE_DATA) {
                val view = inflater.inflate(R.layout.notification_settings_list_row, parent, false)
                return ListRowViewHolder(view)

            } else {
                val view = inflater.inflate(R.layout.notfication_list_section, parent, false)
                return ListRowViewHolder(view)
            }
        }

        /**
         * For example, with three settings getItemCount is 4, and position 2 shows mSettings[1].
         */
        override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {

            if (position != 0) {
                // Row 0 is the section header, so data rows are shifted by one
                val index: Int  = position - 1
                holder.mSelectDelete?.visibility = View.VISIBLE
                val settings: NewReportSettings = mFragment.mSettings[index]
                holder.mValueTextView?.text = settings.mValue
                holder.mSettingsTextView?.text = toReportSettingTitle(settings.mSetting)
                // Disables the row view itself; selection goes only through the checkbox's click
                // listener.
                holder.mRoot.isEnabled = false
                holder.mSelectDelete?.isChecked = mCheckedIds.get(position)
                holder.mSelectDelete?.setOnClickListener(View.OnClickListener {
                    // Passes the negated stored state, so each click flips selection and adds or
                    // removes the value.
                    checkCheckBox(position, !mCheckedIds.get(position), (settings.mValue))
                })


            }else{
                val sectionTextView: TextView = holder.mRoot.findViewById(R.id.section_text)
                sectionTextView?.text = mFragment.getString(R.string.v2_sms_extra_report_list)
            }
        }

        fun checkCheckBox(pos: Int, value : Boolean, email: String){
            if (value){
                mCheckedIds.put(pos, true)
                mFragment.doGetUserSelect(email)
            }else{
                mCheckedIds.delete(pos)
                mFragment.doCancelUserSelect(email)
            }
            // Rebinds every row so each checkbox shows the state now held in mCheckedIds.
            notifyDataSetChanged()

        }

        override fun getItemViewType(position: Int) : Int {
            if (position == 0) {
                return ROW_TYPE_SECTION_HEADER
            } else {
                return ROW_TYPE_DATA
            }
        }

        override fun getItemCount(): Int {
            // Adds one for the section header row.
            return mFragment.mSettings.size + 1
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels requests still queued under this fragment's tag, so their listeners are not
        // called once the fragment is paused.
        VolleySingleton.getInstance(MyApplication.instance).requestQueue.cancelAll(mTagString)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as AppCompatActivity).supportActionBar?.setTitle(R.string.v2_sms_setting)
        val v = inflater.inflate(R.layout.fragment_notification_remove_sms, container, false)
        mRecyclerView = v.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        if (mAdapter == null) {
            mAdapter = ReportSettingsListAdapter(this)
        }

        mAdapter?.let {
            mRecyclerView.adapter = it
        }
        val cancelButton = v.findViewById<Button>(R.id.cancel_button)
        val deleteButton = v.findViewById<Button>(R.id.delete_button)
        // Assigned after the adapter exists; the adapter reads mFragment.mSettings on each bind,
        // so the next line refreshes it. A missing extra makes this cast throw.
        mSettings = requireActivity().intent.getSerializableExtra("settings") as ArrayList<NewReportSettings>
        mAdapter!!.notifyDataSetChanged()
        cancelButton.setOnClickListener { finishCurrentActivity() }
        deleteButton.setOnClickListener{
            // No request is sent until at least one row is checked.
            if(mRemoveSms.size!=0)
                doRemoveExtraSMS()
        }
        return v
    }

    private fun doGetUserSelect(emailaddress : String){
        mRemoveSms.add(emailaddress)
        // Each selection adds one "delete", keeping both lists the same length for
        // doRemoveExtraSMS.
        mDeleteArray.add("delete")
    }

    private fun doCancelUserSelect(emailaddress: String){
        mRemoveSms.remove(emailaddress)
        // All entries are identical, so removing any one keeps the lengths matched after a
        // deselect.
        mDeleteArray.remove("delete")
    }

    private fun doRemoveExtraSMS(){
        val jsonObject: JSONObject = JSONObject()
        val arrayEmail = JSONArray()
        val arrayLevel = JSONArray()
        // Relies on both lists having equal length; with two selections, extra_phone is ["a","b"]
        // and extra_level is ["delete","delete"].
        for (i in 0 until mRemoveSms.size){
            arrayEmail.put(mRemoveSms[i])
            arrayLevel.put(mDeleteArray[i])
        }

       try {
           jsonObject.put("main_level","0")
           jsonObject.put("extra_phone",arrayEmail)
           jsonObject.put("extra_level",arrayLevel)
        }catch (e: JSONException) {

        }


        sendRESTCommand(HomePortalCommands.USER_SMS_REPORT,GlobalInfo.sToken,jsonObject,
            RemoveExtraSMSResponseListener(this, true),
            RemoveExtraSMSErrorListener(this, true),true,null)
    }

    private class RemoveExtraSMSResponseListener(
        outerclass : CommandFragment, mShowProgressDialog: Boolean) :
    VolleyResponseListener(outerclass, mShowProgressDialog){
        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            // Only a response that passes this check sets the result and closes the screen.
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)){
                (referencedFragment as Notification_SMS_Remove_Fragment).requireActivity().setResult(
                    referencedFragment.resultCode,
                    Intent())
                referencedFragment.finishCurrentActivity()
            }

        }
    }

    /**
     * Passes USER_SMS_REPORT to the base listener along with the fragment and the progress-dialog
     * flag.
     */
    private class RemoveExtraSMSErrorListener(
        outerclass : CommandFragment, mShowProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, mShowProgressDialog, HomePortalCommands.USER_SMS_REPORT){
        override fun onErrorExecute(volleyError: VolleyError,
                                    referencedFragment: CommandFragment){

        }
    }



    companion object {
        val ROW_TYPE_SECTION_HEADER = 1
        val ROW_TYPE_DATA = 2
        /**
         * Takes no arguments; the entries are read from the activity's intent in onCreateView.
         */
        fun newInstance(): Notification_SMS_Remove_Fragment {
            return Notification_SMS_Remove_Fragment()
        }
    }
}
