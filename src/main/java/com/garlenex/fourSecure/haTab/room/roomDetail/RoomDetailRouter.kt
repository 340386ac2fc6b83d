/*
 * Turns presenter requests into Android navigation by starting activities from the view, which
 * must be a Fragment. Camera and gallery picks are started for a result with distinct request
 * codes so their results can be told apart when the image comes back. The add-device and
 * delete-device screens are plain activity starts that carry the room.
 */
package com.garlenex.fourSecure.haTab.room.roomDetail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.haTab.room.roomAddDevices.RoomAddDeviceActivity
import com.garlenex.fourSecure.haTab.room.roomDeleteDevices.RoomDeleteDeviceActivity
import com.garlenex.fourSecure.models.Room
import com.garlenex.fourSecure.ui.base.BaseRouter

class RoomDetailRouter(view: RoomDetailContract.View?) : BaseRouter<RoomDetailContract.View>(),
    RoomDetailContract.Router {

    companion object {
        /**
         * Distinct codes that come back with each activity result, so a camera result can be told
         * apart from a gallery result.
         */
        const val REQUEST_CODE_CAMERA = 0
        const val REQUEST_CODE_GALLERY = 1

    }

    override var view: RoomDetailContract.View? = view

    /**
     * Cast once on first use; when the view is not a Fragment, every method here does nothing.
     */
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }

    override fun dispatchTakePictureIntent(outputFileUri: Uri) {
        fragment?.run {
            try {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // With EXTRA_OUTPUT set, the camera app writes the full-size image to this Uri.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA)
            } catch (e: ActivityNotFoundException) {
                // No camera app available; the request is silently dropped
            }
        }
    }

    override fun sendGalleryIntent() {
        fragment?.run {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                    Intent.createChooser(
                            intent,
                            ""
                    ), REQUEST_CODE_GALLERY
            )
        }
    }

    override fun navigateToRoomAddDeviceActivity(room: Room) {
        fragment?.run {
            // requireContext throws if the fragment is not attached.
            var intent = RoomAddDeviceActivity.newIntent(requireContext(), room)
            startActivity(intent)
        }

    }

    override fun navigateToRoomDeleteDeviceActivity(room: Room) {
        fragment?.run {
            startActivity(RoomDeleteDeviceActivity.newIntent(requireContext(), room))
        }

    }
}
