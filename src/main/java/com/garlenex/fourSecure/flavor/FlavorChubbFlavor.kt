/*
 * Sets the per-flavor switches of FlavorBase for one build variant. Registration before login goes
 * through a panel, encoding uses MD5, IP addresses are replaced with domains, QR setup and the
 * new-user entry are shown, and several features are turned off. Every method returns a constant
 * except the panel-name switch.
 */
package com.garlenex.fourSecure.flavor

import com.garlenex.fourSecure.mainfragment.MainFragment
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.register.RegisterUserActivity

class FlavorChubbFlavor : FlavorBase() {
    override fun registerTypeBeforeLogin(): RegisterUserActivity.RegisterType {
        return RegisterUserActivity.RegisterType.PANEL
    }

    override fun getMainFragment(): MainFragment
        = MainFragment.newInstance()

    override fun getEncodeType(): EncodeType
        = EncodeType.MD5

    /**
     * The panel name appears in settings only when single-panel mode is off.
     */
    override fun isShowPanelNameAtSettings(): Boolean
        = !isEnableSinglePanel()

    override fun isShowAreaType(): Boolean
        = false

    override fun isReplaceIPtoDomain(): Boolean
        = true

    override fun isShowExtraDescription(): Boolean
        = false

    override fun isShowQRcodeSetup(): Boolean
        = true

    override fun doGetTagGroupData(): Boolean {
        return false
    }

    override fun isShowArmingReminder(): Boolean
        = false

    override fun isSupportBRPD(): Boolean
        = false

    override fun isShowNewUser(): Boolean
        = true

    override fun isSupportModeChange(): Boolean
        = false
}
