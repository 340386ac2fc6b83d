package com.garlenex.fourSecure.drawerMenu.service

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.billing.BillingData.Summary
import com.garlenex.fourSecure.billing.BillingManager
import com.garlenex.fourSecure.billing.BillingManager.SubscriptionPeriod
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.service.basic.ServiceBasicActivity
import com.garlenex.fourSecure.drawerMenu.service.premium.ServicePremiumActivity
import com.garlenex.fourSecure.drawerMenu.service.premiumPlus.ServicePremiumPlusActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows the service plans in one of two modes, picked by the flavor's in-app purchase flag: a
 * billing summary list backed by Play billing, or a fixed voucher level list. The same flag is
 * checked in every lifecycle method, so both modes stay consistent.
 */
class ServicePaymentFragment : CommandFragment(), CommandFragment.TokenExpirationListener {

    companion object {
        fun newInstance() = ServicePaymentFragment()
    }

    private lateinit var mExpireTimeBlock: View
    private lateinit var mDateTextView: TextView
    private var mSubscriptionGroupTextView: TextView? = null
    private var mPanelNameTextView: TextView? = null
    private lateinit var mChangePlanButton: Button
    private lateinit var mLevelRecyclerView: RecyclerView
    /**
     * Same pattern the server times are parsed with in getTimeFormat and isTimeValid.
     */
    private val DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss"

    /**
     * Treated as basic until the voucher level response arrives.
     */
    var mCurrentVoucherLevel = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        addUniqueTokenExpirationListener(this)

        val v = inflater.inflate(R.layout.fragment_service_payment, container, false)
        init(v)

        if (FlavorFactory.flavorInstance.isEnableInAppPurchase) {
            observeData()
            // Paired with endPlayStoreConnections in onDestroyView, so connections follow the
            // view's lifetime.
            BillingManager.getInstance().startPlayStoreConnections()
            setupOnAcknowledgeListener()
        }
        return v
    }

    private fun init(v: View) {
        val layoutManager = LinearLayoutManager(context)
        lateinit var adapter: RecyclerView.Adapter<*>
        if (FlavorFactory.flavorInstance.isEnableInAppPurchase) {
            adapter = InAppPurchaseAdapter()
        } else {
            val voucherLevel = FlavorFactory.flavorInstance.voucherLevel
            adapter = VoucherLevelAdapter(voucherLevel)
        }

        // Determine whether to show service plan or subscription
        if (FlavorFactory.flavorInstance.isEnableSinglePanel || !FlavorFactory.flavorInstance.isEnableInAppPurchase) {
            // SinglePanel: show the original view
            v.findViewById<View>(R.id.subscription_block).visibility = View.GONE
            v.findViewById<View>(R.id.current_service_package_block).visibility = View.VISIBLE
        } else {
            // SubscriptionGroup: show group ID and panel name
            val block = v.findViewById<View>(R.id.subscription_block)
            block.visibility = View.VISIBLE
            mSubscriptionGroupTextView = block.findViewById(R.id.subscription_group_text_text)
            mPanelNameTextView = block.findViewById(R.id.panel_name_text_text)
            // Reads the panel name once. Later changes to the LiveData do not update this text.
            mPanelNameTextView!!.text = GlobalInfo.sPanelNameLiveData.value ?: ""

            // Hide the original view
            v.findViewById<View>(R.id.current_service_package_block).visibility = View.GONE
        }

        mLevelRecyclerView = v.findViewById(R.id.voucher_level_recycler_view)
        mLevelRecyclerView.layoutManager = layoutManager
        mLevelRecyclerView.adapter = adapter

        mExpireTimeBlock = v.findViewById(R.id.expire_time_block)
        mDateTextView = v.findViewById(R.id.date_textview)

        mChangePlanButton = v.findViewById(R.id.change_plan_button)
        mChangePlanButton.visibility =
            if (FlavorFactory.flavorInstance.isShowChangePlanButton) View.VISIBLE else View.GONE
        mChangePlanButton.setOnClickListener { doGetBillingUpgrade() }
    }

    private fun setupOnAcknowledgeListener() {
        BillingManager.getInstance().setOnAcknowledgeListener(object :
            BillingManager.OnAcknowledgeListener {
            override fun onAcknowledge(purchase: Purchase) {
                // Only unacknowledged purchases are sent for receipt verification.
                if (!purchase.isAcknowledged) {
                    ApiCommandSender(this@ServicePaymentFragment).doPostBillingVerifyReceipt(
                        GlobalInfo.sMacID,
                        purchase,
                        true,
                        object : ApiCommandSender.OnSendCommandListener {
                            override fun onPreExecute() {
                            }

                            override fun onResponse(
                                responseJsonObject: JSONObject,
                                referencedFragment: CommandFragment
                            ) {
                                if (checkCommandResponseAndShowServerErrorToast(
                                        responseJsonObject
                                    )
                                ) {
                                    // The purchase is acknowledged only after the server accepts
                                    // the receipt, so the server sees it first.
                                    BillingManager.getInstance().acknowledgePurchase(purchase)
                                }

                            }

                            override fun onErrorResponse(
                                volleyError: VolleyError,
                                referencedFragment: CommandFragment,
                                command: String
                            ) {
                                TODO("not implemented")
                            }
                        }
                    )
                }
            }

            override fun onSuccess() {
                (activity as? SingleFragmentActivity)?.run {
                    // Skips the logout dialog when the activity is already finishing.
                    if (!isFinishing) {
                        UIHelper.logoutWithConfirmDialog(this, false)
                    }
                }
            }
        })
    }

    private fun observeData() {
        //summary
        BillingData.summaryListLiveData.observe(viewLifecycleOwner) {
            Log.d(requireActivity().javaClass.simpleName, requireActivity().toString())
            // Basic products are left out of the SKU query. Their price comes from a string
            // resource in onBindViewHolder instead.
            it?.map(Summary::productId)?.filterNot { item ->
                item.contains(
                    "basic"
                )
            }?.toList()
                ?.let { items ->
                    BillingManager.getInstance().querySkuDetailsAsync(BillingClient.SkuType.SUBS, items)
                }


        }
        //skuDetailsList
        BillingData.skuDetailsLiveData.observe(viewLifecycleOwner) {
            Log.d(requireActivity().javaClass.simpleName, requireActivity().toString())
            // Rows are filled only once SKU details arrive, so each non-basic row can find its
            // price in skuDetailsLiveData while it binds.
            BillingData.summaryListLiveData.value?.let { items ->
                (mLevelRecyclerView.adapter as InAppPurchaseAdapter).apply {
                    setData(items)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (FlavorFactory.flavorInstance.isEnableInAppPurchase) {
            // Runs on every resume, so the list refreshes after returning from a plan screen.
            doGetBillingSummary()
        } else {
            doGetVoucherLevel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (FlavorFactory.flavorInstance.isEnableInAppPurchase) {
            BillingManager.getInstance().endPlayStoreConnections()
            BillingData.summaryListLiveData.removeObservers(this)
            BillingData.skuDetailsLiveData.removeObservers(this)
        }
    }

    override fun onTokenExpired() {
        UIHelper.logout(requireActivity() as SingleFragmentActivity, null)
    }

    /**
     * For SubscriptionGroup.
     */
    private fun doGetBillingSummary() {
        ApiCommandSender(this).doGetBillingSummary(
            GlobalInfo.sMacID,
            true,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {
                    // Cleared before each request, so a plan that is no longer in the summary does
                    // not stay marked as current.
                    BillingData.currentSku = null
                }

                override fun onResponse(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    try {
                        if (checkCommandResponseAndShowServerErrorToast(
                                responseJsonObject
                            )
                        ) {
                            val summaryList = arrayListOf<Summary>()
                            val dataObj = responseJsonObject.getJSONObject("data")
                            val summaryArray = dataObj.getJSONArray("summary")

                            for (index in 0 until summaryArray.length()) {
                                val itemObj = summaryArray.getJSONObject(index)
                                // Missing fields become empty strings, and the UI treats emptiness
                                // as meaning. An empty expired_date means not subscribed, and an
                                // empty grace_period means no grace period.
                                val productId = itemObj.optString("product_id", "")
                                val price = itemObj.optString("price", "")
                                val xid = itemObj.optString("xid", "")
                                val expiredDate = itemObj.optString("expired_date", "")
                                val gracePeriod = itemObj.optString("grace_period", "")
                                val level = itemObj.optString("level", "")

                                val summary = Summary(
                                    productId = productId,
                                    price = price,
                                    xid = xid,
                                    expiredDate = expiredDate,
                                    gracePeriod = gracePeriod,
                                    level = level
                                )
                                summaryList.add(summary)

                                // 判斷 user 目前的 subscription
                                if (!summary.productId.contains("basic") && summary.expiredDate.isNotEmpty()) {
                                    BillingData.currentSku = summary.productId
                                }
                            }

                            val platformType = dataObj.optString("platform", "")
                            // Only "0" is kept. Any other value, including a missing one, is
                            // stored as "1".
                            GlobalInfo.sPlatformType = if (platformType == "0") "0" else "1"

                            // The group id is shown one-based. For example, group_id "2" is
                            // displayed as "#3".
                            val groupId = dataObj.optString("group_id", "0").toInt()

                            // UI: update subscription group id and show panel name
                            mSubscriptionGroupTextView?.text =
                                String.format(
                                    "%s %s #%s",
                                    getString(R.string.app_name),
                                    getString(R.string.v2_hd_subscription),
                                    (groupId + 1) // base from 0
                                )

                            val xmlVersion = dataObj.optString("xml_version", "")
                            GlobalInfo.sXML_Version = xmlVersion.toInt()

                            // postValue hands the list to the main thread, where the summary
                            // observer then starts the SKU query.
                            BillingData.summaryListLiveData.postValue(summaryList)
                        }
                    } catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }
                }

                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {
                    // when API ERROR, need to do something?
                }
            }
        )
    }

    private fun doGetBillingUpgrade() {
        val url = HomePortalCommands.GET_BILLING_URL
        val paramRoot = JSONObject()

        sendRESTCommand(
            command = url,
            token = GlobalInfo.sToken,
            params = paramRoot,
            responseListener = object :
                VolleyResponseListener(this@ServicePaymentFragment, true) {
                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        LogUtils.d("vendor.app", "[Upgrade Link] Get Upgrade Link succeeded")
                        try {
                            val link = responseJsonObject.getString("data")
                            // A value that is not a valid URL shows the page-not-found toast
                            // instead of opening a browser.
                            when (URLUtil.isValidUrl(link)) {
                                true -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                                false -> UIHelper.showToast(getString(R.string.v2_mg_page_not_found))
                            }
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                    }
                }
            },
            errorListener = object :
                VolleyErrorListener(this@ServicePaymentFragment, true, url) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment
                ) {
                    UIHelper.showToast(getString(R.string.v2_mg_page_not_found))
                }
            },
            showDialog = true,
            cmdTag = null
        )
    }

    private fun doGetVoucherLevel() {
        val paramRoot = JSONObject()

        sendRESTCommand(
            command = HomePortalCommands.VOUCHER_LEVEL_GET,
            token = GlobalInfo.sToken,
            params = paramRoot,
            responseListener = object : VolleyResponseListener(
                this@ServicePaymentFragment,
                true
            ) {
                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        try {
                            val dataObj = responseJsonObject.getJSONObject("data")
                            // The server level is mapped through the flavor before comparison, so
                            // it matches the values in the flavor's voucherLevel list used by
                            // VoucherLevelAdapter.
                            mCurrentVoucherLevel =
                                FlavorFactory.flavorInstance.mapVoucherLevelToCustomizeLevel(
                                    dataObj.getString("level").toInt()
                                )
                            updateUI(dataObj.getString("end_datetime"))
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                    }
                }
            },
            errorListener = object :
                VolleyErrorListener(
                    this@ServicePaymentFragment,
                    true,
                    HomePortalCommands.VOUCHER_LEVEL_GET
                ) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment
                ) {
                    // TODO: On Error for Fragment so no need to show error
                    // TODO: Need smarter UI for the error handling
                }
            },
            showDialog = true,
            cmdTag = null
        )
    }

    fun updateUI(expireTime: String = "") {
        // Rebinds the rows so the check mark follows the new mCurrentVoucherLevel.
        mLevelRecyclerView.adapter?.notifyDataSetChanged()

        // Level 1 hides the expiry block. Levels 2 and 3 show it only for a valid time. Any other
        // level, or an invalid time, leaves the block's visibility as it was.
        when (mCurrentVoucherLevel) {
            1 -> { // basic
                mExpireTimeBlock.visibility = View.GONE
            }

            2,
            3 -> { // premium, premium plus
                // The strict check runs before getTimeFormat, whose own parse is lenient.
                if (expireTime.isNotEmpty() && isTimeValid(expireTime)) {
                    mExpireTimeBlock.visibility = View.VISIBLE
                    mDateTextView.text = getTimeFormat(expireTime)
                }
            }
        }
    }

    private fun getTimeFormat(time: String): String {
        val inputFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

        // Get date format for user.
        val outputFormat = when (GlobalInfo.sUserInfo.mDateFormat) {
            // The output patterns put two spaces between date and time. substringBefore(" ") below
            // cuts at the first space.
            0 -> SimpleDateFormat("yyyy/MM/dd  HH:mm:ss", Locale.getDefault())
            1 -> SimpleDateFormat("dd/MM/yyyy  HH:mm:ss", Locale.getDefault())
            else -> SimpleDateFormat("MM/dd/yyyy  HH:mm:ss", Locale.getDefault())
        }

        val formattedDateStr = outputFormat.format(inputFormat.parse(time))
        // In in-app purchase mode only the date part is kept. For example, "dd/MM/yyyy  HH:mm:ss"
        // output becomes just the dd/MM/yyyy part.
        return if (FlavorFactory.flavorInstance.isEnableInAppPurchase) formattedDateStr.substringBefore(
            " "
        ) else formattedDateStr
    }

    private fun isTimeValid(date: String?): Boolean {
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        try {
            // With leniency off, out-of-range fields such as month 13 fail to parse instead of
            // rolling over.
            sdf.isLenient = false
            sdf.parse(date)
            return true
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    private inner class InAppPurchaseAdapter() :
        RecyclerView.Adapter<InAppPurchaseAdapter.InAppPurchaseViewHolder>() {

        private val mInflater: LayoutInflater by lazy {
            LayoutInflater.from(this@ServicePaymentFragment.context)
        }
        private var items: ArrayList<Summary> = arrayListOf()

        private inner class InAppPurchaseViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var mRootView: ViewGroup
            var mCheckImageView: ImageView
            var mVoucherLevelTextView: TextView
            var mChargeTextView: TextView
            var mDateTextView: TextView

            init {
                mRootView = itemView.findViewById(R.id.root_view)
                mCheckImageView = itemView.findViewById(R.id.check_image_view)
                mVoucherLevelTextView = itemView.findViewById(R.id.service_plan_level_text_view)
                mChargeTextView = itemView.findViewById(R.id.charge_text_view)
                mDateTextView = itemView.findViewById(R.id.date_text_view)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InAppPurchaseViewHolder {
            return InAppPurchaseViewHolder(
                mInflater.inflate(
                    R.layout.in_app_purchase_list_row,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: InAppPurchaseViewHolder, position: Int) {
            val item = items[position]
            holder.mCheckImageView.apply {
                // Every row with an expiry date gets the check mark, not only
                // BillingData.currentSku.
                visibility = if (item.expiredDate.isNotEmpty()) View.VISIBLE else View.GONE
            }
            // level
            holder.mVoucherLevelTextView.text = when {
                item.productId.contains("basic") -> UIHelper.getResString(R.string.v2_service_level_basic)
                // "premium.plus" must be tested before "premium", because every premium plus
                // product id also contains "premium" and would otherwise be labelled as plain
                // premium.
                item.productId.contains("premium.plus") -> UIHelper.getResString(R.string.v2_service_level_premium_plus)
                item.productId.contains("premium") -> UIHelper.getResString(R.string.v2_service_level_premium)
                else -> ""
            }
            // price and fee
            when {
                item.productId.contains("basic") -> holder.mChargeTextView.text =
                    getString(R.string.v2_service_basic_price)
                else -> {
                    BillingData.skuDetailsLiveData.value?.firstOrNull { it.sku == item.productId }
                        ?.let { details ->
                            val period = when (details.subscriptionPeriod) {
                                SubscriptionPeriod.P1W.toString() -> TODO("[IAP] Need the string key for weekly")
                                SubscriptionPeriod.P1M.toString() -> getString(R.string.v2_month)
                                SubscriptionPeriod.P1Y.toString() -> TODO("[IAP] Need the string key for yearly")
                                else -> ""
                            }
                            holder.mChargeTextView.text = String.format(
                                "%s %s / %s",
                                details.price,
                                details.priceCurrencyCode,
                                period
                            )
                        }
                }
            }
            // info, description
            val dateText = when {
                item.productId.contains("basic") -> ""
                // A grace period takes precedence over the expiry date when both are present.
                item.gracePeriod.isNotEmpty() -> "${
                    UIHelper.getResString(R.string.v2_iap_gp_ends)
                } ${
                    UIHelper.getTimeInUserFormat(
                        item.gracePeriod,
                        DEFAULT_DATE_FORMAT
                    )
                }"
                item.expiredDate.isNotEmpty() -> "${
                    UIHelper.getResString(R.string.v2_iap_expires)
                } ${
                    UIHelper.getTimeInUserFormat(
                        item.expiredDate,
                        DEFAULT_DATE_FORMAT
                    )
                }"
                else -> ""
            }
            holder.mDateTextView.apply {
                text = dateText
                if (dateText.isNotEmpty()) visibility = View.VISIBLE
            }
            // row click
            holder.mRootView.setOnClickListener {
                when {
                    item.productId.contains("basic") -> {
                        startNewActivity(
                            false,
                            ServiceBasicActivity.newIntent(context)
                        )
                    }
                    // Same ordering rule as the label: premium plus first, or its rows would open
                    // the premium screen.
                    item.productId.contains("premium.plus") -> {
                        startNewActivity(
                            false,
                            ServicePremiumPlusActivity.newIntent(context).apply {
                                // Premium products pass their id to the plan screen. The basic
                                // screen receives none.
                                putExtra("billing_product_id", item.productId)
                            })
                    }
                    item.productId.contains("premium") -> {
                        startNewActivity(
                            false,
                            ServicePremiumActivity.newIntent(context).apply {
                                putExtra("billing_product_id", item.productId)
                            })
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Copies into the existing list without notifying. The caller must call
         * notifyDataSetChanged.
         */
        fun setData(data: ArrayList<Summary>) {
            items.clear()
            items.addAll(data)
        }
    }

    private inner class VoucherLevelAdapter(private val items: ArrayList<Int>) :
        RecyclerView.Adapter<VoucherLevelAdapter.VoucherLevelViewHolder>() {

        private val mInflater: LayoutInflater by lazy {
            LayoutInflater.from(this@ServicePaymentFragment.context)
        }

        private inner class VoucherLevelViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var mRootView: ViewGroup
            var mCheckImageView: ImageView
            var mVoucherLevelTextView: TextView

            init {
                mRootView = itemView.findViewById(R.id.root_view)
                mCheckImageView = itemView.findViewById(R.id.check_image_view)
                mVoucherLevelTextView = itemView.findViewById(R.id.voucher_level_text_view)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherLevelViewHolder {
            return VoucherLevelViewHolder(
                mInflater.inflate(
                    R.layout.voucher_level_list_row,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: VoucherLevelViewHolder, position: Int) {
            val level = items[position]

            holder.mCheckImageView.apply {
                // The check mark follows mCurrentVoucherLevel, which updateUI refreshes after the
                // level response.
                visibility = if (level == mCurrentVoucherLevel) View.VISIBLE else View.GONE
            }

            when (level) {
                1 -> { // basic
                    holder.mVoucherLevelTextView.text =
                        "${UIHelper.getResString(R.string.v2_service_level_basic)}${getLevelPrice(R.string.v2_service_basic_price)}"
                    holder.mRootView.setOnClickListener {
                        startNewActivity(
                            false,
                            ServiceBasicActivity.newIntent(context)
                        )
                    }
                }
                2 -> { // premium
                    holder.mVoucherLevelTextView.text =
                        "${UIHelper.getResString(R.string.v2_service_level_premium)}${getLevelPrice(R.string.v2_service_premium_price)}"
                    holder.mRootView.setOnClickListener {
                        startNewActivity(
                            false,
                            ServicePremiumActivity.newIntent(context)
                        )
                    }
                }
                3 -> { // premium plus
                    holder.mVoucherLevelTextView.text =
                        "${UIHelper.getResString(R.string.v2_service_level_premium_plus)}${
                            getLevelPrice(
                                R.string.v2_service_premium_plus_price
                            )
                        }"
                    holder.mRootView.setOnClickListener {
                        startNewActivity(
                            false,
                            ServicePremiumPlusActivity.newIntent(context)
                        )
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Takes a string resource id despite the parameter name, and prefixes the text with " -
         * $". For example, a resource reading "9.99" gives " - $9.99".
         */
        private fun getLevelPrice(productId: Int): String  =
            " - $${getString(productId)}"
    }
}
