/*
 * Three singleton UI styles, where each property maps the current style to a display choice
 * through when. The toolbar and tab item flags name every style and have no else, so a new style
 * must be handled there. The other flags use else, and there only VestaV2 gets its own value. The
 * camera group list reads the global feature plan on every access and builds a new list each time.
 */
package com.garlenex.fourSecure.models.uiConfigs

import android.view.View
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.homeTab.CamDashboardFragment

sealed class AppUiStyle {

    object VestaV1: AppUiStyle()
    object VestaV2: AppUiStyle()
    object ByDemesV2: AppUiStyle()

    /**
     * An exhaustive when gives false for VestaV1 and true for VestaV2 and ByDemesV2.
     */
    val hasCustomToolbar get() = when(this) {
        is VestaV1 -> false
        is VestaV2, is ByDemesV2 -> true
    }

    val hasCustomTabItem get() = when(this) {
        is VestaV1 -> false
        is VestaV2, is ByDemesV2 -> true
    }

    val isShowSosButtonOnModeChangeView get() = when(this) {
        is VestaV2 -> false
        else       -> true
    }

    val isShowPanicButtonOnModeChangeView get() = when(this) {
        is VestaV2 -> false
        else       -> true
    }

    // VestaV2 shows only IR cameras; other styles follow the feature plan
    val camDashboardGroupList get() : ArrayList<CamDashboardFragment.ExpandableListAdapter.CamDashboardGroup> {
        return when(this) {
            is VestaV2 -> {
                arrayListOf(CamDashboardFragment.ExpandableListAdapter.CamDashboardGroup.IRCamGroup)
            }
            else -> {
                // Groups are added in a fixed order, IP before IR, and if both plan entries are
                // disabled the list is empty.
                ArrayList<CamDashboardFragment.ExpandableListAdapter.CamDashboardGroup>().also {
                    if(GlobalInfo.sFeaturePlan.camSub.ipcam.toCheckEnable())
                        it.add(CamDashboardFragment.ExpandableListAdapter.CamDashboardGroup.IPCamGroup)
                    if(GlobalInfo.sFeaturePlan.camSub.ircam.toCheckEnable())
                        it.add(CamDashboardFragment.ExpandableListAdapter.CamDashboardGroup.IRCamGroup)
                }
            }
        }
    }

    val isShowPanelStatusCount get() = when(this) {
        is VestaV2 -> false
        else -> true
    }

    val isShowPanelStatusDescriptionsOnPanelDashboard get() = when(this) {
        is VestaV2 -> false
        else -> false
    }

    /**
     * Returns a View visibility constant, which is GONE only for VestaV2.
     */
    val separatorVisibility get() = when(this) {
        is VestaV2 -> View.GONE
        else       -> View.VISIBLE
    }

}
