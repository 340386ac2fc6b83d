/*
 * Maps the panel type string reported for a device onto a fixed set of singleton types. Each type
 * then picks the drawable resources shown for it: a pressed/default icon pair, an avatar and a
 * dashboard image. Callers parse with from and then read icon, getAvatarResId() or
 * dashboardIconResId. Every lookup has an else fallback, so an unrecognised string still yields a
 * usable image.
 */
package com.garlenex.fourSecure.models.panel

import com.garlenex.fourSecure.R

sealed class PanelType {
    /**
     * Returned by from for any string it does not match; it has no branch of its own in the
     * lookups below, so it always takes their else resources.
     */
    object TYPE_UNKNOW : PanelType()
    object TYPE_H : PanelType()
    object TYPE_Z : PanelType()
    object TYPE_TSP : PanelType()

    object TYPE_GX : PanelType()
    object TYPE_GX_MAX : PanelType()
    object TYPE_VL : PanelType()
    object TYPE_VDP : PanelType()

    object TYPE_GXC : PanelType()
    object TYPE_M : PanelType()
    object TYPE_Hybrid : PanelType()
    object TYPE_MX : PanelType()
    object TYPE_MX_ST : PanelType()
    object TYPE_BOGP : PanelType()
    object TYPE_BRPD : PanelType()
    object TYPE_1052_K60 : PanelType()
    object TYPE_MOBILE_LITE : PanelType()
    object TYPE_BL3 : PanelType()
    object TYPE_STCB : PanelType()

    /**
     * Holds the drawable for the pressed or selected state first and the normal-state drawable
     * second.
     */
    data class PanelIcon(val pressedResId: Int, val defaultResId: Int)

    /**
     * Several types share one pair: GX, GX_MAX, MX and MX_ST all show the GX icon. TYPE_UNKNOW,
     * TYPE_Hybrid and TYPE_BOGP have no branch and get the security gateway pair. A new PanelIcon
     * is built on each read.
     */
    val icon: PanelIcon
        get() = when(this) {
            is TYPE_H -> PanelIcon(R.drawable.btn_new_panel_selected, R.drawable.btn_new_panel)
            is TYPE_M -> PanelIcon(R.drawable.btn_new_panel_m_selected, R.drawable.btn_new_panel_m)
            is TYPE_VDP -> PanelIcon(R.drawable.btn_new_vdp3_selected, R.drawable.btn_new_vdp3)
            is TYPE_VL -> PanelIcon(R.drawable.btn_new_vl_selected, R.drawable.btn_new_vl)
            is TYPE_Z -> PanelIcon(R.drawable.btn_new_z1_selected, R.drawable.btn_new_z1)
            is TYPE_GX, TYPE_GX_MAX, TYPE_MX, TYPE_MX_ST -> PanelIcon(R.drawable.btn_new_gx_selected, R.drawable.btn_new_gx)
            is TYPE_GXC -> PanelIcon(R.drawable.btn_new_gx_cubic_selected, R.drawable.btn_new_gx_cubic)
            is TYPE_BRPD -> PanelIcon(R.drawable.btn_new_brpd_selected, R.drawable.btn_new_brpd)
            is TYPE_1052_K60 -> PanelIcon(R.drawable.btn_new_mx1052_selected, R.drawable.btn_new_mx1052)
            is TYPE_MOBILE_LITE -> PanelIcon(R.drawable.btn_new_mobile_lite_selected, R.drawable.btn_new_mobile_lite)
            is TYPE_BL3 -> PanelIcon(R.drawable.btn_new_bl3_selected, R.drawable.btn_new_bl3)
            is TYPE_TSP -> PanelIcon(R.drawable.btn_new_tsp_panel_selected, R.drawable.btn_new_tsp_panel)
            is TYPE_STCB -> PanelIcon(R.drawable.btn_new_stcb_selected, R.drawable.btn_new_stcb)
            else -> PanelIcon(R.drawable.btn_security_gateway_selected, R.drawable.btn_security_gateway)
        }

    /**
     * Unlike icon, only GX, GX_MAX and MX share the GX avatar here; any type without a branch,
     * such as TYPE_MX_ST, TYPE_BOGP or TYPE_Hybrid, gets the unknown avatar.
     */
    fun getAvatarResId(): Int {
        return when (this) {
            is TYPE_H -> R.drawable.icon_panel_avatar
             is TYPE_M -> R.drawable.icon_panel_m_avatar
             is TYPE_VDP -> R.drawable.icon_vdp_avatar
             is TYPE_VL -> R.drawable.icon_vl_avatar
            is TYPE_GX, TYPE_GX_MAX, TYPE_MX -> R.drawable.icon_gx_avatar
             is TYPE_GXC -> R.drawable.icon_gx_cubic_avatar
             is TYPE_BRPD -> R.drawable.icon_brpd_avatar
             is TYPE_1052_K60 -> R.drawable.icon_mx_1052_avatar
             is TYPE_MOBILE_LITE -> R.drawable.icon_mobile_lite_avatar
             is TYPE_Z -> R.drawable.icon_z_1_avatar
             is TYPE_TSP -> R.drawable.icon_tsp_panel_avatar
             is TYPE_STCB -> R.drawable.icon_stcb_avatar
            else -> R.drawable.icon_panel_avatar_unknown
        }
    }

    /**
     * Only five types have their own dashboard image; every other type, including TYPE_H and the
     * GX family, shows the hsgw image.
     */
    val dashboardIconResId: Int
        get() = when (this) {
            is TYPE_M -> R.drawable.img_dashboard_panel_m1
            is TYPE_BOGP -> R.drawable.img_dashboard_panel_bogp
            is TYPE_Z -> R.drawable.img_dashboard_panel_z1
            is TYPE_Hybrid -> R.drawable.img_dashboard_panel_hybrid
            is TYPE_TSP -> R.drawable.img_dashboard_panel_tsp
            else -> R.drawable.img_dashboard_panel_hsgw
        }

    companion object {
        /**
         * Matching is exact and case-sensitive except for Z, where any string starting with Z maps
         * to TYPE_Z. For example, "Z1" gives TYPE_Z, the z1 icon and the z1 dashboard image, while
         * "h" or "GX_MAX" gives TYPE_UNKNOW. No other listed string starts with Z, so where the
         * prefix branch sits does not change any result.
         */
        fun from(type: String): PanelType = when {
            type == "H" -> TYPE_H
            type == "M" -> TYPE_M
            type == "VDP" -> TYPE_VDP
            type == "BOGP" -> TYPE_BOGP
            type == "VL" -> TYPE_VL
            type.startsWith("Z") -> TYPE_Z
            type == "HYBRID" -> TYPE_Hybrid
            type == "GX" -> TYPE_GX
            type == "GX-MAX" -> TYPE_GX_MAX
            type == "MX" -> TYPE_MX
            type == "MX-ST" -> TYPE_MX_ST
            type == "GXC" -> TYPE_GXC
            type == "BRPD" -> TYPE_BRPD
            type == "1052_K60" -> TYPE_1052_K60
            type == "MOBILELITE" -> TYPE_MOBILE_LITE
            type == "BL3" -> TYPE_BL3
            type == "TSP-PANEL" -> TYPE_TSP
            type == "STCB" -> TYPE_STCB
            else -> TYPE_UNKNOW
        }
    }
}
