package com.garlenex.fourSecure.models.ar

import com.garlenex.fourSecure.R

/**
 * Scan plus four directional range modes; each maps to IR and Cam drawables below.
 */
enum class ARDetectionMode {
    Scan,
    UpRange,
    DownRange,
    LeftRange,
    RightRange;

    /**
     * Selects the IR or Cam drawable set in every lookup below.
     */
    enum class ARDeviceType {
        IR,
        Cam
    }

    /**
     * Get normal image drawable resource id
     * @param arDeviceType type of AR Device
     * @return the drawable resource id to display the normal image of different detection mode (ARDetection.Scan, ARDetection.UpRange, ARDetection.DownRange,
     * ARDetection.LeftRange, etc...)
     * */
    fun getNormalImageResId(arDeviceType: ARDeviceType): Int {
        // Used as an expression, so the when must stay exhaustive: a new mode or device type fails
        // to compile until a drawable is added here and in getSelectedImageResId.
        return when(arDeviceType) {
            ARDeviceType.IR -> {
                when (this) {
                    Scan -> R.drawable.ar_ic_scan_disable
                    UpRange -> R.drawable.ar_ic_up
                    DownRange -> R.drawable.ar_ic_down
                    LeftRange -> R.drawable.ar_ic_left
                    RightRange -> R.drawable.ar_ic_right
                }
            }

            ARDeviceType.Cam -> {
                when (this) {
                    Scan -> R.drawable.ar_ic_cam_scan_disable
                    UpRange -> R.drawable.ar_ic_cam_up
                    DownRange -> R.drawable.ar_ic_cam_down
                    LeftRange -> R.drawable.ar_ic_cam_left
                    RightRange -> R.drawable.ar_ic_cam_right
                }
            }
        }
    }

    /**
     * Get selected image drawable resource id
     * @param arDeviceType type of [ARDeviceType]
     * @return the drawable resource id to display the selected image(highlighted image) of different detection mode (ARDetection.Scan, ARDetection.UpRange, ARDetection.DownRange,
     * ARDetection.LeftRange, etc...)
     * */
    fun getSelectedImageResId(arDeviceType: ARDeviceType): Int {
        return when(arDeviceType) {
            ARDeviceType.IR -> {
                when (this) {
                    // Scan returns the same disabled drawable as in getNormalImageResId, so it has
                    // no highlighted state.
                    Scan -> R.drawable.ar_ic_scan_disable
                    UpRange -> R.drawable.ar_ic_up_pressed
                    DownRange -> R.drawable.ar_ic_down_pressed
                    LeftRange -> R.drawable.ar_ic_left_pressed
                    RightRange -> R.drawable.ar_ic_right_pressed
                }
            }
            ARDeviceType.Cam -> {
                when (this) {
                    Scan -> R.drawable.ar_ic_cam_scan_disable
                    UpRange -> R.drawable.ar_ic_cam_up_pressed
                    DownRange -> R.drawable.ar_ic_cam_down_pressed
                    LeftRange -> R.drawable.ar_ic_cam_left_pressed
                    RightRange -> R.drawable.ar_ic_cam_right_pressed
                }
            }
        }
    }

    /**
     * Get AR Device animation list images
     * @param arDeviceType type of [ARDeviceType]
     * @return animation list images (ARDetectionMode.Scan)
     * */
    fun getAnimationImagesResIds(arDeviceType: ARDeviceType): ArrayList<Int> {
        // Depends only on the device type, not on this mode; every call returns a new eight-frame
        // mutable list.
        return when (arDeviceType) {
            ARDeviceType.IR -> {
                arrayListOf(
                    R.drawable.ar_ir_scan_frame1,
                    R.drawable.ar_ir_scan_frame2,
                    R.drawable.ar_ir_scan_frame3,
                    R.drawable.ar_ir_scan_frame4,
                    R.drawable.ar_ir_scan_frame5,
                    R.drawable.ar_ir_scan_frame6,
                    R.drawable.ar_ir_scan_frame7,
                    R.drawable.ar_ir_scan_frame8
                )
            }
            ARDeviceType.Cam -> {
                arrayListOf(
                    R.drawable.ar_cam_scan_frame1,
                    R.drawable.ar_cam_scan_frame2,
                    R.drawable.ar_cam_scan_frame3,
                    R.drawable.ar_cam_scan_frame4,
                    R.drawable.ar_cam_scan_frame5,
                    R.drawable.ar_cam_scan_frame6,
                    R.drawable.ar_cam_scan_frame7,
                    R.drawable.ar_cam_scan_frame8
                )
            }
        }
    }
}
