/*
 * Shows the signed-in installer's panels as a searchable list and lets the installer add, edit,
 * back up, delete or log in to a panel. onResume sends two REST requests, one for the installer's
 * profile and one for the panel list, and writes the results into shared LiveData
 * (userInfoLiveData and InstallerPanelDataManager.installerPanelDataListLiveData). Observers on
 * that LiveData fill the header and pass the list through filterPanels, using the current search
 * text, into PanelsRecyclerViewAdapter. Tapping a row stores the panel in
 * InstallerPanelDataManager.currentInstallerPanelData and then does one of two things: it opens an
 * installer-code screen, or it calls installerAccess, saves the returned session into GlobalInfo,
 * fetches the panel provision and starts MainActivity. The views must be bound before observeData
 * registers its observers, and the token must be saved before the provision request reads it.
 */
package com.garlenex.fourSecure.installer.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.helpers.transTimeToDate
import com.garlenex.fourSecure.installer.UserInfo
import com.garlenex.fourSecure.installer.backup.PanelBackupActivity
import com.garlenex.fourSecure.installer.equipment.AddMobileLiteActivity
import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.MobileLiteSettingActivity
import com.garlenex.fourSecure.installer.panelSettings.internetConnection.InternetConnectionActivity
import com.garlenex.fourSecure.installer.power_calculator.PowerCalculatorActivity
import com.garlenex.fourSecure.installer.userInfoLiveData
import com.garlenex.fourSecure.models.FeaturePlan
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.panel.InstallerPanelDataManager
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.server.installer.InstallerAccessResponse
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.webView.WebViewActivity
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.squareup.picasso.Picasso

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The lateinit view fields are assigned by the init methods that onCreateView calls, so they can
 * be read only after onCreateView has run.
 */
class InstallerPanelSelectionFragment : CommandFragment() {
	private lateinit var mUserHeader: View
	private lateinit var mAvatarImageView: ImageView
	private lateinit var mNameTextView: TextView
	private var mSearchBlock: View? = null
	private lateinit var mSearchView: CompatEditText
	private lateinit var mAddPanelImageView: ImageView
	private lateinit var mRefreshImageView: ImageView
	private lateinit var mEmptyListTextView: TextView
	private lateinit var mPanelsRecyclerView: RecyclerView
	private lateinit var mPanelsRecyclerViewAdapter: PanelsRecyclerViewAdapter
	/**
	 * Holds the last text typed into the search box. The list observer filters each new panel list
	 * with it again, so a refresh or delete keeps the installer's current filter.
	 */
	private var mQueryText = ""

	/**
	 * observeData runs last because its observers write to views that the three init calls assign.
	 * initPanelList also seeds the shared list with an empty value before any observer or search
	 * reads it.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val root = inflater.inflate(R.layout.fragment_installer_panel_selection, container, false)

		initUserHeader(root)
		initSearchBlock(root)
		initPanelList(root)
		observeData()

		return root
	}

	/**
	 * Both requests run on every resume, not only on first creation, so returning from the add,
	 * edit or backup screens reloads the profile and the panel list.
	 */
	override fun onResume() {
		super.onResume()
		doGetInstallerInfo()
		doGetInstallerPanel()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		removeObserveData()
	}

	private fun initUserHeader(v: View) {
		mUserHeader = v.findViewById<View>(R.id.user_header).apply {
			setOnClickListener {
				val intent = UserInfoActivity.newIntent(this@InstallerPanelSelectionFragment.context)
				// Does nothing until userInfoLiveData holds the result of doGetInstallerInfo.
				val userInfo = userInfoLiveData.value ?: return@setOnClickListener
				intent.putExtra("avatar_url", userInfo.avatarUrl)
				intent.putExtra("entry_source", "entry_source_installer")
				startNewActivity(false, intent)
			}
		}

		mAvatarImageView = v.findViewById(R.id.avatar_imageView)
		mNameTextView = v.findViewById(R.id.name_text_view)

		// The guide icon becomes visible only when the flavor supplies a URL that
		// URLUtil.isValidUrl accepts. In every other case it keeps the visibility set in the
		// layout. The link opens through ACTION_VIEW, so whichever app handles the URL shows it.
		val guideUrl = FlavorFactory.getFlavorInstance().guideUrl
		if(guideUrl != null && URLUtil.isValidUrl(guideUrl)) {
			v.findViewById<ImageView>(R.id.guide_image_view).run {
				visibility = View.VISIBLE
				setOnClickListener {
					startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl)))
				}
			}
		}

		v.findViewById<View>(R.id.logout_block).run {
			// Only the VestaV2 and ByDemesV2 styles restyle the logout block: the logout icon is
			// swapped, the background becomes transparent and an 18dp right margin is added. The
			// separator is hidden for VestaV2 and shown for ByDemesV2. Other styles keep the
			// layout's defaults.
			if (GlobalInfo.sAppUiStyle is AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
				v.findViewById<View>(R.id.user_header_separator).visibility =
					if (GlobalInfo.sAppUiStyle is AppUiStyle.VestaV2) View.GONE else View.VISIBLE
				v.findViewById<ImageView>(R.id.logout_image_view).apply {
					setImageResource(R.drawable.icon_logout)
				}
				setBackgroundColor(Color.TRANSPARENT)
				// This cast works only while the logout block's parent is a RelativeLayout; any
				// other parent makes it throw ClassCastException. The margin is changed on the
				// existing params object in place.
				val params = (layoutParams as RelativeLayout.LayoutParams)
				params.setMargins(0, 0, UIHelper.mapDPToPixel(18, requireContext()).toInt(), 0)
			}
			setOnClickListener {
				// The host activity must be a SingleFragmentActivity, or this cast throws when
				// logout is tapped.
				UIHelper.showConfirmExitDialog(activity as SingleFragmentActivity)
			}
		}
	}

	private fun initSearchBlock(v: View) {
		mSearchBlock = v.findViewById(R.id.search_block)
		mSearchView = v.findViewById<CompatEditText>(R.id.search_view).apply {
			enableClearInputFeature()
			addTextChangedListener(object : TextWatcher {
				override fun afterTextChanged(s: Editable?) {
				}

				override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
				}

				// Every keystroke filters the full shared list again, not the previous result.
				// Deleting characters therefore widens the results again without a new request.
				override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
					mQueryText = s.toString()
					filterPanels(s.toString())?.run {
						mPanelsRecyclerViewAdapter.setData(this)
						mPanelsRecyclerViewAdapter.notifyDataSetChanged()
					}
				}
			})
			clearFocus()
		}
	}

	/**
	 * Filters panels by name, MAC, IMEI or online/offline text. A query in full MAC format also
	 * matches panels whose MAC without colons starts with it.
	 */
	private fun filterPanels(query: String?): ArrayList<InstallerPanelData>? {

		// A null query returns null, so callers skip updating the adapter. An empty query matches
		// every panel, because contains("") is true for any name.
		query ?: return null

		// The pattern matches, ignoring case, exactly twelve characters: the fixed six-character
		// prefix shown, then six hex digits. Any other query skips the MAC-prefix check below.
		val targetRegex = Regex("(?i)^001d94[a-f0-9]{6}$")

		val isMacFormat = targetRegex.matches(query)

		// The !! depends on initPanelList having set the LiveData to an empty list in
		// onCreateView. That happens before any text change or observer call can reach this line.
		return InstallerPanelDataManager.installerPanelDataListLiveData.value!!.filter {
			// Example: the query "001D94ABCDEF" matches the pattern. The panel MAC
			// "00:1d:94:ab:cd:ef" becomes "001d94abcdef", which starts with "001d94abcdef", so the
			// panel matches even though contains on the colon form would fail.
			val isMacStartWith = it.mac.replace(":", "").lowercase(Locale.getDefault()).run {
				if (isMacFormat) this.startsWith(query.lowercase()) else false
			}
			it.name.contains(query, true) ||
					it.mac.contains(query, true) ||
					isMacStartWith ||
					it.imei.contains(query, true) ||
					if (it.isOnline) {
						getString(R.string.backend_equipment_online).contains(query, true)
					} else {
						getString(R.string.backend_equipment_offline).contains(query, true)
					}
		}.run {
			// The filter also sets the empty-list label, so a search with no hits shows that label
			// even though the list observer had hidden it.
			if (this.isEmpty()) {
				mEmptyListTextView.visibility = View.VISIBLE
			} else {
				mEmptyListTextView.visibility = View.GONE
			}
			// The result is copied into an ArrayList because setData takes an ArrayList; setData
			// then copies the items again into the adapter's own list.
			ArrayList(this)
		}
	}

	private fun initPanelList(v: View) {
		initButtons(v)
		mEmptyListTextView = v.findViewById(R.id.list_empty)
		mPanelsRecyclerView = v.findViewById<RecyclerView>(R.id.panel_list).apply {
			layoutManager = LinearLayoutManager(this@InstallerPanelSelectionFragment.context)
			mPanelsRecyclerViewAdapter = PanelsRecyclerViewAdapter(this@InstallerPanelSelectionFragment).apply {
				adapter = this
			}
		}

		// Replaces any earlier content of the shared list with an empty list. Until
		// doGetInstallerPanel returns, this shows the empty state, and it keeps the non-null
		// assertion in filterPanels valid.
		InstallerPanelDataManager.installerPanelDataListLiveData.value = ArrayList()
	}

	private fun initButtons(v: View) {
		mAddPanelImageView = v.findViewById(R.id.add_panel_button)
		mAddPanelImageView.setOnClickListener {
			// The _GX app type opens a dialog for choosing what to add. Every other app type goes
			// straight to the add-panel screen.
			if (AppType.current == AppType._GX) {
				showAddPanelOptionsDialog()
			} else {
				navigateToInstallerAddPanelActivity()
			}
		}

		mRefreshImageView = v.findViewById(R.id.refresh_panel_button)
		mRefreshImageView.setOnClickListener {
			// The refresh button runs the same request as onResume. Its result reaches the list
			// only through the LiveData observer.
			doGetInstallerPanel()
		}
	}

	private fun showAddPanelOptionsDialog() {
		val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
		// The dialog lists the options in this array's order. The click handler matches the chosen
		// label, not its index.
		val addPanelOptions = arrayOf(getString(R.string.v2_panel), getString(R.string.v2_de_type_mobilelite), getString(R.string.v2_de_type_stcb))

		builder
			.setItems(addPanelOptions) { dialog, which ->
				dialog.dismiss()
				// Choosing the Mobile Lite label or the STCB label opens the same
				// AddMobileLiteActivity. If two labels were localized to the same text, the first
				// matching branch would win.
				when (addPanelOptions[which]) {
					getString(R.string.v2_panel) -> {
						navigateToInstallerAddPanelActivity()
					}

					getString(R.string.v2_de_type_mobilelite), getString(R.string.v2_de_type_stcb) -> {
						navigateToAddMobileLiteActivity()
					}

					else -> {}
				}
			}
		val dialog = builder.create().apply {
			setItemDivider(R.color.spr_pop_menu)
			setCancelable(true)
			setCanceledOnTouchOutside(true)
		}
		mDialogs.add(dialog)
		dialog.show()
	}

	private fun navigateToInstallerAddPanelActivity() {
		startNewActivity(false, InstallerAddPanelActivity.newIntent(context, InstallerAddPanelActivity.Operation.ADD))
	}

	private fun navigateToAddMobileLiteActivity() {
		startNewActivity(false, AddMobileLiteActivity.newIntent(context))
	}

	private fun observeData() {
		// The header is filled only while it is visible. The avatar is loaded inside post, which
		// runs after layout, so the view's width and height are measured before Picasso resizes to
		// them. An empty avatar URL is turned into null, so Picasso shows the no-picture
		// placeholder instead of requesting an empty path.
		userInfoLiveData.observe(viewLifecycleOwner, Observer {
			if (mUserHeader.visibility == View.VISIBLE) {
				mNameTextView.text = it.userId
				mAvatarImageView.post {
					val imgSize = mAvatarImageView.width
					Picasso.get()
							.load(it.avatarUrl.ifEmpty { null })
							.placeholder(R.drawable.icon_group_no_pic)
							.error(R.drawable.icon_group_no_pic)
							.centerCrop()
							.transform(CircleTransform())
							.resize(imgSize, mAvatarImageView.height)
							.into(mAvatarImageView)
				}
			}
		})
		// A null or empty list shows the empty label and hides the RecyclerView, but it leaves the
		// adapter's old rows in place, only hidden. A non-empty list is shown through filterPanels
		// with the saved query, so the search stays in effect after each refresh.
		InstallerPanelDataManager.installerPanelDataListLiveData.observe(viewLifecycleOwner, Observer { list ->
			if (list.isNullOrEmpty()) {
				mEmptyListTextView.visibility = View.VISIBLE
				mPanelsRecyclerView.visibility = View.GONE
			} else {
				mEmptyListTextView.visibility = View.GONE
				mPanelsRecyclerView.visibility = View.VISIBLE

				filterPanels(mQueryText)?.run {
					mPanelsRecyclerViewAdapter.setData(this)
					mPanelsRecyclerViewAdapter.notifyDataSetChanged()
				}

			}
		})
	}

	private fun removeObserveData() {
		userInfoLiveData.removeObservers(this)
		InstallerPanelDataManager.installerPanelDataListLiveData.removeObservers(this)
	}

	companion object {
		/**
		 * Passed as the method argument when doPostBackupOnly is called again after the user
		 * confirms the server's backup prompt. The first attempt sends null.
		 */
		const val METHOD_ACTIVE_BACKUP = "1"
	}

	/**
	 * Keeps its own copy of the rows, filled by setData. Through the fragment reference it opens
	 * dialogs, starts activities and sends requests that refresh the shared panel list.
	 */
	private class PanelsRecyclerViewAdapter(val fragment: InstallerPanelSelectionFragment) : RecyclerView.Adapter<PanelsRecyclerViewAdapter.ViewHolder>() {
		private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val mRootView = itemView.findViewById<View>(R.id.root_view)
			val mPanelNameTextView: TextView = itemView.findViewById(R.id.panel_name_text_view)
			val mPanelMacTextView: TextView = itemView.findViewById(R.id.panel_mac_text_view)


			val multiStatusBlock = itemView.findViewById<View>(R.id.multi_status_block)
			val singleStatusBlock = itemView.findViewById<View>(R.id.single_status_block)
			val offlineTextView = itemView.findViewById<TextView>(R.id.single_icon_offline_text)
			val singleStatusIcon = itemView.findViewById<ImageView>(R.id.single_icon_arm)
			val multiStatusArmTextView = itemView.findViewById<TextView>(R.id.panel_icon_arm_text)
			val multiStatusDisarmTextView = itemView.findViewById<TextView>(R.id.panel_icon_disarm_text)


		}

		/**
		 * Created lazily on the first onCreateViewHolder, from the fragment's context at that
		 * time.
		 */
		private val mLayoutInflater: LayoutInflater by lazy {
			LayoutInflater.from(fragment.context)
		}
		private val mInstallerPanelDataList = ArrayList<InstallerPanelData>()

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			return ViewHolder(mLayoutInflater.inflate(R.layout.login_installer_panel_item, parent, false))
		}

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			val installerPanelData = mInstallerPanelDataList[position]


			holder.mPanelNameTextView.text = installerPanelData.name
			// Panels whose XML version is V11 show their IMEI in the second line; all others show
			// their MAC.
			holder.mPanelMacTextView.text = if (installerPanelData.getPanelXmlVersion() == PanelXmlVersion.V11) {
				// Mobile Lite panels are labelled by IMEI instead of MAC.
				installerPanelData.imei
			} else {
				installerPanelData.mac
			}

			// Returning true consumes the long press, so the click listener does not also fire and
			// start a login.
			holder.mRootView.setOnLongClickListener {
				showOptionsDialog(installerPanelData)
				true
			}

			holder.mRootView.setOnClickListener {
				LogUtils.d("climax.4secure", "Login panel = $installerPanelData")

				// The selected panel is stored in the shared manager before either path runs, so
				// the code-login screen and later screens can read it. Versions whose
				// isNeedInstallerCode is true go to InstallerCodeLoginActivity. Any other version
				// calls installerAccess with the panel's MAC.
				InstallerPanelDataManager.currentInstallerPanelData = installerPanelData
				InstallerPanelDataManager.currentInstallerPanelData?.run {
					if (getPanelXmlVersion().isNeedInstallerCode) {
						fragment.startNewActivity(false, InstallerCodeLoginActivity.newIntent(fragment.context, this))
					} else {
						fragment.doPostInstallerAccess(installerPanelData.mac)
					}
				}

			}

			updatePanelStatus(holder, installerPanelData)
		}

		/**
		 * View holders are reused for different panels, so every status view is hidden first.
		 * updatePanelStatus then shows only the views that fit the panel now bound.
		 */
		private fun clearPanelStatus(holder: ViewHolder) {
			holder.multiStatusBlock.visibility = View.GONE
			holder.singleStatusBlock.visibility = View.GONE
			holder.singleStatusIcon.visibility = View.GONE
			holder.offlineTextView.visibility = View.GONE
		}

		/**
		 * Shows arm/disarm counts, a single status icon or an online/offline label,
		 * depending on the panel's online state and XML version.
		 */
		private fun updatePanelStatus(holder: ViewHolder, panel: InstallerPanelData) {
			// How the status is chosen. Online V6, V8 or V9 panels show the "online" text. Other
			// online versions (except V10 and V11) show status counts or an icon, using the
			// panelStatus map.
			clearPanelStatus(holder)
			if (panel.isOnline) {
				val panelStatus = panel.panelStatus
				when (panel.getPanelXmlVersion()) {
					PanelXmlVersion.V6, PanelXmlVersion.V8, PanelXmlVersion.V9 -> {
						holder.singleStatusBlock.visibility = View.VISIBLE
						holder.offlineTextView.visibility = View.VISIBLE
						holder.offlineTextView.text = UIHelper.getResString(R.string.backend_equipment_online)
					}

					// V10 and V11 show no status block whether they are online or offline. These
					// lines repeat the hiding already done by clearPanelStatus.
					PanelXmlVersion.V10, PanelXmlVersion.V11 -> {
						holder.multiStatusBlock.visibility = View.GONE
						holder.singleStatusBlock.visibility = View.GONE
					}

					else -> {
						// Example: {"arm": 2, "disarm": 1} has two entries, so the multi block
						// shows "2" and "1". {"home": …} has one entry, so the single icon shows
						// the home drawable. An empty map falls through to the "online" text.
						if (panelStatus.size > 1) {
							holder.multiStatusBlock.visibility = View.VISIBLE
							holder.multiStatusArmTextView.text = panelStatus["arm"].toString()
							holder.multiStatusDisarmTextView.text = panelStatus["disarm"].toString()
						} else if (panelStatus.size == 1) {
							holder.singleStatusBlock.visibility = View.VISIBLE
							holder.singleStatusIcon.visibility = View.VISIBLE
							// Only the key of the single entry picks the icon. Any key other than
							// the three listed leaves the icon visible with no new image set here.
							when (panelStatus.keys.first()) {
								"disarm" -> holder.singleStatusIcon.setImageResource(R.drawable.area_disarm)
								"arm" -> holder.singleStatusIcon.setImageResource(R.drawable.area_arm)
								"home" -> holder.singleStatusIcon.setImageResource(R.drawable.area_ome)
							}
						} else {
							holder.singleStatusBlock.visibility = View.VISIBLE
							holder.offlineTextView.visibility = View.VISIBLE
							holder.offlineTextView.text = UIHelper.getResString(R.string.backend_equipment_online)
						}
					}
				}

			} else {
				when (panel.getPanelXmlVersion()) {
					PanelXmlVersion.V10, PanelXmlVersion.V11 -> {
						holder.multiStatusBlock.visibility = View.GONE
						holder.singleStatusBlock.visibility = View.GONE
					}

					else -> {
						holder.singleStatusBlock.visibility = View.VISIBLE
						holder.offlineTextView.visibility = View.VISIBLE
						holder.offlineTextView.text = UIHelper.getResString(R.string.backend_equipment_offline)
					}
				}
			}


		}


		override fun getItemCount(): Int {
			return mInstallerPanelDataList.size
		}

		/**
		 * setData only replaces the list contents. Callers must call notifyDataSetChanged
		 * afterwards, as both call sites in the fragment do.
		 */
		fun setData(installerPanelDataList: ArrayList<InstallerPanelData>) {
			mInstallerPanelDataList.clear()
			mInstallerPanelDataList.addAll(installerPanelDataList)
		}

		/**
		 * Follows the same flow as the fragment's doPostInstallerAccess but stores fewer session
		 * fields: no dealer id, no manual-polling flag and no GPS, router or device-learning
		 * links. It then continues with the adapter's own doGetPanelProvision.
		 */
		private fun doPostInstallerAccess(installerPanelData: InstallerPanelData) {
			fragment.showCommandSentDialog()
			DefaultServerApiNetworkService.installerAccess(installerPanelData.mac) {
				fragment.clearCommandSentDialog()
				when (it) {
					is Result.Success -> {
						(it.data as InstallerAccessResponse).run {
							GlobalInfo.sToken = token
							DefaultServerApiNetworkService.setAuthToken(token)
							GlobalInfo.sMacID = installerPanelData.mac
							GlobalInfo.sUserRole = UserRole.INSTALLER
							// Integer.valueOf throws NumberFormatException if the server's
							// xmlVersion is not a decimal integer.
							GlobalInfo.sXML_Version = Integer.valueOf(xmlVersion)
							GlobalInfo.sFMVersion = fwVersion
							GlobalInfo.sTempertureFormat = temperatureFormat
							GlobalInfo.sWeightFormat = weightFormat
							GlobalInfo.sPanelMaximum = maxPanelsAllowed
							GlobalInfo.sPanelType = type
							GlobalInfo.sTopic = wsTopic
							UrlRepository.addUrlInfo(UrlFunction.INSTALLER_SETTING, settingLink)
							UrlRepository.addUrlInfo(UrlFunction.SCENE, automationSceneLink)
							UrlRepository.addUrlInfo(UrlFunction.RULE, automationRuleLink)
							doGetPanelProvision(GlobalInfo.sFMVersion)
						}
					}

					is Result.Failure -> {
						DialogUtils.showCommonDialog(
							fragment.context,
							if (it.exception is ServerApiNetworkException.PanelUptimeError) {
								fragment.getString(R.string.v2_mg_installer_reuse_panel)
							} else {
								fragment.getString(R.string.v2_mg_installer_code_wrong)
							}
						)
					}
				}
			}
		}

		/**
		 * Reads the provision from a typed result, not raw JSON. The billing notification is
		 * forwarded only when the flavor enables in-app purchase. A failure only closes the
		 * progress dialog, and the user stays on this screen.
		 */
		private fun doGetPanelProvision(version: String) {
			fragment.showCommandSentDialog()
			DefaultServerApiNetworkService.getPanelProvision {
				fragment.clearCommandSentDialog()
				when (it) {
					is Result.Success -> {
						it.data.run {
							GlobalInfo.sFeaturePlan = featurePlan
							GlobalInfo.sServicePlanLevel = servicePlan.level
							GlobalInfo.sIpcamViewTime = servicePlan.streamingPerSession
							GlobalInfo.sIPCamMaximum = servicePlan.totalIPCamAllow
							val billingNotification = if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase()) {
								billingNotification
							} else {
								null
							}
							val intent = MainActivity.newIntentForLogin(fragment.context, version)
							intent.putExtra("billing_notification", billingNotification)
							fragment.startNewActivity(false, intent)
						}
					}

					is Result.Failure -> {

					}
				}
			}
		}

		/**
		 * The option list is built for each panel. Edit is always first and Delete always last.
		 * Backup entries appear only for V3 or V9. The hybrid entries appear only when
		 * isSupportHybridCalculator is true. Internet connection appears only when the flavor flag
		 * is set and the panel is an online V3. Example: an online V3 panel with hybrid support,
		 * under a flavor that shows internet connection, gets 7 entries.
		 */
		fun showOptionsDialog(installerPanelData: InstallerPanelData) {
			val optionList = ArrayList<CharSequence>()
			optionList.add(fragment.getString(R.string.v2_edit))
			if (installerPanelData.getPanelXmlVersion() is PanelXmlVersion.V3 || installerPanelData.getPanelXmlVersion() is PanelXmlVersion.V9) {
				optionList.add(fragment.getString(R.string.v2_panel_backup_only))
				optionList.add(fragment.getString(R.string.v2_panel_backup_restore))
			}
			if (installerPanelData.isSupportHybridCalculator) {
				optionList.add(fragment.getString(R.string.v2_hd_hybrid_calculator))
				optionList.add(fragment.getString(R.string.v2_hd_hybrid_termination))
			}
			if (FlavorFactory.getFlavorInstance().isShowInternetConnection() && installerPanelData.getPanelXmlVersion() is PanelXmlVersion.V3 && installerPanelData.isOnline) {
				optionList.add(fragment.getString(R.string.v2_setting_internet_connection))
			}
			optionList.add(fragment.getString(R.string.v2_delete))
			val optionArray = optionList.toTypedArray()

			val builder = AlertDialog.Builder(fragment.context, R.style.AlertDialogStyle_setting)
					.setItems(optionArray) { dialog, which ->
						dialog.dismiss()
						// Branches match on the label of the chosen entry, so a label must be
						// added to optionList for its branch to be reachable.
						when (optionArray[which]) {
							fragment.getString(R.string.v2_edit) -> {
								when (installerPanelData.getPanelXmlVersion()) {
									// V11 panels are edited in MobileLiteSettingActivity; all
									// other versions open InstallerAddPanelActivity in EDIT mode.
									// Both paths set the current panel and pass it as the
									// "panel_info" extra.
									PanelXmlVersion.V11 -> {
										val intent = MobileLiteSettingActivity.newIntent(fragment.context)
										InstallerPanelDataManager.currentInstallerPanelData = installerPanelData
										InstallerPanelDataManager.currentInstallerPanelData?.run {
											intent.putExtra("panel_info", this)
											fragment.startNewActivity(false, intent)
										}
									}

									else -> {
										val intent = InstallerAddPanelActivity.newIntent(fragment.context, InstallerAddPanelActivity.Operation.EDIT)
										InstallerPanelDataManager.currentInstallerPanelData = installerPanelData
										InstallerPanelDataManager.currentInstallerPanelData?.run {
											intent.putExtra("panel_info", this)
											fragment.startNewActivity(false, intent)
										}
									}
								}
							}

							fragment.getString(R.string.v2_panel_backup_only) -> {
								doPostBackupOnly(installerPanelData.mac)
							}

							fragment.getString(R.string.v2_panel_backup_restore) -> {
								val intent = PanelBackupActivity.newIntent(fragment.context, installerPanelData)
								fragment.startNewActivity(false, intent)
							}

							fragment.getString(R.string.v2_hd_hybrid_calculator) -> {
								// Builds the calculator URL from the path stored under
								// INSTALLER_POWER_CALCULATOR, with the panel id and the current
								// session token added as query parameters.
								val url = "${UrlRepository.getUrlInfo(UrlFunction.INSTALLER_POWER_CALCULATOR)?.path}?id=${installerPanelData.id}&token=${GlobalInfo.sToken}"
								val intent = PowerCalculatorActivity.newIntent(fragment.context, url)
								fragment.startNewActivity(false, intent)
							}

							fragment.getString(R.string.v2_hd_hybrid_termination) -> {
								// Same URL pattern as the power calculator, but uses the
								// bus-termination path and opens in the generic WebViewActivity.
								val url = "${UrlRepository.getUrlInfo(UrlFunction.INSTALLER_BUS_TERMINATION_CALCULATOR)?.path}?id=${installerPanelData.id}&token=${GlobalInfo.sToken}"
								val options = WebViewActivity.WebViewIntentParams(url = url)
								val intent = WebViewActivity.newIntent(fragment.context, options)
								fragment.startNewActivity(false, intent)
							}

							fragment.getString(R.string.v2_setting_internet_connection) -> {
								val intent = InternetConnectionActivity.newIntent(fragment.context, installerPanelData.mac)
								fragment.startNewActivity(false, intent)
							}

							fragment.getString(R.string.v2_delete) -> {
								DialogUtils.showConfirmDeleteDialog(fragment.context) {
									// V11 panels are deleted by IMEI with isIMEI set to true;
									// every other version is deleted by MAC.
									if (installerPanelData.getPanelXmlVersion() == PanelXmlVersion.V11) {
										doDeleteInstallerPanel(installerPanelData.imei, true)
									} else {
										doDeleteInstallerPanel(installerPanelData.mac)
									}
								}
							}
						}
					}
			val dialog = builder.create().apply {
				setItemDivider(R.color.spr_pop_menu)
			}

			fragment.mDialogs.add(dialog)
			dialog.show()
		}

		/**
		 * The first call sends a null method. For codes "055" and "998" the user is asked to
		 * confirm, and a yes calls this method again with METHOD_ACTIVE_BACKUP. It repeats only if
		 * the server returns one of those codes again.
		 */
		private fun doPostBackupOnly(mac: String, method: String? = null) {
			ApiCommandSender(fragment).doPostPanelBackup(mac, method, true, object : ApiCommandSender.OnSendCommandListener {
				override fun onPreExecute() {

				}

				override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
					// A passing check shows the success dialog. Any other response is handled by
					// its "code" field below.
					if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
						DialogUtils.showCommonDialog(
							fragment.requireContext(),
							null,
							fragment.getString(R.string.v2_ok),
							null,
							fragment.getString(R.string.v2_mg_action_command_ok)
						)
					} else {
						val code = responseJsonObject.optString("code")
						val message = responseJsonObject.optString("message")
						when (code) {
							"055" -> {
								// The previous backup's updated_time is formatted with
								// transTimeToDate. It is inserted, together with the MAC, into the
								// already-backed-up message, followed by the confirm question.
								val time = responseJsonObject.getJSONObject("data")
										.optString("updated_time")
								DialogUtils.showCommonDialog(
									fragment.requireContext(),
									null,
									fragment.getString(R.string.v2_yes),
									fragment.getString(R.string.v2_cancel),
									String.format(fragment.getString(R.string.v2_mg_backup_already), mac, time.transTimeToDate()) + "\n " + fragment.getString(R.string.v2_mg_backup_confirm),
									{ doPostBackupOnly(mac, METHOD_ACTIVE_BACKUP) }
								)
							}

							"998" -> {
								DialogUtils.showCommonDialog(
									fragment.requireContext(),
									null,
									fragment.getString(R.string.v2_yes),
									fragment.getString(R.string.v2_cancel),
									fragment.getString(R.string.v2_mg_backup_confirm),
									{ doPostBackupOnly(mac, METHOD_ACTIVE_BACKUP) }
								)
							}

							"051" -> {
								// Code "051" shows the offline-backup message with only an OK
								// button and no retry.
								DialogUtils.showCommonDialog(
									fragment.requireContext(),
									null,
									fragment.getString(R.string.v2_ok),
									null,
									fragment.getString(R.string.v2_mg_backup_offline_error)
								)
							}

							else -> {
								DialogUtils.showCommonDialog(
									fragment.requireContext(),
									null,
									fragment.getString(R.string.v2_ok),
									null,
									fragment.getString(R.string.v2_mg_command_error)
								)
							}
						}
					}
				}

				override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
					val error = ErrorHandler.getErrorResponse(volleyError, command)
					DialogUtils.showCommonDialog(
						fragment.requireContext(),
						null,
						fragment.getString(R.string.v2_ok),
						null,
						if (error?.code == "008") {
							error.message
						} else {
							fragment.getString(R.string.v2_mg_command_error)
						}
					)
				}
			})
		}

		private fun doDeleteInstallerPanel(panelMac: String, isIMEI: Boolean? = false) {
			// A blank MAC or IMEI returns at once and sends no request.
			if (panelMac.isBlank()) return
			ApiCommandSender(fragment).doDeleteCommand(
				HomePortalCommands.INSTALLER_PANEL_DELETE,
				arrayListOf(panelMac),
				isIMEI,
				object : ApiCommandSender.OnSendCommandListener {
					override fun onPreExecute() {
						fragment.showCommandSentDialog()
					}

					override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
						fragment.clearCommandSentDialog()
						if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
							// After a successful delete the whole list is fetched again. The
							// shared LiveData observer then redraws the rows with the current
							// filter.
							fragment.doGetInstallerPanel()
						}
					}

					override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
						fragment.clearCommandSentDialog()
					}
				}
			)
		}
	}

	/**
	 * Missing fields become empty strings, and date_format becomes 0. The result goes into
	 * userInfoLiveData, which both the header observer and the header click handler read.
	 */
	private fun doGetInstallerInfo() {
		val command = HomePortalCommands.INSTALLER_INFO_GET
		val jsonObject = JSONObject()
		sendRESTCommand(
			command,
			GlobalInfo.sToken,
			jsonObject,
			object : VolleyResponseListener(this@InstallerPanelSelectionFragment, true) {
				override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
					if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
						val data = responseJsonObject.getJSONObject("data")
						val userInfo = UserInfo(
							data.optString("user_id", ""),
							data.optString("name", ""),
							data.optString("email", ""),
							data.optString("phone", ""),
							data.optString("avatar", ""),
							data.optInt("date_format", 0)
						)
						userInfoLiveData.value = userInfo
					}
				}
			},
			object : VolleyErrorListener(this@InstallerPanelSelectionFragment, true, command) {
				override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
				}
			},
			true,
			null
		)
	}

	private fun doGetInstallerPanel() {
		val command = HomePortalCommands.INSTALLER_PANEL_GET
		val jsonObject = JSONObject()
		// The request's type follows the same app-type split as the add button: "medical" for _GX,
		// "security" for every other app type.
		if (AppType.current == AppType._GX) {
			jsonObject.put("type", "medical")
		} else {
			jsonObject.put("type", "security")
		}
		sendRESTCommand(
			command,
			GlobalInfo.sToken,
			jsonObject,
			object : VolleyResponseListener(this@InstallerPanelSelectionFragment, true) {
				override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
					if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
						// Each array element is parsed by the InstallerPanelData constructor. The
						// new list replaces the shared value as a whole, so an empty array shows
						// the empty state.
						val dataArray: JSONArray = responseJsonObject.getJSONArray("data")
						val panelList = ArrayList<InstallerPanelData>()
						for (i in 0 until dataArray.length()) {
							panelList.add(InstallerPanelData(dataArray.getJSONObject(i)))
						}
						InstallerPanelDataManager.installerPanelDataListLiveData.value = panelList
					}
				}
			},
			object : VolleyErrorListener(this@InstallerPanelSelectionFragment, true, command) {
				override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
				}
			},
			true,
			null
		)
	}

	/**
	 * Stores the whole installer session in GlobalInfo from the access response. The token has to
	 * be saved before doGetPanelProvision runs, because that request sends GlobalInfo.sToken.
	 */
	private fun doPostInstallerAccess(mac: String) {
		showCommandSentDialog()
		DefaultServerApiNetworkService.installerAccess(mac) {
			clearCommandSentDialog()
			when (it) {
				is Result.Success -> {
					(it.data as InstallerAccessResponse).run {
						GlobalInfo.sToken = token
						DefaultServerApiNetworkService.setAuthToken(token)
						GlobalInfo.sMacID = mac
						GlobalInfo.sUserRole = UserRole.INSTALLER
						// Integer.valueOf throws NumberFormatException if xmlVersion is not a
						// decimal integer.
						GlobalInfo.sXML_Version = Integer.valueOf(xmlVersion)
						GlobalInfo.sFMVersion = fwVersion
						GlobalInfo.sTempertureFormat = temperatureFormat
						GlobalInfo.sWeightFormat = weightFormat
						GlobalInfo.sPanelMaximum = maxPanelsAllowed
						GlobalInfo.sPanelType = type
						GlobalInfo.sDealerId = dealerId
						GlobalInfo.sTopic = wsTopic
						GlobalInfo.sIsDeviceStatusManualPooling = isDeviceStatusManualPooling
						UrlRepository.addUrlInfo(UrlFunction.INSTALLER_SETTING, settingLink)
						UrlRepository.addUrlInfo(UrlFunction.SCENE, automationSceneLink)
						UrlRepository.addUrlInfo(UrlFunction.RULE, automationRuleLink)
						UrlRepository.addUrlInfo(UrlFunction.GPS_EVENT_HISTORY, gpsEventHistoryLink)
						UrlRepository.addUrlInfo(UrlFunction.CUDY_ROUTER, cudyRouterLink)
						UrlRepository.addUrlInfo(UrlFunction.INSTALLER_DEVICE_LEARNING, deviceLearningLink)
						// The firmware version just stored is passed on, and doGetPanelProvision
						// forwards it to MainActivity.newIntentForLogin.
						doGetPanelProvision(GlobalInfo.sFMVersion)
					}
				}

				is Result.Failure -> {
					DialogUtils.showCommonDialog(
						requireContext(),
						if (it.exception is ServerApiNetworkException.PanelUptimeError) {
							getString(R.string.v2_mg_installer_reuse_panel)
						} else {
							getString(R.string.v2_mg_installer_code_wrong)
						}
					)
				}
			}
		}
	}

	/**
	 * After a passing check, the values parsed before any JSONException remain set in GlobalInfo
	 * and the billing notification becomes null, but MainActivity is started in every case.
	 * Missing service-plan keys fall back to "0", "3" and "8". The feature plan is replaced only
	 * when one is parsed.
	 */
	private fun doGetPanelProvision(version: String) {
		val command = HomePortalCommands.PANEL_PROVISION_GET
		val jsonObject = JSONObject()
		sendRESTCommand(
			command,
			GlobalInfo.sToken,
			jsonObject,
			object : VolleyResponseListener(this@InstallerPanelSelectionFragment, true) {
				override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
					if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
						val billingNotification: BillingData.Notification? = try {
							GlobalInfo.sFeatureCombination = FeaturePlan.getFeatureCombination(responseJsonObject)
							val featurePlan = FeaturePlan.getFeaturePlan(responseJsonObject)
							if (featurePlan != null) {
								GlobalInfo.sFeaturePlan = featurePlan
							}
							val data = responseJsonObject.getJSONObject("data")
							val servicePlan = data.getJSONObject("service_plan")
							GlobalInfo.sServicePlanLevel = servicePlan.optString("level", "0")
							GlobalInfo.sIpcamViewTime = servicePlan.optString("streaming_per_session", "3")
							GlobalInfo.sIPCamMaximum = servicePlan.optString("total_ipcam_allow", "8")
							if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase()) {
								// When in-app purchase is enabled but "notification" is missing,
								// getJSONObject throws. The catch then sets the billing
								// notification to null, but the service-plan values already stored
								// stay in place.
								val notification = data.getJSONObject("notification")
								BillingData.Notification(
									notification.optString("status", ""),
									notification.optString("checked", "0"),
									notification.optString("expires_date", "")
								)
							} else {
								null
							}
						} catch (e: JSONException) {
							e.printStackTrace()
							null
						}
						val intent = MainActivity.newIntentForLogin(this@InstallerPanelSelectionFragment.context, version)
						intent.putExtra("billing_notification", billingNotification)
						this@InstallerPanelSelectionFragment.startNewActivity(false, intent)
					}
				}
			},
			object : VolleyErrorListener(this@InstallerPanelSelectionFragment, true, command) {
				override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
				}
			},
			true,
			null
		)
	}

	/**
	 * Both drawables must be BitmapDrawables, or a cast throws. == on Bitmap compares object
	 * identity, so the result is true only when both hold the same Bitmap instance; pixels are not
	 * compared.
	 */
	private fun Drawable.isSameAs(context: Context, resourceId: Int): Boolean {
		val a = (this as BitmapDrawable).bitmap
		val b = (ResourcesCompat.getDrawable(context.resources, resourceId, context.theme) as BitmapDrawable).bitmap
		return a == b
	}
}
