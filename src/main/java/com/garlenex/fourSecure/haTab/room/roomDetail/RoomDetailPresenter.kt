/*
 * Drives the room detail screen by keeping its device list current and handling changes to the
 * room's picture. While resumed, it listens for device status pushes over the websocket and for a
 * local broadcast asking for a refresh. Both paths end in updateUI, which reads the room's devices
 * from the interactor and hands them to the view, and onPause undoes each registration and cancels
 * any running upload. A photo that is taken or picked returns through onActivityResult, where it
 * is scaled, shown at once and uploaded behind a loading dialog.
 */
package com.garlenex.fourSecure.haTab.room.roomDetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.helpers.BroadcastHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.Room
import com.garlenex.fourSecure.ui.base.BasePresenter

class RoomDetailPresenter constructor(
        view: RoomDetailContract.View?,
        interactor: RoomDetailContract.Interactor?,
        router: RoomDetailContract.Router?,
        private val room: Room) : BasePresenter<RoomDetailContract.View, RoomDetailContract.Interactor, RoomDetailContract.Router>(), RoomDetailContract.Presenter {
    override var view: RoomDetailContract.View? = view
    override var interactor: RoomDetailContract.Interactor? = interactor
    override var router: RoomDetailContract.Router? = router

    private val TAG = javaClass.simpleName

    /**
     * Data type under which the websocket listener is registered; onResume and onPause both pair
     * it with javaClass.toString() as the key, so the register and unregister calls match.
     */
    private val watchDataType = "DEVICE_STATUS"

    /**
     * Both success callbacks redraw the list, while failures are ignored and the previous list
     * stays on screen.
     */
    private val onDevicesDataCenterUpdatedListener = object : DataCenter.OnDataCenterUpdatedListener {
        override fun onDataUpdatedSuccessful() {
            updateUI()
        }

        override fun onDataUpdatedSuccessfulForControl() {
            updateUI()
        }

        override fun onDataUpdatedFailed() {

        }

    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val action = intent.getAction()
                // Only the refresh action starts a new device request, and it reuses the same
                // listener as onResume.
                if (action != null && action == BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action) {
                    interactor?.requestDevicesUpdate(onDevicesDataCenterUpdatedListener)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        interactor?.registerWebsocketReceiver(watchDataType, javaClass.toString(), onDevicesDataCenterUpdatedListener)
        interactor?.requestDevicesUpdate(onDevicesDataCenterUpdatedListener)
        view?.registerReceiver(broadcastReceiver, IntentFilter(BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action))
    }

    override fun onPause() {
        super.onPause()
        interactor?.cancelUploadImage()
        interactor?.unregisterWebsocketReceiver(watchDataType, javaClass.toString())
        view?.unregisterReceiver(broadcastReceiver)
    }

    /**
     * A cached drawable is shown first when one exists, and the load from the URL is requested in
     * every case.
     */
    override fun loadRoomImage() {
        val drawable = interactor?.getMemoryCacheImage(room.mImg_url)
        if (drawable != null) {
            view?.updateRoomImage(drawable)
        }

        view?.updateRoomImage(room.mImg_url)
    }

    override fun onCameraImageViewClicked() {
        view?.showRoomImageOptionsDialog()
    }

    override fun onTakePhotoClicked(outputFileUri: Uri) {
        if (view?.checkCameraPermission() == true) {
            router?.dispatchTakePictureIntent(outputFileUri)
        } else {
            view?.requestCameraPermission()
        }
    }

    override fun onChooseFromGalleryClicked() {
        router?.sendGalleryIntent()
    }

    /**
     * Calls onTakePhotoClicked again, which re-checks the permission before starting the camera.
     */
    override fun onCameraPermissionGranted(outputFileUri: Uri) {
        onTakePhotoClicked(outputFileUri)
    }

    override fun onActivityResult(bitmap: Bitmap) {
        // When the interactor is null, nothing is shown or uploaded.
        var scaledBitmap = interactor?.scaleBitmap(bitmap)
        if (scaledBitmap != null) {
            // The original is recycled only when scaling returned a different bitmap. That scaled
            // bitmap goes on to both the view and the upload.
            if (scaledBitmap !== bitmap) bitmap.recycle()
            view?.updateRoomImage(scaledBitmap)
            uploadImage(scaledBitmap)
        }
    }

    override fun onAddDeviceImageViewClicked() {
        router?.navigateToRoomAddDeviceActivity(room)

    }

    override fun onDeleteDeviceImageViewClicked() {
        router?.navigateToRoomDeleteDeviceActivity(room)
    }

    /**
     * Synchronized so that refreshes arriving from the websocket, the broadcast and
     * requestDevicesUpdate are applied one at a time; a missing interactor yields an empty list.
     */
    @Synchronized
    private fun updateUI() {
        var devices: ArrayList<Device> = interactor?.getDevices(room.mId) ?: ArrayList()

        view?.updateList(devices)
        view?.checkEmptyList()
    }

    /**
     * The dialog is dismissed before either outcome is handled. On success the response body is
     * only logged as text, and on failure the error goes to the shared Volley error handler under
     * ROOM_IMAGE.
     */
    private fun uploadImage(bitmap: Bitmap) {
        view?.showLoadingDialog()
        interactor?.uploadImage(room.mId, bitmap, {
            view?.dismissLoadingDialog()
            when (it) {
                is Result.Success -> {
                    Log.d(TAG, String(it.data.data))
                }
                is Result.Failure -> {
                    VolleyClient.handleVolleyClientError(HomePortalCommands.ROOM_IMAGE, it.exception)
                }
            }

        })

    }

}
