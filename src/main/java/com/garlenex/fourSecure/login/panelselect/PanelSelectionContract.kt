/*
 * Declares the four roles of the panel selection screen, where a signed-in user lists panels,
 * filters them, opens one, marks favorites, renames, deletes, changes a panel picture and logs
 * out. The View forwards taps to the Presenter and gets list, dialog and toast updates back. The
 * Presenter asks the Interactor for server and storage work and asks the Router for screen changes
 * and picture intents. Server calls report through a callback that takes a Result of either the
 * data or a NetworkException, except panel deletion, which takes a pair of Volley listeners.
 */
package com.garlenex.fourSecure.login.panelselect

import android.graphics.Bitmap

import com.android.volley.Response
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.helpers.BitmapUtils
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.Provision
import com.garlenex.fourSecure.models.server.UserLoginData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface PanelSelectionContract {
    /**
     * Receives every user action from the View; dialog callbacks identify a panel either by its
     * whole PanelInfo or by its MAC string alone.
     */
    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun getUserInfo()

        fun getPanels()

        fun onFilterPanels(query:String)

        fun onPanelClick(panelInfo: PanelInfo)

        fun onAddPanelClick()

        fun onPanelOptionsClick(panelInfo: PanelInfo)

        fun onDialogSetAsFavoriteClick(panelMac: String, isFavorite: Boolean)

        fun onDialogRenameClick(panelInfo: PanelInfo)

        fun onDialogRenameSubmitClick(panelMac: String, inputText: String)

        fun onDialogRenameCancelClick()

        fun onDialogChangeImageClick()

        fun onDialogChoosePhotoClick()

        fun onDialogTakePhotoClick()

        fun onCameraPermissionGranted()

        fun onDialogDeleteClick(panelInfo: PanelInfo)

        fun onDialogDeleteSubmitClick(panelInfo: PanelInfo)
        /**
         * Takes the target size and the panel MAC, which the Interactor combines with the user ID
         * to name the stored file; the listener is told the saved path.
         */
        fun scaleBitmapAndSaveIntoStorage(
                bitmap: Bitmap,
                width: Int,
                height: Int,
                panelMac: String,
                onSavedListener: BitmapUtils.OnSavedListener
        )
        fun onLogoutClick()
        fun onCreateView()
        fun onBackKeyPressed()
        fun onUserHeaderClick()
    }

    interface View : BaseContract.View<Presenter> {
        fun getResString(resId: Int): String

        fun updateUserInfoViews(userInfo: UserInfo)

        fun updatePanelAdapter(panelInfoList: List<PanelInfo>)

        fun showPanelOptionsDialog(panelInfo: PanelInfo)

        fun showEditPanelNameDialog(panelInfo: PanelInfo)

        fun showRenameValidationErrorToast(message: String)

        fun dismissEditPanelNameDialog()

        fun showChangeImageOptionsDialog()

        fun showDeleteConfirmDialog(panelInfo: PanelInfo)
        fun showConfirmExitDialog()
        fun showAddHintDialog(isSubscriptionMaximum: Boolean)
        fun showConfirmSubscriptionDialog(panelInfo: PanelInfo)
        fun showPanelSuspendedDialog()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun getUserInfo(
                responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

        fun getPanels(
                responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

        fun panelLogin(
                panelInfo: PanelInfo,
                responseCallback: (Result<UserLoginData, NetworkException>) -> Unit
        )

        fun getPanelProvision(responseCallback: (Result<Provision, NetworkException>) -> Unit)

        fun setFavoritePanel(
                panelMac: String,
                isFavorite: Boolean,
                responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )

        fun renamePanel(
                panelMac: String,
                newName: String,
                responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )
        /**
         * Unlike the other server calls, deletion reports success and failure through separate
         * Volley listeners instead of a single Result callback.
         */
        fun deletePanel(
                panelInfo: PanelInfo,
                listener: Response.Listener<JSONObject>,
                errorListener: Response.ErrorListener
        )
        fun setDefaultServerApiNetworkServiceToken(token: String)
        /**
         * Records in local preferences which panel MAC belongs to the given user name.
         */
        fun putPanelMacByUserID(userName: String, panelMac: String)
        fun scaleBitmapAndSaveIntoStorage(
                bitmap:Bitmap,
                width:Int,
                height:Int,
                panelMac:String,
                onSavedListener: BitmapUtils.OnSavedListener)
        /**
         * Clears what the device keeps for the panel; the server record is removed separately by
         * deletePanel.
         */
        fun deleteLocalData(panelInfo: PanelInfo)
        }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun navigateToUserInfoActivity(avatarUrl: String)
        fun navigateToRegisterUserActivity()
        /**
         * billingNotification defaults to null, so callers without a billing notice can pass only
         * fmVersion.
         */
        fun navigateToMainActivity(fmVersion : String, billingNotification: BillingData.Notification? = null)
        fun sendGalleryIntent()
        fun dispatchTakePictureIntent()
        fun onTokenExpired()
    }
}
