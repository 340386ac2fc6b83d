/*
 * Lets the user edit the panel's street address, city, zip code and state, and posts them to the
 * server. onCreateView inflates the layout and binds the views and state adapter in
 * initPanelLocationBlock. It then fills them from the PanelLocationInfo in the hosting activity's
 * intent, and only then wires the buttons. That order matters because setupPanelLocationInfo needs
 * the fields and adapter already bound. Save checks the required fields, builds a JSON body from
 * the current view contents and sends it with the user-info post command, and a successful
 * response closes the activity, as Cancel does.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorNTactFlavor
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.StateHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.HintBaseAdapter
import com.android.volley.VolleyError
import org.json.JSONObject

class PanelLocationFragment : CommandFragment() {

    /**
     * Bound in initPanelLocationBlock; being lateinit, none of these may be read before
     * onCreateView has run.
     */
    private lateinit var mAddressEditText: EditText
    private lateinit var mAddressSecondEditText: EditText
    private lateinit var mCityEditText: EditText
    private lateinit var mZipCodeEditText: EditText
    private lateinit var mStateSpinner: Spinner
    /**
     * Holds StateHelper.states and is used both to find the saved state's position and to render
     * the selected row.
     */
    private lateinit var mStateAdapter: HintBaseAdapter<String>

    companion object {
        fun newInstance(): PanelLocationFragment {
            return PanelLocationFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_panel_location, container, false)

        initPanelLocationBlock(view, inflater)
        // The hosting activity must carry a PanelLocationInfo under the "panel_location" extra; it
        // supplies every initial field value.
        val panelLocationInfo = requireActivity().intent.getSerializableExtra("panel_location")
                as PanelLocationInfo
        setupPanelLocationInfo(panelLocationInfo)
        initButtons(view)

        return view
    }

    private fun initPanelLocationBlock(v: View, inflater: LayoutInflater) {
        mAddressEditText = v.findViewById(R.id.address_text_field)
        mAddressSecondEditText = v.findViewById(R.id.address_text_field_second)
        mCityEditText = v.findViewById(R.id.city_text_field)
        mZipCodeEditText = v.findViewById(R.id.zip_code_text_field)

        // The second address line reuses the address label with " 2" appended as its hint.
        mAddressSecondEditText.hint = resources.getString(R.string.v2_account_address) + " 2"

        mStateSpinner = v.findViewById(R.id.state_spinner)
        val spinnerView = inflater.inflate(R.layout.spinner_custom_view, null, false)
        val states = StateHelper.states
        // For the row at hiddenPosition getView hides the icon and shows the full entry from
        // states; for any other position it writes the abbreviated form from mapStateToShortForm
        // into text1, so the closed spinner shows short names.
        mStateAdapter = object : HintBaseAdapter<String>(context, spinnerView, states) {
            override fun getView(position: Int, convertView: View?,
                                 parent: ViewGroup?): View {
                val view = super.getView(position, convertView, parent)

                if (position == hiddenPosition) {
                    view.findViewById<ImageView>(R.id.icon_image_view).visibility = View.GONE
                    view.findViewById<TextView>(R.id.title_text_view).text = states[hiddenPosition]

                } else {
                    val tv = view.findViewById<TextView>(android.R.id.text1)
                    tv.text = StateHelper.mapStateToShortForm(states[position])
                }

                return view
            }
        }
        // Dropdown rows use their own layout, separate from the view built in getView.
        mStateAdapter.setDropDownViewResource(R.layout.wifi_setup_spinner_text_dropdown)
        mStateSpinner.adapter = mStateAdapter
    }

    /**
     * The incoming state is passed through mapShortFormToState so it matches the entries of
     * StateHelper.states held by the adapter, the reverse of the conversion doPostUserInfo applies
     * on save.
     */
    private fun setupPanelLocationInfo(panelLocationInfo: PanelLocationInfo) {
        mAddressEditText.setText(panelLocationInfo.address)
        mAddressSecondEditText.setText(panelLocationInfo.address2)
        mCityEditText.setText(panelLocationInfo.city)
        mZipCodeEditText.setText(panelLocationInfo.zipCode)
        //The position of the state in the array
        val pos = mStateAdapter.getPosition(StateHelper.mapShortFormToState(panelLocationInfo.state))
        //Setting the state in the spinner
        mStateSpinner.setSelection(pos)
    }

    private fun initButtons(v: View) {
        // Cancel closes the activity without sending anything.
        v.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            finishCurrentActivity()
        }

        // Checks run in the order address, city, state, zip, and the first required field that is
        // empty shows the one shared message and returns without posting.
        // Helper.isRequiredChecking decides per view id whether a field is required, so a field
        // that isn't required passes even when blank. The second address line is never checked.
        v.findViewById<Button>(R.id.btn_save).setOnClickListener {
            val message: String = getString(R.string.v2_mg_required_cannot_be_blank)

            if (Helper.isRequiredChecking(mAddressEditText.id) && mAddressEditText.text.toString().isEmpty()) {
                UIHelper.showToast(message)
                return@setOnClickListener
            }

            if (Helper.isRequiredChecking(mCityEditText.id) && mCityEditText.text.toString().isEmpty()) {
                UIHelper.showToast(message)
                return@setOnClickListener
            }

            // Position 0 counts as no state chosen: selectedItemPosition 0 fails when the spinner
            // is required, while 5 passes.
            if (Helper.isRequiredChecking(mStateSpinner.id) && mStateSpinner.selectedItemPosition == 0) {
                UIHelper.showToast(message)
                return@setOnClickListener
            }

            if (Helper.isRequiredChecking(mZipCodeEditText.id) && mZipCodeEditText.text.toString().isEmpty()) {
                UIHelper.showToast(message)
                return@setOnClickListener
            }

            doPostUserInfo()
        }
    }

    /**
     * The body is read from the views at send time, so it holds whatever the user typed, not the
     * values loaded from the intent.
     */
    private fun doPostUserInfo() {
        val commandAddress = HomePortalCommands.USER_INFO_POST
        val paramObject = JSONObject()
        paramObject.put("address", mAddressEditText.text.toString())
        paramObject.put("address2", mAddressSecondEditText.text.toString())
        paramObject.put("city", mCityEditText.text.toString())
        paramObject.put("zipcode", mZipCodeEditText.text.toString())
        // The selected full entry is turned back into its short form before sending, matching what
        // the closed spinner displays.
        paramObject.put("state", StateHelper.mapStateToShortForm(mStateSpinner.selectedItem.toString()))
        // Only when the active flavor is FlavorNTactFlavor does the body also carry
        // syncPanelAddrTZ set to "1"; every other flavor sends just the five address fields.
        if (FlavorFactory.getFlavorInstance() is FlavorNTactFlavor) {
            paramObject.put("syncPanelAddrTZ", "1")
        }

        // Sent with the global token. Only the success listener closes the activity here, after
        // casting the referenced fragment back to this class.
        sendRESTCommand(commandAddress, GlobalInfo.sToken, paramObject,
                object : VolleyResponseListener(this, true) {
                    override fun onResponseExecute(
                            responseJsonObject: JSONObject,
                            referencedFragment: CommandFragment) {
                        (referencedFragment as PanelLocationFragment).finishCurrentActivity()
                    }
                },
                object : VolleyErrorListener(this@PanelLocationFragment, true,
                        commandAddress) {
                    override fun onErrorExecute(
                            volleyError: VolleyError,
                            referencedFragment: CommandFragment) {

                    }
                }, true, null)
    }
}
