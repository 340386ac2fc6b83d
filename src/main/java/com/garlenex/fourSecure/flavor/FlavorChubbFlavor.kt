package com.garlenex.fourSecure.flavor

import com.garlenex.fourSecure.mainfragment.MainFragment
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.register.RegisterUserActivity

/**
 * Flavor settings for this build; anything not overridden here comes from FlavorBase.
 */
class FlavorChubbFlavor : FlavorBase() {
    override fun registerTypeBeforeLogin(): RegisterUserActivity.RegisterType {
        return RegisterUserActivity.RegisterType.PANEL
    }

    override val mainFragment: MainFragment
        get() = MainFragment.newInstance()

    override val encodeType: EncodeType
        get() = EncodeType.MD5

    /**
     * The panel name is shown in settings only when single-panel mode is off.
     */
    override val isShowPanelNameAtSettings: Boolean
        get() = !isEnableSinglePanel

    override val isShowAreaType: Boolean
        get() = false

    override val isReplaceIPtoDomain: Boolean
        get() = true

    override val isShowExtraDescription: Boolean
        get() = false

    override val isShowQRcodeSetup: Boolean
        get() = true

    /**
     * Returning false skips the tag group data request for this flavor.
     */
    override fun doGetTagGroupData(): Boolean {
        return false
    }

    override val isShowArmingReminder: Boolean
        get() = false

    override val isSupportBRPD: Boolean
        get() = false

    override val isShowNewUser: Boolean
        get() = true

    override val isSupportModeChange: Boolean
        get() = false
}
