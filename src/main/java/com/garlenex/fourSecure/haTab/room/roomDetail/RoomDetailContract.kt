/*
 * Declares the parts of the room detail screen and how they talk to each other. The presenter
 * takes the view's clicks, permission results and picked bitmaps. It asks the interactor for the
 * room's devices, cached images and uploads, then drives the view and router with the results.
 * Results that come later arrive through callbacks or a DataCenter listener. The interactor's
 * output interface adds no members.
 */
package com.garlenex.fourSecure.haTab.room.roomDetail

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import com.android.volley.NetworkResponse
import com.android.volley.VolleyError
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.Room
import com.garlenex.fourSecure.ui.base.BaseContract

import java.util.ArrayList

interface RoomDetailContract {

    interface View : BaseContract.View<Presenter> {
        fun checkEmptyList()

        fun checkCameraPermission(): Boolean

        fun showRoomImageOptionsDialog()

        fun requestCameraPermission()

        fun updateList(devices: ArrayList<Device>)

        /**
         * The source is untyped, so the types it accepts are decided by the view's implementation.
         */
        fun updateRoomImage(source: Any)

        fun registerReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter)

        fun unregisterReceiver(broadcastReceiver: BroadcastReceiver)
    }

    interface Router : BaseContract.Router<View> {
        fun navigateToRoomAddDeviceActivity(room: Room)

        fun navigateToRoomDeleteDeviceActivity(room: Room)

        fun dispatchTakePictureIntent(outputFileUri: Uri)

        fun sendGalleryIntent()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        fun loadRoomImage()

        fun onAddDeviceImageViewClicked()

        fun onTakePhotoClicked(outputFileUri: Uri)

        fun onChooseFromGalleryClicked()

        fun onCameraImageViewClicked()

        fun onDeleteDeviceImageViewClicked()

        /**
         * It takes the same output Uri as onTakePhotoClicked, which the router's
         * dispatchTakePictureIntent needs.
         */
        fun onCameraPermissionGranted(outputFileUri: Uri)

        fun onActivityResult(bitmap: Bitmap)

    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * The devices are returned at once, while requestDevicesUpdate reports changes later
         * through its listener.
         */
        fun getDevices(roomId: String): ArrayList<Device>
        fun requestDevicesUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        /**
         * The callback gets a Success holding the NetworkResponse or a Failure holding the
         * VolleyError; cancelUploadImage is the matching cancel.
         */
        fun uploadImage(roomId: String, bitmap: Bitmap, responseCallback: (Result<NetworkResponse, VolleyError>) -> Unit)
        fun cancelUploadImage()
        fun scaleBitmap(source: Bitmap): Bitmap
        fun getMemoryCacheImage(url: String): Drawable?
        fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        fun unregisterWebsocketReceiver(dataType: String, key: String)
    }

    interface InteractorOutput : BaseContract.InteractorOutput {

    }
}
