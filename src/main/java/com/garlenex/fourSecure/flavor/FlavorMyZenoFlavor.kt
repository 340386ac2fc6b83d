package com.garlenex.fourSecure.flavor

import android.content.Context
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.homeTab.ElkronModeChangeFragment
import com.garlenex.fourSecure.homeTab.ModeChangeFragment

class FlavorMyZenoFlavor : FlavorBase() {
    /**
     * Reads GlobalInfo on every access, so bypass follows the current user's master status.
     */
    override val isShowDeviceBypass: Boolean
        get() = GlobalInfo.sIsMasterUser

    /**
     * Multiple homes are supported for every XML version except 3.
     */
    override val isSupportMultiHome: Boolean
        get() = GlobalInfo.sXML_Version != 3

    override val isHideAllDeviceDetail: Boolean
        get() = true

    override val isHideAccountList: Boolean
        get() = true

    override val isShowAllModeChangeText: Boolean
        get() = true
    override val isShowToolbarTitle: Boolean
        get() = false
    override val isShowToolbarSubLogo: Boolean
        get() = true
    override val isShowNewUser: Boolean
        get() = true
    override val isEnableUserAccountLimit: Boolean
        get() = true
    override val modeChangeFragment: ModeChangeFragment
        get() = ElkronModeChangeFragment.newInstance()

    /**
     * Codes 23, 25 and 26 all share the plain home label. Unknown codes return an empty string, so
     * callers get a blank label rather than an error.
     */
    override fun toModeString(context: Context, mode: String): String {
        return when (mode) {
            "0" -> context.getString(R.string.v2_security_mode_disarm)
            "1" -> context.getString(R.string.v2_security_mode_away)
            "21" -> context.getString(R.string.v2_security_mode_home_a)
            "22" -> context.getString(R.string.v2_security_mode_home_b)
            "23" -> context.getString(R.string.v2_security_mode_home)
            "24" -> context.getString(R.string.v2_security_mode_home_c)
            "25" -> context.getString(R.string.v2_security_mode_home)
            "26" -> context.getString(R.string.v2_security_mode_home)
            else -> ""
        }
    }

    override fun pinCodeLayoutResourceID(): Int {
        return R.layout.fragment_pin_code_2
    }

    /**
     * 600000 is 10 minutes when read as milliseconds.
     */
    override fun disconnetTimeOut(): Int {
        return 600000
    }

    override val isSupportAlarmsOrFailsForNotifications: Boolean
        get() = true

    override val isShowQRcodeSetup: Boolean
        get() = false

    override val isReplaceIPtoDomain: Boolean
        get() = true

    override val isShowTabText: Boolean
        get() = true

    override val isShowConfirmEmail: Boolean
        get() = true

    override val isReplacePasscodeToMasterCode: Boolean
        get() = false

    override val isShowByPassColor: Boolean
        get() = true
}
