/*
 * Lists the two ways a device can be anchored, Corner and HorizontalPlane. For each it supplies a
 * fixed index, localized texts and drawable resources, all chosen by a when over the enum. The
 * string properties read from MyApplication.instance, so they work only once the application
 * instance exists.
 */
package com.garlenex.fourSecure.models.ar

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import java.io.Serializable

enum class ARInstallationMethod: Serializable {

    Corner, HorizontalPlane;

    /**
     * Set by hand rather than taken from ordinal, and it matches the positions in allCases, Corner
     * 0 and HorizontalPlane 1.
     */
    val index: Int get() {
        return when (this) {
            Corner -> 0
            HorizontalPlane -> 1
        }
    }

    /**
     * Resolved on each access, so it follows the current locale.
     */
    val nameString: String get() {
        return when (this) {
            Corner -> MyApplication.instance.getString(R.string.v2_corner)
            HorizontalPlane -> MyApplication.instance.getString(R.string.v2_horizontal_plane)
        }
    }

    val instructionString: String get() {
        return when (this) {
            Corner -> MyApplication.instance.getString(R.string.v2_mg_corner_detect)
            HorizontalPlane -> MyApplication.instance.getString(R.string.v2_mg_plane_detect)
        }
    }

    val imageResId: Int get() {
        return when (this) {
            Corner -> R.drawable.ar_ic_cam_corner
            HorizontalPlane -> R.drawable.ar_ic_cam_plane
        }
    }

    /**
     * The pressed variant of imageResId for the same method.
     */
    val highlightedImageResId: Int get() {
        return when (this) {
            Corner -> R.drawable.ar_ic_cam_corner_pressed
            HorizontalPlane -> R.drawable.ar_ic_cam_plane_pressed
        }
    }

    val instructionImageResId: Int get() {
        return when (this) {
            Corner -> R.drawable.img_sample_for_corner
            // HorizontalPlane uses the wall sample image, not a plane one.
            HorizontalPlane -> R.drawable.img_sample_for_wall
        }
    }

    val aRAnchorImageResId: Int get() {
        return when (this) {
            Corner -> R.drawable.ar_anchor_corner
            HorizontalPlane -> R.drawable.ar_anchor_plane
        }
    }

    companion object {
        /**
         * A mutable ArrayList shared by all callers, ordered to match index.
         */
        val allCases: ArrayList<ARInstallationMethod> = arrayListOf(Corner, HorizontalPlane)
    }
}
