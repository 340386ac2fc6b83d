/*
 * Shows the medical users of one device area and zone, lets the user pick one and returns that
 * choice to the calling activity, or lets them rename the first four users. onCreateView builds
 * two blocks, a select list and an edit form, and only one is visible at a time. Each onResume
 * sends a user query. Its listener refills mUserList in place and calls updateUserList, which
 * refreshes the list and the four name fields. Saving posts the names, then queries again and
 * shows the list.
 */
package com.garlenex.fourSecure.healthcareTab

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.models.MedicalUser
import com.garlenex.fourSecure.models.PanelOnlineCenter

import org.json.JSONObject

class HCUserSelectFragment : PollingCommandFragment() {
    /**
     * Zero-based index of the row that shows the check image; it defaults to 0, so without
     * arguments the first row is marked.
     */
    private var mCurrentUser = 0
    /**
     * Area and zone go into both the query and the save request; they are empty strings when the
     * arguments lack them.
     */
    private var mDeviceArea = ""
    private var mDeviceZone = ""


    // Screen Control
    private lateinit var mSelectBlock: View
    /**
     * The edit button, the cancel button and the save response switch between this block and
     * mSelectBlock by setting visibility.
     */
    private lateinit var mEditBlock: View

    // Select Screen
    private lateinit var mRecyclerView: RecyclerView
    /**
     * The adapter keeps the same ArrayList object as mUserList, so the list must be changed in
     * place with clear and add; assigning a new list to mUserList would leave the adapter showing
     * the old one.
     */
    private lateinit var mAdapter: ListAdapter
    /**
     * Kept in the order of the server's data array, so a row's position is also the index returned
     * to the caller.
     */
    var mUserList = ArrayList<MedicalUser>()

    private lateinit var mEditButton: ImageView


    // Edit Screen
    private lateinit var mTitleTextView1: TextView
    /**
     * There are exactly four name fields, so only the first four users can be renamed here.
     */
    private lateinit var mUserName1: EditText

    private lateinit var mTitleTextView2: TextView
    private lateinit var mUserName2: EditText

    private lateinit var mTitleTextView3: TextView
    private lateinit var mUserName3: EditText

    private lateinit var mTitleTextView4: TextView
    private lateinit var mUserName4: EditText

    private lateinit var mSaveButton: Button
    private lateinit var mCancelButton: Button


    /**
     * On Create View
     * - create UI view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mCurrentUser = arguments?.getInt("current_user") ?: 0
        mDeviceArea = arguments?.getString("device_area") ?: ""
        mDeviceZone = arguments?.getString("device_zone") ?: ""
        val view: View = inflater.inflate(R.layout.fragment_medical_user_select, container, false)

        mSelectBlock = view.findViewById(R.id.select_block)
        mEditBlock = view.findViewById(R.id.edit_block)


        // select screen
        mAdapter = ListAdapter(mUserList)

        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this.activity)
        mRecyclerView.adapter = mAdapter


        mEditButton = view.findViewById(R.id.edit_button)
        // Online state is checked only when the view is created; if the panel goes on or offline
        // later, the button does not change.
        if (!PanelOnlineCenter.getInstace().isOnline) {
            mEditButton.visibility = View.GONE
        } else {
            mEditButton.visibility = View.VISIBLE
        }
        mEditButton.setOnClickListener {
            mSelectBlock.visibility = View.GONE
            mEditBlock.visibility = View.VISIBLE
        }


        // edit screen
        mTitleTextView1 = view.findViewById(R.id.title1_text)
        mUserName1 =  view.findViewById(R.id.user1_name_edit)

        mTitleTextView2 = view.findViewById(R.id.title2_text)
        mUserName2 =  view.findViewById(R.id.user2_name_edit)

        mTitleTextView3 = view.findViewById(R.id.title3_text)
        mUserName3 =  view.findViewById(R.id.user3_name_edit)

        mTitleTextView4 = view.findViewById(R.id.title4_text)
        mUserName4 =  view.findViewById(R.id.user4_name_edit)

        // Each label is the shared user string plus its slot number, 1 to 4.
        mTitleTextView1.text = resources.getString(R.string.v2_user) + " 1"
        mTitleTextView2.text = resources.getString(R.string.v2_user) + " 2"
        mTitleTextView3.text = resources.getString(R.string.v2_user) + " 3"
        mTitleTextView4.text = resources.getString(R.string.v2_user) + " 4"


        mSaveButton = view.findViewById(R.id.save_button)
        // The request always carries all four fields as they stand, edited or not, and empty
        // fields are not checked.
        mSaveButton.setOnClickListener {
            val requestJSONObject = JSONObject()
            requestJSONObject.put("area", mDeviceArea)
            requestJSONObject.put("zone", mDeviceZone)
            requestJSONObject.put("user_name1", mUserName1.text)
            requestJSONObject.put("user_name2", mUserName2.text)
            requestJSONObject.put("user_name3", mUserName3.text)
            requestJSONObject.put("user_name4", mUserName4.text)

            // On success the post listener reloads the list and returns to the select block. On
            // failure the error listener does nothing, so the edit block stays open.
            sendRESTCommand(
                HomePortalCommands.MEDICAL_POST_USER_NAME,
                GlobalInfo.sToken,
                requestJSONObject,
                userPostResponseListener(this, true),
                userPostErrorListener(this, true, HomePortalCommands.MEDICAL_POST_USER_NAME),
                true,
                null
            )

        }

        mCancelButton = view.findViewById(R.id.cancel_button)
        // Cancel only hides the form, so any edited text stays in the fields until the next
        // updateUserList overwrites them.
        mCancelButton.setOnClickListener {
            mSelectBlock.visibility = View.VISIBLE
            mEditBlock.visibility = View.GONE
        }


        // Every newly created view starts on the select block, whatever was showing before.
        mSelectBlock.visibility = View.VISIBLE
        mEditBlock.visibility = View.GONE

        return view
    }


    override fun onResume() {
        super.onResume()
        // Querying on each resume reloads the list whenever this fragment comes back to the
        // foreground.
        queryUserData()
    }


    /**
     * Notifies the adapter, then copies names into the edit fields by index. An empty list gives
     * userNum -1, so the range 0..-1 is empty and no field changes. Users after the fourth are
     * ignored. With fewer than four users, the remaining fields keep their old text.
     */
    fun updateUserList() {
        mAdapter.notifyDataSetChanged()

        val userNum = mUserList.size - 1
        for (j in 0..userNum) {
            val user = mUserList[j]
            val userName = user.mName

            when (j) {
                // A null or empty name shows the slot label instead; for example, an empty name at
                // index 2 fills the third field with the user string plus " 3".
                0 -> if (!userName.isNullOrEmpty()) mUserName1.setText(userName) else mUserName1.setText(resources.getString(R.string.v2_user) + " 1")
                1 -> if (!userName.isNullOrEmpty()) mUserName2.setText(userName) else mUserName2.setText(resources.getString(R.string.v2_user) + " 2")
                2 -> if (!userName.isNullOrEmpty()) mUserName3.setText(userName) else mUserName3.setText(resources.getString(R.string.v2_user) + " 3")
                3 -> if (!userName.isNullOrEmpty()) mUserName4.setText(userName) else mUserName4.setText(resources.getString(R.string.v2_user) + " 4")
                else -> {
                }
            }
        }
    }


    /**
     * Binds each user to a row. Tapping a row ends the selection.
     */
    private inner class ListAdapter(private val mUsers: ArrayList<MedicalUser>) : RecyclerView.Adapter<ListRowViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder {
            val listRowView = LayoutInflater.from(this@HCUserSelectFragment.activity).inflate(R.layout.medical_user_list, parent, false)
            return ListRowViewHolder(listRowView)
        }

        override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {
            val size = mUsers.size

            val user = mUsers[position]

            holder.mNameTextView.text = user.mName

            // If mCurrentUser is outside the list's range, no row shows the check image.
            if (position == mCurrentUser) {
                holder.mImageView.visibility = View.VISIBLE
            } else {
                holder.mImageView.visibility = View.GONE
            }


            // set up row view listeners
            holder.mRoot.setOnClickListener {
                val returnIntent = Intent()
                returnIntent.putExtra(HCDeviceDetailFragment.SELECT_USER_EXTRA, position)
                requireActivity().setResult(Activity.RESULT_OK, returnIntent)

                finishCurrentActivity()
            }
        }

        override fun getItemCount(): Int {
            return mUsers.size
        }
    }


    /**
     * Looks up the row's name text and check image once, when the holder is created.
     */
    private inner class ListRowViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var mRoot: View = rootView
        var mNameTextView: TextView
        var mImageView: ImageView


        init {
            mNameTextView = this.mRoot.findViewById(R.id.user_name_text)
            mImageView = this.mRoot.findViewById(R.id.checkbox)
        }
    }


    /**
     * User Name List
     */
    private fun queryUserData() {
        // The query is scoped only by area and zone.
        val requestJSONObject = JSONObject()
        requestJSONObject.put("area", mDeviceArea)
        requestJSONObject.put("zone", mDeviceZone)

        sendRESTCommand(
            HomePortalCommands.MEDICAL_GET_USER,
            GlobalInfo.sToken,
            requestJSONObject,
            userResponseListener(this, true),
            userErrorListener(this, true, HomePortalCommands.MEDICAL_GET_USER),
            true,
            null
        )
    }

    /**
     * Rebuilds mUserList from the response's data array, one MedicalUser per element, then
     * refreshes the views.
     */
    private class userResponseListener internal constructor(
        outerclass: CommandFragment,
        showDialog: Boolean
    ) : VolleyResponseListener(outerclass, showDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // The server-error check only shows a toast and does not stop the parsing below.
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)

            // The cast holds because queryUserData creates this listener with this fragment.
            val thisFragment = referencedFragment as HCUserSelectFragment
            val usersData = responseJsonObject.getJSONArray("data")
            // clear old list
            thisFragment.mUserList.clear()

            // build users list
            for (j in 0 until usersData.length()) {
                val userJsonObject = usersData[j] as JSONObject
                val user = MedicalUser(userJsonObject)

                // add user to list
                thisFragment.mUserList.add(user)
            }

            // update user list view
            thisFragment.updateUserList()
        }
    }

    private class userErrorListener internal constructor(
        outerclass: CommandFragment,
        showDialog: Boolean,
        command: String
    ) : VolleyErrorListener(outerclass, showDialog, command) {
        /**
         * If the query fails, the list and fields keep whatever they held before.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }


    /**
     * User Name Save
     */
    private class userPostResponseListener internal constructor(
        outerclass: CommandFragment,
        showDialog: Boolean
    ) : VolleyResponseListener(outerclass, showDialog) {
        /**
         * The response is checked for a server error the same way as the query; this check does
         * not stop the reload.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val thisFragment = referencedFragment as HCUserSelectFragment

            // reload user list
            thisFragment.queryUserData()

            thisFragment.mSelectBlock.visibility = View.VISIBLE
            thisFragment.mEditBlock.visibility = View.GONE
        }
    }

    private class userPostErrorListener internal constructor(
        outerclass: CommandFragment,
        showDialog: Boolean,
        command: String
    ) : VolleyErrorListener(outerclass, showDialog, command) {
        /**
         * If the save fails, the edit block stays visible with the typed names.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }



    companion object {
        /**
         * The values go in the arguments, which onCreateView reads back, so a fragment re-created
         * by the system keeps them; both requests send area and zone.
         */
        fun newInstance(currentUser: Int, area: String, zone: String): HCUserSelectFragment {
            val fragment = HCUserSelectFragment()
            val args = Bundle()
            args.putInt("current_user", currentUser)
            args.putString("device_area", area)
            args.putString("device_zone", zone)
            fragment.arguments = args

            return fragment
        }
    }
}
