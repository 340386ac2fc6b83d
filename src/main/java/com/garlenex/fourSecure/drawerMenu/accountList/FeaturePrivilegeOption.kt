/*
 * Models the five feature privileges as a sealed hierarchy. Each one holds a mutable checked flag
 * and a fixed visibility, and both default to true.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import com.garlenex.fourSecure.R

sealed class FeaturePrivilegeOption(
    var isChecked: Boolean,
    val isVisible: Boolean
) {

    /**
     * The when has no else branch, so adding a new subclass fails to compile until it gets a label
     * here.
     */
    val nameResId get() = when(this) {
        is Automation -> R.string.v2_hd_automation
        is Cam -> R.string.v2_hd_cam
        is Event -> R.string.v2_hd_event
        is MediaRequest -> R.string.v2_account_request_media
        is Notification -> R.string.v2_hd_notification
    }

    /**
     * Encodes the checked flag as "1" when checked and "0" otherwise.
     */
    val cmd get() = when {
        isChecked -> "1"
        else -> "0"
    }

    /**
     * Distinct subclasses let the when above choose a label by type alone.
     */
    class MediaRequest(
        isChecked: Boolean = true,
        isVisible: Boolean = true,
    ) : FeaturePrivilegeOption(isChecked, isVisible)

    class Notification(
        isChecked: Boolean = true,
        isVisible: Boolean = true,
    ) : FeaturePrivilegeOption(isChecked, isVisible)

    class Automation(
        isChecked: Boolean = true,
        isVisible: Boolean = true,
    ) : FeaturePrivilegeOption(isChecked, isVisible)

    class Cam(
        isChecked: Boolean = true,
        isVisible: Boolean = true,
    ) : FeaturePrivilegeOption(isChecked, isVisible)

    class Event(
        isChecked: Boolean = true,
        isVisible: Boolean = true,
    ) : FeaturePrivilegeOption(isChecked, isVisible)
}
