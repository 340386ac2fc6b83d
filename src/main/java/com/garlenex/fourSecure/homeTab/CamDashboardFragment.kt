/*
 * Shows a dashboard of the latest camera captures as an expandable list with one group per camera
 * category; each group holds a single child row that scrolls sideways through camera cards.
 * Expanding a group asks the server for that category's latest captures. The result is stored in
 * the fragment's map under the group key, and the whole map is pushed into ExpandableListAdapter,
 * which rebuilds its rows. While the fragment is resumed, a websocket listener for report changes
 * re-runs the fetch for every expanded group. Each card looks up its device by area and zone, may
 * fetch a vendor token and a fresh snapshot first, and opens a fullscreen or detail screen when
 * its fullscreen block is tapped.
 */
package com.garlenex.fourSecure.homeTab

import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.IPCamDeviceDetailActivity
import com.garlenex.fourSecure.camTab.vdpList.DahuaDeviceActivity
import com.garlenex.fourSecure.eventTab.eventEnlarge.EventEnlargeActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.isEnabled
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.event.EventDeviceCaptureLatestGetParams
import com.garlenex.fourSecure.models.server.event.EventDeviceCaptureLatestGetResponse
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.websocket.Capture
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.adapter.itemDecoration.SpaceItemDecoration
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager
import com.garlenex.fourSecure.websocket.OnDataChangeListener
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business
import com.lorreno.opensdk.api.InitParams
import com.lorreno.opensdk.api.LCOpenSDK_Api
import com.squareup.picasso.Picasso
import com.videogo.openapi.EZGlobalSDK

/**
 * The fragment acts as its own expand and collapse listener, and expanding is the only thing that
 * loads data. Until its first fetch returns, a group's child row shows the empty-list text.
 */
class CamDashboardFragment: BaseFragment(), ExpandableListView.OnGroupExpandListener,
    ExpandableListView.OnGroupCollapseListener {

    private lateinit var expandableListView: ExpandableListView
    /**
     * Both views are set in onViewCreated. The websocket listener that reads them is only
     * registered in onResume, which runs after the view exists.
     */
    private lateinit var expandableListViewAdapter: ExpandableListAdapter

    /**
     * One spinner is shared by every fetch, and show and dismiss are not counted. When two fetches
     * overlap, the first one to finish hides the spinner while the other is still pending.
     */
    private lateinit var loadingDialog: ProgressDialog

    /**
     * This is the key under which the listener is registered with WebsocketReceiver. onResume and
     * onPause must pass the same key and class-name pair so that the removal matches the
     * registration.
     */
    private val reportType: String            = "REPORT"

    /**
     * Only the generic change event is used: each expanded group is refetched as if it had just
     * been opened.
     */
    private val onReportChangeListener: OnDataChangeListener = object : OnDataChangeListener {

        override fun onDataChanged() {
            // isAdded is checked when the event arrives, not when the posted block later runs. The
            // post moves the list and adapter work onto the main looper.
            if (isAdded) {
                Handler(Looper.getMainLooper()).post(Runnable {
                    // Each open group gets its own fetch. With two groups expanded, one event
                    // starts two requests and calls show on the shared spinner twice.
                    for (pos: Int in 0 until expandableListViewAdapter.groupCount) {
                        if (expandableListView.isGroupExpanded(pos)) {
                            onGroupExpand(pos)
                        }
                    }
                })
            }
        }

        // Capture and percentage events are ignored on this screen.
        override fun onDataCaptured(capture: Capture?) {}
        override fun onDataPercentage(percentage: String?) {}
    }

    /**
     * Holds the latest items per group key ("ipcam" or "ircam"). Entries survive later fetches and
     * collapses, and the whole map is copied into the adapter after every change, so a result for
     * one group never drops another group's list.
     */
    private val dashboardInfoMap = mutableMapOf<String, MutableList<EventDeviceCaptureLatestGetResponse.CamDashboardItem>>()

    companion object {

        fun newInstance() = CamDashboardFragment()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cam_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back can cancel the spinner but a touch outside cannot. Cancelling does not stop the
        // request, whose callback still calls dismiss.
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }

        expandableListView = view.findViewById(R.id.expandable_list_view)
        // The adapter reads its group list when it is built here, so groupCount is fixed for the
        // life of this view.
        expandableListViewAdapter = ExpandableListAdapter(requireContext())

        expandableListView.apply {
            setAdapter(expandableListViewAdapter)
            setOnGroupExpandListener(this@CamDashboardFragment)
            setOnGroupCollapseListener(this@CamDashboardFragment)
        }
    }

    override fun onResume() {
        super.onResume()

        // Registered on resume and removed on pause, so report changes only refresh the list while
        // the fragment is in the foreground.
        WebsocketReceiver.getInstance().setOnDataChangeListener(reportType, javaClass.toString(), onReportChangeListener)
    }

    override fun onPause() {
        super.onPause()

        WebsocketReceiver.getInstance().removeOnDataChangeListener(reportType, javaClass.toString())
    }

    override fun onGroupExpand(groupPosition: Int) {
        // The spinner is dismissed at the start of the callback, before any branch. A retry dialog
        // therefore never sits on top of a running spinner.
        showLoadingDialog()

        // getKey gives both the request type sent to the server and the map key, so one string
        // ties the request to where its result is stored.
        val camDashboardGroup = expandableListViewAdapter.getGroup(groupPosition)
        getCamDashboardInfo(type = camDashboardGroup.getKey()) { result ->
            dismissLoadingDialog()

            when (result) {
                is Result.Success -> {

                    // result.data.data is the response's item list. After storing it under the
                    // key, pushing the full map makes the adapter redraw every group.
                    dashboardInfoMap[camDashboardGroup.getKey()] = result.data.data
                    updateExpandableListView(dashboardInfoMap)

                }
                is Result.Failure -> {

                    // NoDataFound is treated as a valid empty result. The group's row then shows
                    // the empty-list text instead of an error dialog.
                    if (result.exception is ServerApiNetworkException.NoDataFound) {

                        dashboardInfoMap[camDashboardGroup.getKey()] = mutableListOf()
                        updateExpandableListView(dashboardInfoMap)

                    } else if (isAdded) {

                        // Confirming calls onGroupExpand again for the same position, which shows
                        // the spinner anew. Cancelling collapses the group. Errors that arrive
                        // after the fragment has been detached are dropped without any dialog.
                        DialogUtils.showCommonDialog(requireContext(),
                            positiveString = getString(R.string.v2_submit),
                            negativeString = getString(R.string.v2_cancel),
                            message = getString(R.string.v2_mg_could_not_connect),
                            confirmCallback = {
                                onGroupExpand(groupPosition)
                            },
                            cancelCallback = {
                                expandableListView.collapseGroup(groupPosition)
                            })
                    }

                }
            }
        }
    }

    /**
     * Collapsing keeps the cached list. The next expand shows that old list until the new fetch
     * replaces it.
     */
    override fun onGroupCollapse(groupPosition: Int) {}

    /**
     * Wraps the type and the optional device id into request params. This fragment only passes a
     * type, so deviceId stays null. The callback receives either the response or a
     * NetworkException.
     */
    private fun getCamDashboardInfo(type: String? = null, deviceId: String? = null, function: (Result<EventDeviceCaptureLatestGetResponse, NetworkException>)->Unit) {
        val params = EventDeviceCaptureLatestGetParams(type, deviceId)
        DefaultServerApiNetworkService.getCamDashboardInfo(params, function)
    }

    /**
     * The adapter copies the map's entries, not the lists, so the item objects are shared with
     * dashboardInfoMap.
     */
    private fun updateExpandableListView(childData: Map<String, MutableList<EventDeviceCaptureLatestGetResponse.CamDashboardItem>>) {
        expandableListViewAdapter.updateChildData(childData)
    }

    private fun showLoadingDialog() {
        loadingDialog.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog.dismiss()
    }

    /**
     * Each group has exactly one child. That child is a horizontal RecyclerView of cards built
     * from the child map entry under the group's key.
     */
    class ExpandableListAdapter(private val context: Context) : BaseExpandableListAdapter() {

        private val inflater: LayoutInflater by lazy {
            LayoutInflater.from(context)
        }

        /**
         * The group list is read from the current UI style once, when the adapter is built. A
         * later style change does not change the groups.
         */
        private val group: ArrayList<CamDashboardGroup> = GlobalInfo.sAppUiStyle.camDashboardGroupList
        /**
         * This map is replaced as a whole by updateChildData. A group key that is missing here is
         * treated as an empty list.
         */
        private val child = mutableMapOf<String, MutableList<EventDeviceCaptureLatestGetResponse.CamDashboardItem>>()

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // A fresh view is inflated on every call, and the passed-in view is never reused.
            val convertView = inflater.inflate(R.layout.cam_dashboard_group, parent, false)
            val iconImageView = convertView.findViewById<ImageView>(R.id.icon_image_view)
            val titleTextView = convertView.findViewById<TextView>(R.id.title_text_view)
            val extendImageView = convertView.findViewById<ImageView>(R.id.extend_image_view)
            val camDashboardGroup = getGroup(groupPosition)

            iconImageView.setImageResource(camDashboardGroup.getIcon())
            // The group icon is hidden only in the VestaV2 style, while getIcon still chooses
            // which drawable to set.
            iconImageView.visibility = if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) View.GONE else View.VISIBLE

            // The background and the arrow icon below both follow isExpanded, so the header
            // redraws when a group opens or closes.
            if (isExpanded) {
                convertView.setBackgroundResource(R.drawable.layer_list_item_cam_dashboard_expanded_bg)
            } else {
                convertView.setBackgroundResource(R.drawable.layer_list_item_cam_dashboard_bg)
            }

            titleTextView.setText(camDashboardGroup.getTitle())

            // VestaV2 uses the item_title colour at 13dp. Every other style uses item_content_sub
            // at 16dp.
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.VestaV2 -> {
                    titleTextView.setTextColor(ContextCompat.getColor(context, R.color.item_title))
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                }
                else -> {
                    titleTextView.setTextColor(ContextCompat.getColor(context, R.color.item_content_sub))
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                }
            }

            extendImageView.setImageResource(if (isExpanded) R.drawable.icon_extended else R.drawable.icon_extend)

            return convertView
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // Because the child view is always new, the layout manager, decoration, scroll
            // listener and adapter set below never pile up on a reused RecyclerView.
            val convertView = inflater.inflate(R.layout.cam_dashboard_child, parent, false)
            val scrollableTabBlock = convertView.findViewById<View>(R.id.scrollable_tab_block)
            val camListRecyclerView = convertView.findViewById<RecyclerView>(R.id.cam_list_recycler_view)
            val leftGradientView = convertView.findViewById<View>(R.id.left_color_gradient_view)
            val rightGradientView = convertView.findViewById<View>(R.id.right_color_gradient_view)
            val listEmpty = convertView.findViewById<TextView>(R.id.list_empty)
            val camDashboardGroup = getGroup(groupPosition)
            // A group that has not been fetched yet, or that came back empty, falls back to an
            // empty list here.
            val camDashboardChildren = child[camDashboardGroup.getKey()] ?: mutableListOf()

            // With no items, the whole scrollable block, including the gradient masks, is hidden
            // and only the empty text shows.
            if (camDashboardChildren.isEmpty()) {

                scrollableTabBlock.isVisible = false
                listEmpty.isVisible = true

            } else {

                scrollableTabBlock.isVisible = true
                listEmpty.isVisible = false

                // RecyclerView.
                camListRecyclerView.apply {

                    layoutManager = AlignCenterLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

                    // The 6dp gap between cards is converted to pixels before it is passed to the
                    // decoration.
                    val itemSpaceInPixel = UIHelper.mapDPToPixel(6, context).toInt()
                    addItemDecoration(SpaceItemDecoration(itemSpaceInPixel))

                    // RecyclerView also calls onScrolled with dx and dy of 0 after a layout that
                    // changes the visible range. The gradients are therefore set on first display
                    // as well as on scroll.
                    addOnScrollListener(object: RecyclerView.OnScrollListener(){

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            updateGradientMaskView(camListRecyclerView, leftGradientView, rightGradientView)
                        }

                    })

                    // items is the same list object held in the child map. Snapshot URLs written
                    // into its items by the card adapter are still there when the row is rebuilt
                    // from that map.
                    val cameraRecyclerViewAdapter = CamRecyclerViewAdapter(
                        context = this.context,
                        camDashboardGroup = camDashboardGroup,
                        items = camDashboardChildren)

                    // Expected recyclerView event listener
                    cameraRecyclerViewAdapter.onItemClickListener = { position, _ ->
                        scrollItemToCenter(camListRecyclerView, position)
                    }

                    adapter = cameraRecyclerViewAdapter
                }
            }

            return convertView
        }

        /**
         * The scroll is posted so it runs after any layout pending on the list. How the target
         * position is placed depends on the layout manager set on the list.
         */
        private fun scrollItemToCenter(camListRecyclerView: RecyclerView, position: Int) {

            camListRecyclerView.post(Runnable {
                camListRecyclerView.smoothScrollToPosition(position)
            })

        }

        /**
         * Shows a fade on each side that has cards hidden past the edge. It is posted so that the
         * visible positions are read after the current layout pass.
         */
        private fun updateGradientMaskView(
            camListRecyclerView: RecyclerView,
            leftGradientView: View,
            rightGradientView: View
        ) {

            camListRecyclerView.post(Runnable {

                // Nothing changes until the list has an adapter and a LinearLayoutManager.
                val camListRecyclerViewAdapter = camListRecyclerView.adapter ?: return@Runnable
                val layoutManager = camListRecyclerView.layoutManager as? LinearLayoutManager ?: return@Runnable

                val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

                // Example: with 5 cards and cards 0 to 2 fully visible, the left fade hides and
                // the right fade shows. If no card is fully visible, both positions are -1 and
                // both fades show.
                leftGradientView.isVisible = firstCompletelyVisibleItemPosition != 0
                rightGradientView.isVisible = lastCompletelyVisibleItemPosition != camListRecyclerViewAdapter.itemCount - 1
            })

        }

        /**
         * Child content is built in getChildView from the child map, not from this value.
         */
        override fun getChild(groupPosition: Int, childPosition: Int): Any {

            return Unit
        }

        /**
         * Positions double as ids. They stay stable because the group list is never reordered here
         * and each group has a single child.
         */
        override fun getChildId(groupPosition: Int, childPosition: Int): Long {

            return childPosition.toLong()
        }

        override fun getGroupCount(): Int {

            return group.size
        }

        override fun getGroup(groupPosition: Int): CamDashboardGroup {

            return group[groupPosition]
        }

        override fun getGroupId(groupPosition: Int): Long {

            return groupPosition.toLong()
        }

        /**
         * Always one child per group: the horizontal card row, or the empty text when there are no
         * items.
         */
        override fun getChildrenCount(groupPosition: Int): Int {

            return 1
        }

        override fun hasStableIds(): Boolean {

            return true
        }

        /**
         * The child row can be selected, but taps on cards are handled by the card adapter's
         * fullscreen block.
         */
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {

            return true
        }

        // Update data after api call.
        fun updateChildData(childData: Map<String, MutableList<EventDeviceCaptureLatestGetResponse.CamDashboardItem>>) {

            // The map is cleared before the copy, so a key dropped from the source map disappears
            // here too. notifyDataSetChanged then redraws every group and child.
            child.clear()
            child.putAll(childData)
            notifyDataSetChanged()
        }

        /**
         * There are two fixed categories. Each supplies its icon, a title that depends on the UI
         * style, and the key that links the server type to the data maps.
         */
        sealed class CamDashboardGroup {

            object IPCamGroup : CamDashboardGroup()

            object IRCamGroup : CamDashboardGroup()

            fun getIcon(): Int =
                when (this) {
                    is IPCamGroup -> R.drawable.ic_dashboard_ip_cam
                    is IRCamGroup -> R.drawable.ic_dashboard_pir_cam
                }

            fun getTitle(): Int =
                when (this) {
                    is IPCamGroup -> R.string.v2_hd_ipcam
                    is IRCamGroup -> if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) R.string.v2_hd_ir_cam_camcorder else R.string.v2_hd_ircam
                }

            /**
             * The returned strings are sent to the server as the type and used as map keys, so
             * they must match what the server expects.
             */
            fun getKey(): String =
                when (this) {
                    is IPCamGroup -> "ipcam"
                    is IRCamGroup -> "ircam"
                }

        }

        /**
         * Binds one card per capture item. The card may first fetch a vendor token and a live
         * snapshot, and a tap on its fullscreen block opens the matching viewer.
         */
        private class CamRecyclerViewAdapter(
            private val context: Context,
            private val camDashboardGroup: CamDashboardGroup,
            private val items: MutableList<EventDeviceCaptureLatestGetResponse.CamDashboardItem>): RecyclerView.Adapter<CamRecyclerViewAdapter.ViewHolder>() {

            private val inflater: LayoutInflater by lazy {

                LayoutInflater.from(context)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

                val convertView = inflater.inflate(R.layout.item_cam_dashboard, parent, false)

                return ViewHolder(convertView)
            }

            override fun getItemCount(): Int {

                return items.size
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {

                // If the item is missing, the row returns before any view is set; if its device by
                // area and zone is missing, the row is reset to a default card with no click handler.
                val item = items.getOrNull(position) ?: return
                // The tag records which item this holder currently shows. Async snapshot callbacks
                // compare against it so that a recycled holder is not given another item's image.
                holder.itemView.tag = item
                // The card is tied to a device through the item's area and zone. Every branch
                // after this point relies on that device.
                val device: Device = DevicesCenter.getInstace().getDeviceByAreaZone(item.area, item.zone)
                    ?: run {
                        // Any pending image load for this recycled view is cancelled, so a late
                        // result cannot cover the placeholder icon.
                        Picasso.get().cancelRequest(holder.thumbImageView)
                        holder.thumbImageView.setImageResource(R.drawable.icon_ir_cam_na_s)
                        holder.nameTextView.text = item.userTrans
                        // Without a device there is nothing to open, so any click handler left
                        // from an earlier binding is removed.
                        holder.fullScreenBlock.setOnClickListener(null)
                        return
                    }

                // Camera types: 7 Dahua, 9 Hikvision, 11 Imou, 13 Optex, 15 Vesta.
                var defaultResId = when (camDashboardGroup) {
                    is CamDashboardGroup.IPCamGroup -> {
                        // A type not listed here falls back to the generic placeholder icon.
                        when (device.camType) {
                            13 -> R.drawable.icon_cam_optex_s
                            7 -> R.drawable.icon_cam_dahua_s
                            11  -> R.drawable.icon_cam_imou_s
                            9 -> R.drawable.icon_cam_hik_s
                            15 -> R.drawable.icon_cam_vesta_s
                            else -> R.drawable.icon_ir_cam_na_s
                        }
                    }
                    is CamDashboardGroup.IRCamGroup -> {
                        R.drawable.icon_ir_cam_na_s
                    }
                }

                // The placeholder is shown first. A server or snapshot image replaces it later, if
                // one loads.
                holder.thumbImageView.setImageResource(defaultResId)
                // The block is shown again because handleUnregister may have hidden it during an
                // earlier binding of this recycled holder.
                holder.fullScreenBlock.isVisible = true

                when (camDashboardGroup) {
                    is CamDashboardGroup.IPCamGroup -> {
                        when (device.camType) {
                            7,
                            11 -> {

                                // Tapping is disabled until the token is ready. If the token
                                // request fails, the callback never runs and the block stays
                                // disabled for this binding.
                                holder.enableFullScreen(false)

                                getDahuaUserToken {

                                    holder.enableFullScreen(true)

                                    // A device that is not registered to the cloud gets no
                                    // snapshot request, and its fullscreen block is hidden.
                                    if (device.isRegisteredToCloud) {
                                        device.dahuaCamInfo?.run {
                                            // Only an online device is asked for a snapshot. An
                                            // offline one keeps its placeholder, and a missing
                                            // dahuaCamInfo skips the request entirely.
                                            if (mDeviceOnline.toCheckEnable()) {
                                                DefaultServerApiNetworkService.getDahuaSnapshot(mDeviceID) { result ->
                                                    when (result) {
                                                        is Result.Success -> {
                                                            val imgURL = result.data

                                                            if (imgURL.isNotEmpty()) {
                                                                // The URL is stored on the item, so later rebinds
                                                                // and the fullscreen intent reuse it without waiting
                                                                // for a new request.
                                                                item.jpgList = arrayListOf(imgURL)
                                                                // Uses reference equality with the tag: if the
                                                                // holder was rebound to another item, the image is
                                                                // not loaded into it.
                                                                if (holder.itemView.tag === item) holder.loadThumbIntoImageView(item.jpgList)
                                                            }
                                                        }
                                                        is Result.Failure -> {
                                                            // A failed snapshot only logs, and the card keeps
                                                            // its placeholder.
                                                            result.exception.printStackTrace()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        holder.handleUnregister()
                                    }
                                }
                            }
                            // This branch matches the previous one except that it has no online
                            // check, so any registered device with hikvisionCamInfo is asked for a
                            // snapshot.
                            9 -> {

                                holder.enableFullScreen(false)

                                getHikVisionUserToken {

                                    holder.enableFullScreen(true)

                                    if (device.isRegisteredToCloud) {
                                        device.hikvisionCamInfo?.run {
                                            DefaultServerApiNetworkService.getHikvisionSnapshot(deviceSerial) { result ->
                                                when (result) {
                                                    is Result.Success -> {
                                                        val imgURL = result.data

                                                        // An empty URL is ignored, which leaves jpgList and
                                                        // the placeholder as they were.
                                                        if (imgURL.isNotEmpty()) {
                                                            item.jpgList = arrayListOf(imgURL)
                                                            if (holder.itemView.tag === item) holder.loadThumbIntoImageView(item.jpgList)
                                                        }
                                                    }
                                                    is Result.Failure -> {
                                                        result.exception.printStackTrace()
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        holder.handleUnregister()
                                    }
                                }
                            }
                            else -> {
                                // Other IP camera types show the latest capture URL that the
                                // server sent.
                                holder.loadThumbIntoImageView(item.jpgList)
                            }
                        }
                    }
                    is CamDashboardGroup.IRCamGroup -> {
                        // IR cameras always use the server's capture list. This is also what the
                        // enlarge screen receives on tap.
                        holder.loadThumbIntoImageView(item.jpgList)
                    }
                }

                holder.nameTextView.text = item.userTrans

                // The position is captured at bind time. The row's listener scrolls to it first,
                // and then the matching screen opens.
                holder.fullScreenBlock.setOnClickListener {

                    // Expected recyclerView event callback
                    onItemClickListener?.invoke(position, device)

                    navigateToFullscreen(camDashboardGroup, item, device)
                }
            }

            /**
             * Runs successCallback at once if a token is cached in GlobalInfo. Otherwise it
             * fetches one first, and on failure it never calls back.
             */
            private fun getDahuaUserToken(successCallback: ()->Unit) {
                if (GlobalInfo.sDaHuaToken.isEmpty()) {
                    DefaultServerApiNetworkService.getDahuaUserToken { result ->
                        if (result is Result.Success) {
                            val dahuaUserTokenResponse = result.data
                            val token = dahuaUserTokenResponse.userToken
                            val domainAndPort = dahuaUserTokenResponse.currentDomain.split("//")

                            // The token is cached before the SDK init. Even if the init fails,
                            // later binds skip the token request.
                            GlobalInfo.sDaHuaToken = token
                            Business.getInstance()!!.token = token

                            // A domain without "//" makes index 1 throw. That throw is caught
                            // here, and successCallback still runs.
                            try {
                                val initParams = InitParams(MyApplication.getInstance().applicationContext, domainAndPort[1], token)
                                LCOpenSDK_Api.initOpenApi(initParams)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }

                            successCallback()
                        }
                    }
                } else {
                    successCallback()
                }
            }

            /**
             * Same pattern as getDahuaUserToken: the cached token short-circuits, and a failed
             * request never calls back.
             */
            private fun getHikVisionUserToken(successCallback: ()->Unit){
                if (GlobalInfo.sHikVisionToken.isEmpty()) {
                    DefaultServerApiNetworkService.getHikvisionUserToken { result ->
                        if (result is Result.Success) {
                            val data = result.data

                            val accessToken     = data.accessToken
                            val serverNode      = data.areaDomain
                            val apiKey          = data.appKey

                            EZGlobalSDK.showSDKLog(true)
                            EZGlobalSDK.enableP2P(true)
                            EZGlobalSDK.initLib(MyApplication.getInstance() as Application, apiKey)
                            // The token is cached only when the SDK instance exists. Otherwise the
                            // next bind asks for a token again, but successCallback runs either
                            // way.
                            if (EZGlobalSDK.getInstance() != null) {
                                GlobalInfo.sHikVisionToken = accessToken

                                EZGlobalSDK.getInstance().setAccessToken(accessToken)
                                EZGlobalSDK.getInstance().setServerUrl(serverNode, null)

                            }
                            successCallback()
                        }
                    }
                }else{
                    successCallback()
                }
            }

            /**
             * Builds the intent from the group and the device's camType, then starts it from the
             * adapter's context.
             */
            private fun navigateToFullscreen(camDashboardGroup: CamDashboardGroup, item: EventDeviceCaptureLatestGetResponse.CamDashboardItem, device: Device) {

                val intent = when (camDashboardGroup) {
                    is CamDashboardGroup.IPCamGroup -> {
                        // Wraps the device so that its p2PMACID and RTSP URL can be read for the
                        // intents below.
                        val ipCamDevice = IPCamDevice(device)
                        // Camera types: 7 Dahua, 11 Imou, 9 Hikvision, 12 Agora, 10 EZVIZ, 13 Optex, 15 Vesta.
                        when (ipCamDevice.mDevice.camType) {
                            7,
                            11 -> {
                                DahuaDeviceActivity.newDahuaIntent(context, ipCamDevice.mDevice.dahuaCamInfo, ipCamDevice.mDevice.area, ipCamDevice.mDevice.zone)
                            }
                            9 -> {
                                DahuaDeviceActivity.newHikvisionIntent(context, ipCamDevice.mDevice.hikvisionCamInfo, ipCamDevice.mDevice.area, ipCamDevice.mDevice.zone)
                            }
                            12 -> {
                                DahuaDeviceActivity.newAgoraIntent(context, ipCamDevice.p2PMACID, ipCamDevice.mDevice.area, ipCamDevice.mDevice.zone)
                            }
                            10 -> {
                                // Type 10 passes only the camera info, with no area or zone.
                                DahuaDeviceActivity.newEZVIZIntent(context, ipCamDevice.mDevice.hikvisionCamInfo)
                            }
                            13 -> {
                                DahuaDeviceActivity.newOptexIntent(context, ipCamDevice.getmRtspURL(), ipCamDevice.mDevice.area, ipCamDevice.mDevice.zone)
                            }
                            15 -> {
                                DahuaDeviceActivity.newVestaIntent(context, ipCamDevice.mDevice.area, ipCamDevice.mDevice.zone)
                            }
                            else -> {
                                // Types not listed go to the generic detail screen with area, zone
                                // and p2PMACID.
                                IPCamDeviceDetailActivity.newIntent(context, ipCamDevice.mDevice.area, ipCamDevice.mDevice.zone, ipCamDevice.p2PMACID)
                            }
                        }
                    }
                    is CamDashboardGroup.IRCamGroup -> {
                        EventEnlargeActivity.newIntent(context).apply {
                            // The enlarge screen gets every capture URL as an array. An empty
                            // jpgList gives an empty array.
                            putExtra("extra_event_media", item.jpgList.toTypedArray())
                        }
                    }
                }

                context.startActivity(intent)
            }

            /**
             * Looks up the card's views once per holder so that rebinding only changes their
             * content.
             */
            private class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

                val thumbImageView      = itemView.findViewById<ImageView>(R.id.thumb_image_view)
                val fullScreenBlock     = itemView.findViewById<View>(R.id.fullscreen_block)
                val fullScreenImageView = itemView.findViewById<ImageView>(R.id.fullscreen_image_view)
                val nameTextView        = itemView.findViewById<TextView>(R.id.name_text_view)

                /**
                 * Loads only the last URL. For example, ["a", "b"] loads "b". An empty list does
                 * nothing and leaves the placeholder set before.
                 */
                fun loadThumbIntoImageView(jpgList: List<String>) {

                    if (jpgList.isNotEmpty()) {
                        jpgList.lastOrNull()?.let { imgURL ->
                            Picasso.get().cancelRequest(thumbImageView)
                            // Any earlier request is cancelled before the new one. With no
                            // placeholder, the current icon stays until the image arrives, and the
                            // image is cropped to fill the view.
                            Picasso.get().load(imgURL)
                                .noPlaceholder()
                                .fit()
                                .centerCrop()
                                .into(thumbImageView)
                        }
                    }
                }

                /**
                 * Hides the tap target for devices that are not cloud-registered. onBindViewHolder
                 * shows it again on the next bind.
                 */
                fun handleUnregister() {

                    fullScreenBlock.isVisible = false
                }

                /**
                 * The block's enabled state controls taps. The same flag is passed to the image
                 * view's isEnabled helper.
                 */
                fun enableFullScreen(enable: Boolean) {
                    fullScreenBlock.isEnabled = enable
                    fullScreenImageView.isEnabled(enable)
                }
            }

            /**
             * Set by getChildView to scroll the tapped card. It is called before navigation and
             * receives the bind-time position and the device.
             */
            var onItemClickListener: ((Int, Device) -> Unit)? = null
        }
    }
}
