/*
 * Shows one room's header picture, its name and the list of devices assigned to it, and lets the
 * user replace the room picture. Device data arrives through a listener that re-filters devices by
 * room id and refreshes the adapter. A new picture comes from the camera (via a temp file) or the
 * gallery (via a content URI) and lands in onActivityResult. There it is scaled, shown in the
 * header and uploaded as a multipart JPEG. mCurrentPhotoPath links createImageFile to
 * onActivityResult, and mRoom must be set through newInstance before onCreateView runs.
 */
package com.garlenex.fourSecure.haTab.room.roomDetail

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.DataPart
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleyMultipartRequest
import com.garlenex.fourSecure.command.VolleySingleton
import com.garlenex.fourSecure.haTab.device.DeviceListAdapter
import com.garlenex.fourSecure.haTab.room.roomAddDevices.RoomAddDeviceActivity
import com.garlenex.fourSecure.haTab.room.roomDeleteDevices.RoomDeleteDeviceActivity
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Room
import com.garlenex.fourSecure.models.RoomsCenter
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * mRoom is lateinit and only newInstance assigns it, so an instance built with the bare
 * constructor throws UninitializedPropertyAccessException on first use of mRoom in onCreateView.
 */
class RoomDetailFragmentBak : PollingCommandFragment() {
    private lateinit var mHeaderImageView: ImageView
    private lateinit var mCameraImageView: ImageView
    private lateinit var mRoom: Room
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Assigned in onCreateView; the data listener and onResume dereference it with !!, so both
     * depend on onCreateView having run first.
     */
    private var mAdapter: DeviceListAdapter? = null
    private lateinit var mRoomNameTV: TextView
    /**
     * Absolute path of the pending camera temp file; an empty value means there is no file to read
     * or delete, which deleteTempPhotoFile checks before touching disk.
     */
    private var mCurrentPhotoPath = ""
    /**
     * Holds the FileProvider content URI handed to the camera app as EXTRA_OUTPUT, so the camera
     * writes the full-size photo into the file at mCurrentPhotoPath.
     */
    private var mFileProviderCameraImageURI: Uri? = null
    private lateinit var mListEmptyView: View
    private lateinit var mAddDeviceImageView: View
    private lateinit var mDeleteDeviceImageView: View

    companion object {
        fun newInstance(room: Room): RoomDetailFragmentBak {
            val fragment = RoomDetailFragmentBak()
            fragment.mRoom = room
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_room_detail, container, false)
        mListEmptyView = v.findViewById(R.id.list_empty)
        mAddDeviceImageView = v.findViewById(R.id.add_image_view)
        mAddDeviceImageView.setOnClickListener { addDevice() }
        mDeleteDeviceImageView = v.findViewById(R.id.delete_image_view)
        mDeleteDeviceImageView.setOnClickListener { deleteDevice() }
        mCameraImageView = v.findViewById(R.id.camera_image_view)
        setupCameraButton()
        mHeaderImageView = v.findViewById(R.id.room_image_view)
        mRoomNameTV = v.findViewById(R.id.room_name_text_view)
        mRoomNameTV.text = mRoom.mName

        // Shows a cached drawable for this room's image URL at once, before the Picasso load
        // further down finishes.
        val RoomsCache = RoomsCenter.getInstace().drawableMemoryCache
        if (RoomsCache.containsKey(mRoom.mImg_url)) mHeaderImageView.setImageDrawable(
            RoomsCache[mRoom.mImg_url]
        )

        mCurrentPhotoPath = ""
        // On each successful update, devices are re-filtered by mRoom.mId and pushed into the
        // adapter. The room name is then taken from the first device's roomName, falling back to
        // empty when that is null. If the room now has no devices, the previous name stays.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                checkEmptyList()
                val dc = DevicesCenter.getInstace()
                val filteredDevice = dc.getDevicesByRoomID(mRoom.mId)
                mAdapter!!.setDevices(filteredDevice)
                mAdapter!!.notifyDataSetChanged()
                if (filteredDevice.size > 0) {
                    val ds = filteredDevice[0]
                    mRoom.mName = ds.roomName ?: ""
                    mRoomNameTV.text = mRoom.mName
                }
            }

            override fun onDataUpdatedFailed() {}
            override fun onDataUpdatedSuccessfulForControl() {}
        }
        startPollingDevicesCenterPeriodically(null)

        val dc: DevicesCenter = DevicesCenter.getInstace()
        val filteredDevice = dc.getDevicesByRoomID(mRoom.mId)

        // Battery and signal columns are enabled only when the running app type is _4Control.
        val showBatteryAndSignalStrength = (AppType.current === AppType._4Control)
        mAdapter = DeviceListAdapter(
            filteredDevice,
            showBatteryAndSignalStrength, true,
            false, this@RoomDetailFragmentBak
        )

        mRecyclerView = v.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        // The same icon serves as placeholder and error image, so a failed or empty URL still
        // leaves a room icon in the header.
        val imageRequestCreator = Picasso.get().load(mRoom.mImg_url)
            .placeholder(R.drawable.icon_room_no_pic)
            .error(R.drawable.icon_room_no_pic)
        imageRequestCreator.into(mHeaderImageView)

        return v
    }

    /**
     * Opens the add-device screen for this room; the first argument to startNewActivity is passed
     * as false.
     */
    private fun addDevice() {
        startNewActivity(
            false,
            RoomAddDeviceActivity.newIntent(context!!, mRoom))
    }

    /**
     * Opens the delete-device screen for this room, mirroring addDevice.
     */
    private fun deleteDevice() {
        startNewActivity(
            false,
            RoomDeleteDeviceActivity.newIntent(context!!, mRoom))
    }

    /**
     * Item indexes map to actions per dialog. With a camera, 0 is take photo and 1 is gallery.
     * Without a camera, the one-item list puts the gallery at index 0.
     */
    private fun setupCameraButton() {
        mCameraImageView.setOnClickListener {
            val optionStringArray: Array<CharSequence> =
                arrayOf(
                    UIHelper.getResString(R.string.v2_ha_room_take_a_photo),
                    UIHelper.getResString(R.string.v2_ha_room_choose_from_gallery)
                )
          if(context!!.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
              val alertDialog = AlertDialog.Builder(context!!, R.style.AlertDialogStyle_setting)
                  .setItems(optionStringArray
                  ) { dialog: DialogInterface?, which: Int ->
                      when (which) {
                          0 -> dispatchTakePictureIntent()
                          1 -> sendGalleryIntent()
                      }
                  }.create()

              // Styles the list inside the dialog with a 1-pixel separator in listSeparatorColor,
              // no footer divider and a transparent overscroll footer.
              val listView = alertDialog.listView
              listView.divider = ColorDrawable(requireContext().getColor(R.color.listSeparatorColor))
              listView.dividerHeight = 1
              listView.setFooterDividersEnabled(false)
              listView.overscrollFooter = ColorDrawable(Color.TRANSPARENT)

              alertDialog.show()
          }else{
              val optionStringArray1: Array<CharSequence> =
                  arrayOf(UIHelper.getResString(R.string.v2_ha_room_choose_from_gallery))

              AlertDialog.Builder(
                  context!!, R.style.AlertDialogStyle_setting)
                  .setItems(optionStringArray1) { _, which ->
                      when (which) {
                          0 -> sendGalleryIntent()
                      }
                  }
                  .show()
          }
        }
    }

    /**
     * Asks for any image type via ACTION_GET_CONTENT inside a chooser with an empty title. The
     * result returns to onActivityResult under GALLERY_PICTURE.
     */
    private fun sendGalleryIntent() {
        val intent: Intent
        intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(intent, ""),
            GALLERY_PICTURE
        )
    }

    /**
     * Deletes every plain file in the app's external Pictures directory, not just the current temp
     * file. Camera temp files from earlier sessions are therefore removed too, while
     * subdirectories are left alone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val dir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val children = dir!!.listFiles()
        LogUtils.d("climax.4secure", "temp photo files in " + dir.absolutePath + " count = " + children.size)
        for (child in children) {
            if (!child.isDirectory) {
                child.delete()
                LogUtils.d("climax.4secure", "clean temp photo file " + child.absolutePath)
            }
        }
    }

    /**
     * Refreshes the list and, once the listener exists, asks DevicesCenter for fresh data so
     * changes made in the add or delete screens show up on return.
     */
    override fun onResume() {
        super.onResume()
        mAdapter!!.notifyDataSetChanged()

        if (mDevicesCenterListener != null) {
            val devicesCenter: DevicesCenter = DevicesCenter.getInstace()
            devicesCenter.requestDataUpdate(null, this, mDevicesCenterListener!!, false)
        }
    }

    /**
     * Request codes compared in onActivityResult; CAMERA_REQUEST is also the code passed when
     * launching the camera.
     */
    val CAMERA_REQUEST = 0
    val GALLERY_PICTURE = 1

    /**
     * Builds a bitmap from one of two sources. A camera result is read from the temp file path,
     * and a gallery result is read from the returned URI. Cancelled results and any other request
     * code leave the bitmap null, so nothing is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var bmp: Bitmap? = null
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            try {
                bmp = BitmapFactory.decodeFile(mCurrentPhotoPath)
            } catch (e: Exception) {
                Helper.logExecptionStackTrace(e)
            }
        } else if (requestCode == GALLERY_PICTURE && resultCode == RESULT_OK) {
            if (data != null && data.data != null) {
                val selectedImage = data.data
                try {
                    bmp = MediaStore.Images.Media
                        .getBitmap(context!!.contentResolver, selectedImage)
                } catch (e: IOException) {
                    Helper.logExecptionStackTrace(e)
                }
            } else {
                LogUtils.d("climax.4secure", "camera onActivityResult gallery data is null")
            }
        }

        // Only a decoded bitmap is scaled, shown in the header and uploaded; a null bitmap is only
        // logged.
        if (bmp != null) {
            val newBmp = scaleBitmap(bmp)
            mHeaderImageView.setImageBitmap(newBmp)
            uploadImage(newBmp)
        } else {
            LogUtils.d("climax.4secure", "camera onActivityResult bitmap is null")
        }
        // Runs on every result, including cancellations, so the camera temp file is removed and
        // mCurrentPhotoPath is reset to empty.
        deleteTempPhotoFile()
    }

    /**
     * Scales so the longer side becomes 1080 and keeps the aspect ratio, enlarging small images as
     * well. A 3024x4032 portrait becomes 810x1080, and a 4000x3000 landscape becomes 1080x810. A
     * square image takes the else branch and becomes 1080x1080.
     */
    private fun scaleBitmap(originalBmp: Bitmap): Bitmap {
        val margin = 1080
        val newWidth: Int
        val newHeight: Int
        val newBmp: Bitmap
        if (originalBmp.width < originalBmp.height) {
            newWidth = (originalBmp.width.toFloat() * margin / originalBmp.height).toInt()
            newHeight = margin
            newBmp = Bitmap.createScaledBitmap(originalBmp, newWidth, newHeight, true)
        } else {
            newWidth = margin
            newHeight = (originalBmp.height.toFloat() * margin / originalBmp.width).toInt()
            newBmp = Bitmap.createScaledBitmap(originalBmp, newWidth, newHeight, true)
        }
        LogUtils.d(
            "climax.4secure", "bitmap scaled from " + originalBmp.width + "x" +
                    originalBmp.height + " to " + newBmp.width + "x" + newBmp.height
        )
        return newBmp
    }

    /**
     * The order is: confirm a camera app can resolve the intent, create the temp file, build its
     * FileProvider URI, then check permission. If permission is missing it is requested instead,
     * and onRequestPermissionsResult calls this method again. That second call creates a fresh
     * temp file and deletes the earlier one.
     */
    private fun dispatchTakePictureIntent() {
        // Step 1: choose the image capture
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Step 2: Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context!!.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                try{
                    mFileProviderCameraImageURI =
                        FileProvider.getUriForFile(context!!,
                            UIHelper.getResString(R.string.file_provider), photoFile)
                }catch(e: Exception){
                    Helper.logExecptionStackTrace(e)
                }

                // Stops without launching the camera when no URI is available, since the camera
                // would have nowhere to write the photo.
                if (mFileProviderCameraImageURI == null) return
                if (checkCameraPermission()) {
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        mFileProviderCameraImageURI
                    )
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST)
                } else {
                    requestCameraPermission()
                }
            }
        }
    }

    private fun checkCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestCameraPermission() {
        requestPermissions(arrayOf(Manifest.permission.CAMERA),
            Constants.PERMISSION_REQUEST_CAMERA
        )
    }

    /**
     * Only the camera request code is handled. A grant restarts the whole capture flow, while a
     * denial or an empty result array is just logged.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            Constants.PERMISSION_REQUEST_CAMERA -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent()
                } else { // PERMISSION_DENIED
                    LogUtils.w(
                        "climax.4secure",
                        "[RoomDetailFragment][onRequestPermissionsResult] PERMISSION_REQUEST_CAMERA rejected"
                    )
                }
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount or missing storage yields false.
     */
    val isExternalStorageWritable: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            return if (Environment.MEDIA_MOUNTED == state) {
                true
            } else false
        }

    /**
     * Returns null when external storage is not mounted. Otherwise it creates a uniquely named
     * JPEG in the app's external Pictures directory, because createTempFile adds generated
     * characters between the timestamp prefix and the .jpg suffix.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        if (!isExternalStorageWritable) {
            return null
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // The new file is created before the old path is deleted and replaced, so only the most
        // recent temp file stays on record.
        deleteTempPhotoFile()
        mCurrentPhotoPath = image.absolutePath
        LogUtils.d("climax.4secure", "create image temp file = $mCurrentPhotoPath")
        return image
    }

    /**
     * Deletes the file at mCurrentPhotoPath if one is recorded and then clears the path, so
     * repeated calls do nothing.
     */
    private fun deleteTempPhotoFile() {
        if (mCurrentPhotoPath != "") {
            val f = File(mCurrentPhotoPath)
            f.delete()
            mCurrentPhotoPath = ""
            LogUtils.d("climax.4secure", "delete previous temp photo :" + f.absolutePath)
        }
    }

    /**
     * Posts to the command prefix plus ROOM_IMAGE and the room id, with the session token sent as
     * a token header. The listeners hold the fragment only weakly, so a pending request does not
     * keep a closed fragment alive.
     */
    private fun uploadImage(bitmap: Bitmap) {
        val headers: MutableMap<String, String> =
            HashMap()
        headers["token"] = GlobalInfo.sToken
        val baseUrl: String =
            HomePortalCommands.commandPrefix + HomePortalCommands.ROOM_IMAGE + "/" + mRoom.mId
        val multipartRequest: UploadImageRequest = UploadImageRequest(
            baseUrl, headers,
            RoomImageResponseListener(this),
            RoomImageErrorListener(this), bitmap
        )
        // The command-sent dialog is shown before queuing; both listeners clear it, but only while
        // the fragment is still added.
        showCommandSentDialog()
        // The request is tagged with mTagString before it enters the shared Volley queue.
        multipartRequest.setTag(mTagString)
        VolleySingleton.getInstance(context!!).addToRequestQueue(multipartRequest)
    }

    /**
     * Supplies a single multipart part named room_img, with file name file_avatar.jpg and type
     * image/jpeg, built from the scaled bitmap.
     */
    private class UploadImageRequest(
        url: String, headers: Map<String, String>,
        listener: Response.Listener<NetworkResponse>,
        errorListener: Response.ErrorListener, private val mBitmap: Bitmap
    ) : VolleyMultipartRequest(url, headers, listener, errorListener) {

        override fun getByteData(): Map<String, DataPart> {
            val params: MutableMap<String, DataPart> = HashMap()
            params["room_img"] =
                DataPart(
                    "file_avatar.jpg",
                    getFileDataFromBitmap(mBitmap),
                    "image/jpeg"
                )
            return params
        }

        /**
         * Encodes as JPEG at quality 80 into memory; the bytes are produced when the request asks
         * for its body.
         */
        private fun getFileDataFromBitmap(bitmap: Bitmap): ByteArray {
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
            return byteArrayOutputStream.toByteArray()
        }
    }

    private class RoomImageResponseListener(fragment: RoomDetailFragmentBak) :
        Response.Listener<NetworkResponse> {
        private val mFragmentWeakReference: WeakReference<RoomDetailFragmentBak> =
            WeakReference(fragment)

        /**
         * The body is decoded with the platform default charset only for logging; the dialog is
         * cleared only if the fragment is still alive and added.
         */
        override fun onResponse(response: NetworkResponse) {
            val resultResponse = String(response.data)
            // parse success, output the response data from server
            LogUtils.d("climax.4secure", resultResponse)
            val fragment = mFragmentWeakReference.get()
            if (fragment != null && fragment.isAdded) {
                fragment.clearCommandSentDialog()
            }
        }
    }

    private class RoomImageErrorListener(fragment: RoomDetailFragmentBak) :
        Response.ErrorListener {
        private val mFragmentWeakReference: WeakReference<RoomDetailFragmentBak> =
            WeakReference(fragment)

        /**
         * When the fragment is gone or detached, the error is neither reported nor shown, because
         * both steps sit inside the attachment check.
         */
        override fun onErrorResponse(error: VolleyError) {
            val fragment = mFragmentWeakReference.get()
            if (fragment != null && fragment.isAdded) {
                fragment.clearCommandSentDialog()
                VolleyClient.handleVolleyClientError(HomePortalCommands.ROOM_IMAGE,error)
            }
        }
    }

    /**
     * Re-queries DevicesCenter rather than reading the adapter. It shows the list when the room
     * has at least one device, and the empty view otherwise.
     */
    private fun checkEmptyList() {
        val dc: DevicesCenter = DevicesCenter.getInstace()
        val filteredDevice = dc.getDevicesByRoomID(mRoom.mId)
        if (filteredDevice.size > 0) {
            mRecyclerView.visibility = View.VISIBLE
            mListEmptyView.visibility = View.GONE
        } else {
            mRecyclerView.visibility = View.GONE
            mListEmptyView.visibility = View.VISIBLE
        }
    }

}
