/*
 * Configures a build variant on top of FlavorBase, mostly with fixed switches. A few switches read
 * global state at call time, so their answers can change between calls. It supplies its own
 * mode-change fragment, PIN layout and disconnect timeout, plus a table that turns mode codes into
 * localized labels.
 */
package com.garlenex.fourSecure.flavor

import android.content.Context
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.homeTab.ElkronModeChangeFragment
import com.garlenex.fourSecure.homeTab.ModeChangeFragment

class FlavorMyZenoFlavor : FlavorBase() {
    /**
     * Device bypass is offered only while the current user is the master user.
     */
    override fun isShowDeviceBypass(): Boolean
        = GlobalInfo.sIsMasterUser

    /**
     * Multi-home is supported for every XML version other than 3.
     */
    override fun isSupportMultiHome(): Boolean
        = GlobalInfo.sXML_Version != 3

    override fun isHideAllDeviceDetail(): Boolean
        = true

    override fun isHideAccountList(): Boolean
        = true

    override fun isShowAllModeChangeText(): Boolean
        = true
    override fun isShowToolbarTitle(): Boolean
        = false
    override fun isShowToolbarSubLogo(): Boolean
        = true
    override fun isShowNewUser(): Boolean
        = true
    override fun isEnableUserAccountLimit(): Boolean
        = true
    override fun getModeChangeFragment(): ModeChangeFragment
        = ElkronModeChangeFragment.newInstance()

    /**
     * Several codes share one label: for example, 23, 25 and 26 all give the plain home string.
     * Any code not listed, including an empty string, returns an empty label rather than failing.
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

    override fun disconnetTimeOut(): Int {
        return 600000
    }

    override fun isSupportAlarmsOrFailsForNotifications(): Boolean
        = true

    override fun isShowQRcodeSetup(): Boolean
        = false

    override fun isReplaceIPtoDomain(): Boolean
        = true

    override fun isShowTabText(): Boolean
        = true

    override fun isShowConfirmEmail(): Boolean
        = true

    override fun isReplacePasscodeToMasterCode(): Boolean
        = false

    override fun isShowByPassColor(): Boolean
        = true
}
