/*
 * Turns presenter requests into Android intents launched from the view, which must be a Fragment
 * for anything to start. It opens links in a viewer and builds a chooser for picking from the
 * gallery with a camera capture option, returning the result to the fragment under
 * REQUEST_CODE_CAMERA_GALLERY.
 */
package com.garlenex.fourSecure.login.tabLogin

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class TabMainRouter(view: TabMainContract.View?) : BaseRouter<TabMainContract.View>(), TabMainContract.Router {

    override var view: TabMainContract.View? = view
    /**
     * Resolved once on first use, so a later setView does not change the fragment that launches
     * intents; a view that is not a Fragment makes every launch do nothing.
     */
    private val fragment: Fragment? by lazy { getView() as? Fragment }

    @JvmName("getViewOf") fun getView(): TabMainContract.View? {
        return view
    }

    @JvmName("setViewOf") fun setView(view: TabMainContract.View?) {
        this.view = view
    }

    override fun openUrl(url: String) {
        fragment?.also {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse(url))
            it.startActivity(intent)
        }
    }

    override fun sendGalleryIntent(outputFileUri :Uri) {
        fragment?.also {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)

            val choosePictureIntent = Intent.createChooser(Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "")
            // The camera intent is offered as an extra choice beside the gallery pickers and
            // writes its photo to outputFileUri.
            choosePictureIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))
            it.startActivityForResult(choosePictureIntent, REQUEST_CODE_CAMERA_GALLERY)
        }
    }

    companion object{
        const val REQUEST_CODE_CAMERA_GALLERY = 1
    }
}
