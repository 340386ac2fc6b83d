/*
 * Shows the signed-in user's panels as a searchable two-column grid under an optional user header,
 * and passes user actions to a presenter that onCreate builds from an interactor and a router. The
 * presenter answers through the contract View methods, which fill the grid, show user info and
 * open the favorite, image, rename and delete dialogs. Opening a panel's options records its
 * adapter position and PanelInfo. onActivityResult later reads both to save a captured or chosen
 * image for that panel and redraw its cell. The rename dialog is kept in a field so the presenter
 * can close it after a submit.
 */
package com.garlenex.fourSecure.login.panelselect

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.BitmapUtils
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.maxLength
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.squareup.picasso.Picasso

import java.io.IOException
import java.lang.ref.WeakReference

class PanelSelectionFragment :
        BaseFragment<PanelSelectionContract.Presenter>(), PanelSelectionContract.View, BackPressedFragment {

    /**
     * Log tag taken from the runtime class name. It is used only when loading a gallery image
     * fails.
     */
    private val TAG = javaClass.simpleName

    private lateinit var userHeaderBlock: View
    private lateinit var userAvatarImageView: ImageView
    private lateinit var nameTextView: TextView
    private lateinit var logoutImageView: ImageView

    private lateinit var searchView: CompatEditText
    private lateinit var panelRecyclerView: RecyclerView
    lateinit var panelsAdapter: PanelListAdapter
    /**
     * Adapter position of the panel whose options were opened last, or -1 before that.
     * onActivityResult uses it to find the cell's view holder and to notify that item once the
     * image is saved.
     */
    var selectedPanelPosition = -1
    /**
     * Panel paired with selectedPanelPosition. While it is null, onActivityResult returns before
     * saving anything.
     */
    private var selectedPanelInfo: PanelInfo? = null

    /**
     * The open rename dialog, kept so dismissEditPanelNameDialog can close it. It is null when no
     * rename dialog was shown or after it was dismissed.
     */
    private var renameDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built here, before onCreateView, so the listeners and contract calls
        // made during view creation find it. The fragment serves as both the view and the router
        // target.
        presenter = (
                PanelSelectionPresenter(this,
                        PanelSelectionInteractor(SharedPreferencesHelper(requireContext()), DefaultServerApiNetworkService),
                        PanelSelectionRouter(this))
        )
        presenter?.onCreate()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_panel_selection, container, false)

        userHeaderBlock = view.findViewById(R.id.user_header)
        userAvatarImageView = view.findViewById(R.id.avatar_imageView)
        nameTextView = view.findViewById(R.id.name_text_view)
        logoutImageView = view.findViewById(R.id.logout_image_view)

        // The search field and grid are set up before presenter.onCreateView. A contract call made
        // from there, such as updatePanelAdapter, would otherwise touch an uninitialised lateinit
        // field and throw.
        initSearchView(view)
        initPanelRecyclerView(view)

        // Header styling is applied only for the two V2 styles. Other styles keep the layout's
        // defaults.
        if (GlobalInfo.sAppUiStyle is AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
            initUserHeader(view)
        }

        presenter?.onCreateView()
        return view
    }

    override fun onResume() {
        super.onResume()
        // User info and panels are reloaded on every resume, not only when the fragment is first
        // created.
        presenter?.getUserInfo()
        presenter?.getPanels()
    }

    override fun onBackKeyPressed() {
        presenter?.onBackKeyPressed()
    }

    private fun initUserHeader(view: View) {
        // Only VestaV2 and ByDemesV2 reach this method, so the separator is hidden for VestaV2 and
        // shown for ByDemesV2.
        view.findViewById<View>(R.id.user_header_separator).visibility =
                if (GlobalInfo.sAppUiStyle is AppUiStyle.VestaV2) View.GONE else View.VISIBLE
        val logoutView: View = view.findViewById(R.id.logout_block)
        logoutImageView.setImageResource(R.drawable.icon_logout)
        logoutView.setBackgroundColor(Color.TRANSPARENT)
        (logoutView.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0,
                UIHelper.mapDPToPixel(18, requireContext()).toInt(), 0)
    }

    private fun initSearchView(view: View) {
        searchView = view.findViewById(R.id.search_view)
        searchView.enableClearInputFeature()
        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change sends the whole current query text to the presenter for filtering. A
                // null sequence is skipped.
                s?.let { presenter?.onFilterPanels(it.toString()) }
            }
        })
    }

    private fun initPanelRecyclerView(view: View) {
        panelRecyclerView = view.findViewById(R.id.panel_list)
        panelRecyclerView.setHasFixedSize(true)
        // Two columns in a vertical grid, so panels fill left to right and then row by row.
        panelRecyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        // no item animations while the filtered list is replaced
        panelRecyclerView.itemAnimator = null
        panelsAdapter = PanelListAdapter(requireContext())
        // Whether the add tile is offered depends on the flavor's isShowNewUser.
        panelsAdapter.setCanAddPanel(FlavorFactory.getFlavorInstance().isShowNewUser())
        panelsAdapter.setOnItemClickListener(object : PanelListAdapter.OnItemClickListener {
            override fun onClick(panelInfo: PanelInfo) {
                presenter?.onPanelClick(panelInfo)
            }

            override fun onOptionsClick(position: Int, panelInfo: PanelInfo) {
                // Position and panel are stored before the presenter is called. The image-change
                // flow ends in onActivityResult, which has no other way to know which panel was
                // chosen.
                selectedPanelPosition = position
                selectedPanelInfo = panelInfo
                presenter?.onPanelOptionsClick(panelInfo)
            }

            override fun onAddClick() {
                presenter?.onAddPanelClick()
            }
        })
        // The grid starts empty until the panel list comes back through updatePanelAdapter.
        panelsAdapter.submitList(emptyList())
        panelRecyclerView.adapter = panelsAdapter
    }

    // MARK: - Contract Set-Up View
    override fun setupView() {
        super.setupView()
        userHeaderBlock.setOnClickListener {
            presenter?.onUserHeaderClick()
        }
        logoutImageView.setOnClickListener {
            presenter?.onLogoutClick()
        }
    }

    // MARK: - Contract View
    override fun updateUserInfoViews(userInfo: UserInfo) {
        // The header shows the user ID as the name.
        nameTextView.text = userInfo.mUserID
        Picasso.get()
                .load(userInfo.mAvatarUrl?.ifEmpty { null })
                .placeholder(R.drawable.icon_group_no_pic)
                .error(R.drawable.icon_group_no_pic)
                .centerCrop()
                .transform(CircleTransform())
                .resize(userAvatarImageView.width, userAvatarImageView.height)
                .into(userAvatarImageView)
    }

    override fun updatePanelAdapter(panelInfoList: List<PanelInfo>) {
        // toMutableList always makes a new list, so the adapter never holds the presenter's own
        // list instance.
        panelsAdapter.submitList(panelInfoList.toMutableList())
    }

    override fun showConfirmExitDialog() {
        // The host activity has to be a SingleFragmentActivity, or this cast throws.
        UIHelper.showConfirmExitDialog(activity as SingleFragmentActivity)
    }

    override fun showAddHintDialog(isSubscriptionMaximum: Boolean) {
        // true selects the "no subscription available" message and false the "max limit reached"
        // one.
        val msg: String = if (isSubscriptionMaximum) {
            getString(R.string.v2_mg_iap_no_subscription_available)
        } else {
            getString(R.string.v2_mg_max_limit_reached)
        }
        DialogUtils.showCommonDialog(requireContext(), msg)
    }

    @SuppressLint("InflateParams")
    override fun showPanelOptionsDialog(panelInfo: PanelInfo) {
        val options = mutableListOf<String>()
        // The menu is built per panel. Example: a favorite panel ("1") that is not master, or
        // whose flavor can't rename, gives [reset favorite, change image, delete]. A non-favorite
        // master panel on a renaming flavor gives [set favorite, change image, rename, delete].
        options.add(if (panelInfo.favorite == "1") {
            getString(R.string.v2_samp_reset_favorite)
        } else {
            getString(R.string.v2_samp_set_favorite)
        })
        options.add(getString(R.string.v2_setting_change_image))
        if (FlavorFactory.getFlavorInstance().isSupportEditEquipmentName() &&
                panelInfo.master == "1") {
            options.add(getString(R.string.v2_rename))
        }
        options.add(getString(R.string.v2_delete))

        val builder = AlertDialog.Builder(requireContext(), R.style.PanelOptionsDialog)

        val customTitle = layoutInflater.inflate(R.layout.dialog_panel_options_title, null, false).apply {
            findViewById<TextView>(R.id.alertTitle).text = panelInfo.name
        }
        builder.setCustomTitle(customTitle)

        builder.setItems(options.toTypedArray()) { dialogInterface, which ->
            dialogInterface.dismiss()

            // The choice is matched by its label rather than its index, because the rename entry
            // shifts the positions of the entries after it.
            when (options[which]) {
                getString(R.string.v2_samp_set_favorite) -> {
                    // The panel's mac identifies it to the presenter, with true to set it as
                    // favorite and false to clear it.
                    presenter?.onDialogSetAsFavoriteClick(panelInfo.mac, true)
                }
                getString(R.string.v2_samp_reset_favorite) -> {
                    presenter?.onDialogSetAsFavoriteClick(panelInfo.mac, false)
                }
                getString(R.string.v2_setting_change_image) -> {
                    presenter?.onDialogChangeImageClick()
                }
                getString(R.string.v2_rename) -> {
                    presenter?.onDialogRenameClick(panelInfo)
                }
                getString(R.string.v2_delete) -> {
                    presenter?.onDialogDeleteClick(panelInfo)
                }
            }
        }
        val dialog = builder.create()
        val listView = dialog.getListView()
        listView.divider = ColorDrawable(requireContext().getColor(R.color.spr_pop_menu)) // set color
        listView.dividerHeight = 1 // set height
        listView.setFooterDividersEnabled(false)
        listView.overscrollFooter = ColorDrawable(Color.TRANSPARENT)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun showChangeImageOptionsDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        val options: MutableList<String> = mutableListOf()
        options.add(UIHelper.getResString(R.string.v2_ha_room_take_a_photo))
        options.add(UIHelper.getResString(R.string.v2_ha_room_choose_from_gallery))
        builder.setItems(options.toTypedArray()) { dialogInterface, which ->
            dialogInterface.dismiss()
            when (options[which]) {
                getString(R.string.v2_ha_room_take_a_photo) -> {
                    // On a device with no camera, picking "take a photo" closes the dialog and
                    // does nothing else.
                    if (!hadCameraFeature()) return@setItems
                    // Without the permission this tap only asks for it; request code PERMISSION_REQUEST_CAMERA has to
                    // match the code handled when the result arrives.
                    if (!hadCameraPermission()) {
                        requestCameraPermission()
                        return@setItems
                    }
                    // This point is reached only when a camera exists and the permission is
                    // already granted.
                    presenter?.onDialogTakePhotoClick()
                }
                getString(R.string.v2_ha_room_choose_from_gallery) -> {
                    presenter?.onDialogChoosePhotoClick()
                }
            }
        }
        builder.create().also {
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
            it.show()
        }
    }

    private fun hadCameraFeature(): Boolean {
        return requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    private fun hadCameraPermission(): Boolean {
        return PermissionUtils.isGranted(WeakReference(requireContext()), Manifest.permission.CAMERA)
    }

    private fun requestCameraPermission() {
        PermissionUtils.requestPermissions(WeakReference(requireActivity()), arrayListOf(Manifest.permission.CAMERA), Constants.PERMISSION_REQUEST_CAMERA)
    }

    /**
     * Public, so it can be called from outside the fragment. It only forwards the granted camera
     * permission to the presenter.
     */
    fun onCameraPermissionGranted() {
        presenter?.onCameraPermissionGranted()
    }

    @SuppressLint("InflateParams")
    override fun showEditPanelNameDialog(panelInfo: PanelInfo) {
        val inflater = layoutInflater
        val customDialogView = inflater.inflate(R.layout.dialog_edit_panel_name, null, false)
        val buttonSubmit: Button = customDialogView.findViewById(R.id.submit_button)
        val buttonCancel: Button = customDialogView.findViewById(R.id.cancel_button)

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(customDialogView)
        val dialog: AlertDialog = builder.create()
        // The input field is wired in the show listener. The watcher is added before setText, so
        // prefilling with the panel name already runs the check: a blank or null name leaves
        // Submit disabled and shows the error text.
        dialog.setOnShowListener { dialogInterface: DialogInterface? ->
            val errorMessage: TextView = customDialogView.findViewById(R.id.equipment_name_input_error_text_view)
            val editText = customDialogView.findViewById<EditText>(R.id.equipment_name_edit_text)
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(title: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Whitespace-only text counts as blank. For example, "  " disables Submit and
                    // tints the field with the error color, while "Home" enables it and clears the
                    // tint.
                    if (!title.isNullOrBlank()) {
                        buttonSubmit.isEnabled = true
                        errorMessage.visibility = View.GONE
                        UIHelper.setColorFilter(editText, null)
                    } else {
                        buttonSubmit.isEnabled = false
                        errorMessage.visibility = View.VISIBLE
                        UIHelper.setColorFilter(editText, R.color.input_field_error)
                    }
                }
            })
            editText.maxLength(30)
            editText.setText(panelInfo.name)
            editText.requestFocus()
            UIHelper.showSoftKeyboard(requireActivity(), editText)
            buttonSubmit.setOnClickListener {
                // Submitting does not close the dialog itself. It closes only through
                // dismissEditPanelNameDialog, or by cancel or an outside tap.
                presenter?.onDialogRenameSubmitClick(panelInfo.mac, editText.text.toString())
            }
        }
        buttonCancel.setOnClickListener {
            // Cancel is also routed through the presenter instead of dismissing the dialog here.
            presenter?.onDialogRenameCancelClick()
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Stored after show so the presenter can close this exact instance later.
        renameDialog = dialog
    }

    override fun dismissEditPanelNameDialog() {
        // Safe to call when no dialog is open. Clearing the field lets the dialog be released and
        // makes repeated calls do nothing.
        renameDialog?.dismiss()
        renameDialog = null
    }

    override fun showConfirmSubscriptionDialog(panelInfo: PanelInfo) {
        // The message joins the subscription warning, the general delete confirmation and the
        // panel name, separated by blank lines.
        var warningMsg = getString(R.string.v2_mg_iap_confirm_active_subscription_delete)
        warningMsg += "\n\n" + getString(R.string.v2_mg_confirm_delete)
        warningMsg += "\n\n" + getString(R.string.v2_panel) + ": " + panelInfo.name
        DialogUtils.showCommonDialog(context = requireContext(), negativeString = getString(R.string.v2_cancel), positiveString = getString(R.string.v2_delete), message = warningMsg,
                confirmCallback = {
                    showDeleteConfirmDialog(panelInfo)
                })
    }

    override fun showDeleteConfirmDialog(panelInfo: PanelInfo) {
        // The single-item case is checked before the master case. For example, a master panel that
        // is the adapter's only item gets the "all bindings" warning, not the master-account one.
        var warningMsg = if (panelsAdapter.itemCount == 1) {
            getString(R.string.v2_mg_confirm_all_panel_binding_delete) + "\n\n" +
                    getString(R.string.v2_mg_confirm_delete)
        } else if (panelInfo.master == "1") {
            getString(R.string.v2_mg_confirm_master_account_delete) + "\n\n" +
                    getString(R.string.v2_mg_confirm_delete)
        } else {
            getString(R.string.v2_mg_confirm_delete)
        }
        warningMsg += "\n\n" + getString(R.string.v2_panel) + ": " + panelInfo.name
        DialogUtils.showCommonDialog(context = requireContext(), negativeString = getString(R.string.v2_cancel), positiveString = getString(R.string.v2_delete), message = warningMsg,
                confirmCallback = {
                    presenter?.onDialogDeleteSubmitClick(panelInfo)
                })
    }

    override fun showPanelSuspendedDialog() {
        showErrorMessageDialog(getString(R.string.v2_mg_login_service_suspend))
    }

    override fun showRenameValidationErrorToast(message: String) {
        super.showToast(message)
    }

    /**
     * Lets the presenter resolve string resources through the view.
     */
    override fun getResString(resId: Int): String {
        return getString(resId)
    }

    companion object {
        fun newInstance(): PanelSelectionFragment = PanelSelectionFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than OK, such as a cancelled camera or gallery, is ignored.
        if (resultCode != Activity.RESULT_OK) return

        // Request code 0 reads a Bitmap from the "data" extra. Code 1 decodes the image at the
        // returned URI. Any other code gives null, and nothing is saved.
        val bitmap = when (requestCode) {
            0 -> { // crop from camera
                if (data == null) return
                data.extras?.let { it.get("data") as? Bitmap }
            }
            1 -> { // crop from gallery
                if (data == null) return
                try {
                    val selectedImageUri = data.data ?: return
                    MediaStore.Images.Media.getBitmap(requireContext().contentResolver, selectedImageUri)
                } catch (e: IOException) {
                    Log.e(TAG, "", e)
                    null
                }
            }
            else -> null
        }

        if (bitmap != null) {
            val bm = bitmap
            // Each missing piece (no selected panel, a null mac, or a cell that is not currently
            // laid out) ends the method silently and discards the picked image.
            val panel = selectedPanelInfo ?: return
            val macAddress = panel.mac ?: return
            val viewHolder = panelRecyclerView.findViewHolderForAdapterPosition(selectedPanelPosition)
            if (viewHolder !is PanelListAdapter.ViewHolder) return
            // The bitmap is scaled to the icon view's current pixel size and saved for the panel's
            // mac.
            presenter?.scaleBitmapAndSaveIntoStorage(bm,
                    viewHolder.iconImageView.width, viewHolder.iconImageView.height, macAddress,
                    object : BitmapUtils.OnSavedListener {
                        override fun onSuccess(path: String) {
                            // The source bitmap is recycled only after a successful save. The cell
                            // is then notified so it redraws with the new image.
                            bm.recycle()
                            panelsAdapter.notifyItemChanged(selectedPanelPosition)
                        }
                    })
        }
    }

    // compares the bitmap of a drawable with that of a drawable resource
    private fun isSameAs(source: Drawable, context: Context, @DrawableRes sampleId: Int): Boolean {
        val other: Drawable? = ResourcesCompat.getDrawable(context.resources, sampleId, context.theme)
        return (source as BitmapDrawable).bitmap ==
                (other as BitmapDrawable).bitmap
    }
}
