/*
 * Router for the announcement detail screen that holds its view and takes all routing from
 * BaseRouter.
 */
package com.garlenex.fourSecure.drawerMenu.announcement.announcementDetail

import com.garlenex.fourSecure.ui.base.BaseRouter

class AnnouncementDetailRouter(override var view: AnnouncementContract.View?)
    : BaseRouter<AnnouncementContract.View>(), AnnouncementContract.Router
