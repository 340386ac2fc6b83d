/*
 * Opens the announcement detail screen by building AnnouncementDetailFragment from the tapped
 * row's data and asking UIHelper to swap it into the hosting activity under the detail fragment's
 * tag.
 */
package com.garlenex.fourSecure.drawerMenu.announcement

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.announcement.announcementDetail.AnnouncementDetailFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.ui.base.BaseRouter

class AnnouncementRouter(
    override var view: AnnouncementContract.View?
) : BaseRouter<AnnouncementContract.View>(), AnnouncementContract.Router {

    override fun navigateToDetailActivity(announcementData: AnnouncementFragment.AnnouncementData) {
        // The view must be a Fragment attached to a SingleFragmentActivity, because the cast of
        // its activity is non-nullable and would throw otherwise.
        val fragment = view as? Fragment
        val detailFragment = AnnouncementDetailFragment.newInstance(announcementData)
        UIHelper.replaceFragmentWithAnimationNext(
            fragment?.activity as SingleFragmentActivity,
            detailFragment, AnnouncementDetailFragment.TAG
        )
    }

}
