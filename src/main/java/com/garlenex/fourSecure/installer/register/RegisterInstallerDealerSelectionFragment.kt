/*
 * Lets an installer pick a dealer, optionally narrowed by country, and posts that choice to the
 * server before moving on to the success page. On view creation it fetches the countries, then the
 * dealers, and builds the two spinners only after both arrive, so the spinner fields stay unset
 * until then. Selections are written both into the shared registerData and into dealerIdLiveData,
 * whose observer enables the confirm button only for a non-empty dealer id. Choosing a country
 * clears the dealer, rebuilds the dealer adapter from the cached list filtered by that country,
 * and selects its first entry.
 */
package com.garlenex.fourSecure.installer.register

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.hideDropDown
import com.garlenex.fourSecure.installer.registerData
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.dealer.DealerListGetParams
import com.garlenex.fourSecure.models.server.dealer.DealerListGetResponse
import com.garlenex.fourSecure.models.server.installer.InstallerDealerPostParams
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.register.getCountriesByDealerId
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

class RegisterInstallerDealerSelectionFragment : CommandFragment() {

    private val TAG: String = javaClass.simpleName

    private lateinit var mRootView: View

    private lateinit var mCountrySpinner: Spinner
    private lateinit var mDealerSpinner: Spinner
    private lateinit var mConfirmButton: Button

    /**
     * Full server list that every country filter reads from; it is cleared and refilled on each
     * successful load, never filtered in place.
     */
    private val dealers = mutableListOf<DealerListGetResponse.Dealer>()

    /**
     * Seeded from any dealer id already in registerData, so the confirm button starts enabled if a
     * dealer was picked earlier.
     */
    val dealerIdLiveData: MutableLiveData<String?> by lazy {
        MutableLiveData(registerData?.dealerId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        mRootView = inflater.inflate(R.layout.fragment_register_installer_dealer_selection, container, false)

        mConfirmButton = mRootView.findViewById(R.id.confirm_button)
        mConfirmButton.setOnClickListener { doPostInstallerDealer() }

        // This dialog covers the country fetch only; getDealerList shows its own dialog for the
        // second request.
        showCommandSentDialog()
        // The spinners are built only when both requests succeed; if the dealer request fails,
        // only a toast appears and both spinners stay unbuilt.
        getCountriesByDealerId { countryInfoList ->
            clearCommandSentDialog()
            getDealerList { dealerList ->
                dealers.clear()
                dealers.addAll(dealerList)
                initCountryCodeSpinner(countryInfoList)
                initDealerSpinner()
            }
        }

        // Registered right away, before either async load completes, so the button reflects the
        // seeded dealer id from the start.
        registerLiveDataObserve()
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterLiveDataObserve()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // With a custom toolbar no cancel item is added, so the cancel branch below is reached
        // only without one.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_cancel_button, menu)
            menu.findItem(R.id.cancel_button)?.isVisible = true
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cancel_button -> {
                UIHelper.showExitWizzardDialog(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }



    private fun initCountryCodeSpinner(countryInfoList: ArrayList<CountryInfo>) {
        mCountrySpinner = mRootView.findViewById(R.id.country_spinner)
        // "All" sits at index 0 and the countries follow in server order, e.g. two countries give
        // [All, A, B].
        val countryList = mutableListOf(getString(R.string.v2_all)).apply {
            addAll(countryInfoList.map { it.country })
        }

        val adapter = PopupAdapter(
            context,
            R.layout.spinner_register_phone,
            items = countryList
        )
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mCountrySpinner.adapter = adapter
        mCountrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                val country = countryList[position]
                registerData?.country = country
                // A new country drops the previous dealer choice, disabling the confirm button
                // until a dealer is chosen from the rebuilt list.
                registerData?.dealerId = null
                dealerIdLiveData.value = null
                // "All" is recognised by its localised text and becomes a null filter, which
                // filterList treats as keeping every dealer.
                updateDealerSpinner(if (country == getString(R.string.v2_all)) null else country)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        // Restores the country stored in registerData by matching its text against the list.
        countryList.indexOfFirst { it == registerData?.country }.let { idx ->
            mCountrySpinner.setSelection(idx)
        }
    }

    private fun initDealerSpinner() {
        mDealerSpinner = mRootView.findViewById(R.id.dealer_spinner)
        mDealerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                (parent?.getItemAtPosition(position) as? DealerListGetResponse.Dealer)?.let { dealer ->
                    registerData?.dealerId = dealer.id
                    // registerData supplies the id that doPostInstallerDealer sends, while the
                    // live data drives the button; items that are not a Dealer are ignored.
                    dealerIdLiveData.value = dealer.id
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
    }

    internal fun updateDealerSpinner(filter: String?) {
        // Closes any open dropdown before the adapter beneath it is swapped out.
        hideDropDown(mDealerSpinner)
        val filteredList = dealers.filterList(filter)

        DealerAdapter(
            requireContext(),
            items = filteredList
        ).let { adapter ->
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mDealerSpinner.adapter = adapter
            // The spinner is disabled when the filter leaves nothing, e.g. a country with no
            // dealers.
            mDealerSpinner.isEnabled = mDealerSpinner.count > 0
            // Resets to the first dealer of the filtered list, so each country change starts from
            // its first entry.
            mDealerSpinner.setSelection(0)
        }
    }

    /**
     * The callback runs only on success and receives the inner data list of the response.
     */
    private fun getDealerList(callback: ((ArrayList<DealerListGetResponse.Dealer>) -> Unit)? = null) {
        val userId = registerData?.userId ?: ""
        val verifyCode = registerData?.verifyCode ?: ""
        val params = DealerListGetParams(userId, verifyCode)

        showCommandSentDialog()
        DefaultServerApiNetworkService.getDealerList(params) { result ->
            clearCommandSentDialog()
            when (result) {
                is Result.Success -> {
                    callback?.invoke(result.data.data)
                }
                is Result.Failure -> {
                    // A failure surfaces only as a toast with the server's message; the callback
                    // is skipped, so the caller's chain stops here.
                    val errorMessage = (result.exception as NetworkException).errorMessage
                    UIHelper.showToast(errorMessage)
                }
            }
        }
    }

    private fun doPostInstallerDealer() {
        val userId = registerData?.userId ?: ""
        val verifyCode = registerData?.verifyCode ?: ""
        // Absent values become empty strings and the request is still sent; the confirm button
        // itself is enabled only for a non-empty dealerIdLiveData value.
        val dealerId = registerData?.dealerId ?: ""
        val params = InstallerDealerPostParams(userId, verifyCode, dealerId)

        showCommandSentDialog()
        DefaultServerApiNetworkService.doPostInstallerDealer(params) { result ->
            clearCommandSentDialog()
            when (result) {
                is Result.Success -> {
                    // The success page is tagged with its class name, which the activity's back
                    // handling matches to block going back from it.
                    UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity,
                        RegisterInstallerSuccessFragment(), RegisterInstallerSuccessFragment::class.java.name)
                }
                is Result.Failure -> {
                    val errorMessage = (result.exception as NetworkException).errorMessage
                    UIHelper.showToast(errorMessage)
                }
            }
        }
    }

    private fun registerLiveDataObserve() {
        dealerIdLiveData.observe(viewLifecycleOwner) { dealerId ->
            mConfirmButton.isEnabled = !dealerId.isNullOrEmpty()
        }
    }

    private fun unregisterLiveDataObserve() {
        // Clears the observers tied to this view's lifecycle when the view is destroyed.
        dealerIdLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * A null or empty filter keeps every dealer; otherwise dealer.country must equal the filter
     * exactly, e.g. "X" keeps only dealers whose country is "X".
     */
    private fun MutableList<DealerListGetResponse.Dealer>.filterList(filter: String? = null): MutableList<DealerListGetResponse.Dealer> {
        return this.filter { dealer ->
            filter.isNullOrEmpty() || dealer.country == filter
        }.toMutableList()
    }

    /**
     * Spinner adapter that labels each dealer with its id or its name, as the active flavor
     * decides.
     */
    private class DealerAdapter(
        context: Context,
        resource: Int = R.layout.spinner_register_phone,
        textViewResourceId: Int = android.R.id.text1,
        items: List<DealerListGetResponse.Dealer>
    ) : PopupAdapter<DealerListGetResponse.Dealer>(context, resource, textViewResourceId, items) {



        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return super.getView(position, convertView, parent).apply {
                getItem(position)?.let { item ->
                    findViewById<TextView>(android.R.id.text1)?.apply {
                        text = toDisplayText(item)
                    }
                }
            }
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return super.getDropDownView(position, convertView, parent).apply {
                getItem(position)?.let { item ->
                    val textItem: TextView? = findViewById(android.R.id.text1)
                    val separatorView: View? = findViewById(R.id.separator)
                    textItem?.text = toDisplayText(item)
                    // The separator is hidden only under the last row, e.g. with three dealers
                    // rows 0 and 1 show it and row 2 does not.
                    separatorView?.visibility = if (position != count - 1) View.VISIBLE else View.GONE
                }
            }
        }

        override fun getItem(position: Int): DealerListGetResponse.Dealer? {
            return super.getItem(position)
        }

        private fun toDisplayText(dealer: DealerListGetResponse.Dealer): String {
            // The same flag decides the label in both the closed spinner and its dropdown, since
            // both views call this method.
            return if (FlavorFactory.getFlavorInstance().isShowDealerIdForInstaller) {
                dealer.id
            } else {
                dealer.name
            }
        }
    }
}
