/*
 * Shows one room's header image and its device list, and passes user clicks and lifecycle events
 * to a presenter that onCreate builds from the room in the arguments. The fragment also implements
 * the view callbacks, so the presenter can register receivers, swap the header image, refresh the
 * list and ask for camera permission through it. A photo comes in one of two ways. With the
 * camera, a file path in app-specific external storage is made into a FileProvider URI and handed
 * to the presenter. With the gallery, the picked image's URI comes back in the result intent.
 * onActivityResult decodes either one into a Bitmap and passes it to the presenter. The tempFile
 * field links these steps: it is set when the camera option is chosen or permission is granted,
 * read when the result arrives, and deleted in onDestroyView.
 */
package com.garlenex.fourSecure.haTab.room.roomDetail

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.VolleySingleton
import com.garlenex.fourSecure.haTab.device.DeviceListAdapter
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.BitmapUtils
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Room
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.squareup.picasso.Picasso
import java.io.File
import java.io.IOException
import java.util.ArrayList

class RoomDetailFragment : BaseFragment<RoomDetailContract.Presenter>(), RoomDetailContract.View {
    
    private val TAG = javaClass.simpleName
    
    override var presenter: RoomDetailContract.Presenter? = null
    
    private lateinit var room: Room
    
    /**
     * Null until the camera flow starts, and also null when external storage is not mounted. In
     * that case the camera branches do nothing and a camera result yields no bitmap.
     */
    private var tempFile: File? = null
    
    private lateinit var headerImageView: ImageView
    
    private lateinit var cameraImageView: ImageView
    
    private var roomNameTextView: TextView? = null
    
    private lateinit var addDeviceImageView: View
    
    private lateinit var deleteDeviceImageView: View
    
    private lateinit var listEmptyView: TextView
    
    private lateinit var recyclerView: RecyclerView
    
    private lateinit var adapter: DeviceListAdapter
    
    companion object {
        
        /**
         * The room travels in the arguments bundle so it is still there when the fragment is
         * re-created. onCreate reads it back.
         */
        fun newInstance(room: Room): RoomDetailFragment {
            val fragment = RoomDetailFragment()
            val args = Bundle()
            args.putSerializable("room", room)
            fragment.arguments = args
            return fragment
        }
    }
    
    /*****************************
     * Fragment lifecycle
     *****************************/
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no bundle was set, and the cast throws if "room" is missing.
        // That is why the fragment should be built through newInstance.
        room = requireArguments().getSerializable("room") as Room
        
        val volleySingleton = VolleySingleton.getInstance(requireContext())
        val interactor = RoomDetailInteractor(volleySingleton)
        val router = RoomDetailRouter(this)
        
        // The presenter must exist before onViewCreated runs, because initRoomImageBanner calls
        // loadRoomImage on it straight away.
        presenter = RoomDetailPresenter(this, interactor, router, room)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_room_detail, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The lateinit views and the adapter are assigned here. updateList, checkEmptyList and
        // updateRoomImage would throw UninitializedPropertyAccessException if called before this
        // point.
        initRoomImageBanner(view)
        initDevicesHeader(view)
        initDevicesList(view)
    }
    
    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }
    
    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Only the file is removed, and tempFile keeps its reference. Every capture reuses the
        // same file name, so a later capture overwrites the same path.
        tempFile?.let { deleteTempFile(it) }
    }
    
    /*****************************
     * View callback
     *****************************/
    
    override fun registerReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
        // requireContext throws if the fragment is not attached. The presenter should register and
        // unregister only while attached, as it does between onResume and onPause.
        requireContext().registerReceiverCompat(broadcastReceiver, intentFilter)
    }
    
    override fun unregisterReceiver(broadcastReceiver: BroadcastReceiver) {
        requireContext().unregisterReceiver(broadcastReceiver)
    }
    
    /**
     * The source is dispatched by its runtime type. A String goes through Picasso, which shows the
     * no-picture icon while loading and on failure. Any type other than String, Drawable or Bitmap
     * is ignored.
     */
    override fun updateRoomImage(source: Any) {
        if (source is String) {
            Picasso.get()
                .load(source)
                .placeholder(R.drawable.icon_room_no_pic)
                .error(R.drawable.icon_room_no_pic)
                .into(headerImageView)
        } else if (source is Drawable) {
            headerImageView.setImageDrawable(source)
        } else if (source is Bitmap) {
            headerImageView.setImageBitmap(source)
        }
    }
    
    override fun showRoomImageOptionsDialog() {
        // Each item is matched by its text rather than its index, because removing the camera
        // entry shifts positions. On a device without a camera, index 0 is the gallery entry.
        val items = mutableListOf(
            getString(R.string.v2_ha_room_take_a_photo),
            getString(R.string.v2_ha_room_choose_from_gallery))
        
        if (!requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            items.remove(getString(R.string.v2_ha_room_take_a_photo))
        }
        
        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle_setting)
            .setItems(items.toTypedArray()) { di, index ->
                di.dismiss()
                
                val item = items[index]
                if (item == getString(R.string.v2_ha_room_take_a_photo)) {
                    // The file is created before the presenter gets its URI, so onActivityResult
                    // can later read the same path back.
                    tempFile = createTempFile()
                    tempFile?.let {
                        presenter?.onTakePhotoClicked(toUri(it))
                    }
                } else if (item == getString(R.string.v2_ha_room_choose_from_gallery)) {
                    presenter?.onChooseFromGalleryClicked()
                }
            }
            .create()
            
        // Dividers are styled only when there are two entries. A single gallery entry needs no
        // separator.
        if (items.size > 1) {
            dialog.listView.run {
                divider = ColorDrawable(requireContext().getColor(R.color.listSeparatorColor))
                dividerHeight = 1
                
                setFooterDividersEnabled(false)
                overscrollFooter = ColorDrawable(Color.TRANSPARENT)
            }
        }
        
        dialog.show()
    }
    
    override fun updateList(devices: ArrayList<Device>) {
        adapter.setDevices(devices)
        adapter.notifyDataSetChanged()
    }
    
    override fun checkEmptyList() {
        // The list and the empty message are shown as opposites. This reads the adapter's count,
        // so it should be called after updateList.
        if (adapter.itemCount > 0) {
            recyclerView.visibility = View.VISIBLE
            listEmptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            listEmptyView.visibility = View.VISIBLE
        }
    }
    
    override fun checkCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }
    
    override fun requestCameraPermission() {
        // Camera permission request code
        requestPermissions(arrayOf(Manifest.permission.CAMERA), Constants.PERMISSION_REQUEST_CAMERA)
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        
        when (requestCode) {
            Constants.PERMISSION_REQUEST_CAMERA -> {
                // An empty grantResults array means the request was interrupted, and it is treated
                // the same as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tempFile = createTempFile()
                    tempFile?.let {
                        presenter?.onCameraPermissionGranted(toUri(it))
                    }
                } else {
                    Log.w(TAG, "[onRequestPermissionsResult()] PERMISSION_REQUEST_CAMERA rejected")
                }
            }
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result leaves everything unchanged, and nothing is sent to the
        // presenter.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            var bitmap: Bitmap? = null
            
            when (requestCode) {
                // Camera
                RoomDetailRouter.REQUEST_CODE_CAMERA -> {
                    tempFile?.let {
                        // Below API 28 the photo is read through BitmapUtils from the file itself.
                        // From API 28 on, ImageDecoder decodes it through the same FileProvider
                        // URI the camera wrote to.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            bitmap = BitmapUtils.getCameraRotatePhoto(it)
                        } else {
                            val source = ImageDecoder.createSource(requireActivity().contentResolver, toUri(it))
                            bitmap = ImageDecoder.decodeBitmap(source)
                        }
                    }
                }
                
                // Gallery
                RoomDetailRouter.REQUEST_CODE_GALLERY -> {
                    // The gallery returns the chosen image as a content URI in data.data. A read
                    // failure is only logged, so bitmap stays null.
                    if (data != null && data.data != null) {
                        try {
                            @Suppress("DEPRECATION")
                            bitmap = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, data.data)
                        } catch (e: IOException) {
                            Log.w(TAG, "", e)
                        }
                    } else {
                        Log.w(TAG, "[onActivityResult()] gallery data is null")
                    }
                }
            }
            
            // The !! is needed because bitmap is assigned inside a lambda, so Kotlin cannot
            // smart-cast this local var to non-null.
            if (bitmap != null) {
                presenter?.onActivityResult(bitmap!!)
            }
        }
    }
    
    /*****************************
     * Private methods
     *****************************/
    
    private fun initRoomImageBanner(view: View) {
        headerImageView = view.findViewById(R.id.room_image_view)
        presenter?.loadRoomImage()
        
        cameraImageView = view.findViewById(R.id.camera_image_view)
        cameraImageView.setOnClickListener {
            presenter?.onCameraImageViewClicked()
        }
    }
    
    private fun initDevicesHeader(view: View) {
        roomNameTextView = view.findViewById(R.id.room_name_text_view)
        
        addDeviceImageView = view.findViewById(R.id.add_image_view)
        deleteDeviceImageView = view.findViewById(R.id.delete_image_view)
        
        addDeviceImageView.setOnClickListener {
            presenter?.onAddDeviceImageViewClicked()
        }
        
        deleteDeviceImageView.setOnClickListener {
            presenter?.onDeleteDeviceImageViewClicked()
        }
    }
    
    private fun initDevicesList(view: View) {
        listEmptyView = view.findViewById(R.id.list_empty)
        // The text is set in code, so the same layout can show this no-device message.
        listEmptyView.setText(R.string.v2_mg_no_device_found)
        
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        
        // The adapter starts empty and is filled through updateList. Its second argument is true
        // only when the current AppType is _4Control.
        adapter = DeviceListAdapter(arrayListOf(), AppType.current == AppType._4Control, true, false, this)
        recyclerView.setAdapter(adapter)
    }
    
    /**
     * Only a path is built here; no file is created on disk. The name is fixed, so each capture
     * overwrites the previous one. It returns null when external storage is not in the mounted
     * state.
     */
    private fun createTempFile(): File? {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != state) {
            return null
        }
        
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        
        val file = File(dir, "temp_room_image.jpg")
        Log.d(TAG, "create image temp file at ${file.absolutePath}")
        return file
    }
    
    private fun deleteTempFile(file: File) {
        if (file.exists()) {
            // A false result from delete is not logged, so only a successful removal leaves a
            // trace.
            val isDeleted = file.delete()
            if (isDeleted) {
                Log.d(TAG, "delete image temp file from ${file.absolutePath}")
            }
        }
    }
    
    private fun toUri(file: File): Uri {
        // The authority comes from a string resource and must match a FileProvider declared in the
        // manifest. getUriForFile throws IllegalArgumentException if the file lies outside that
        // provider's configured paths.
        return FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider), file)
    }
}
