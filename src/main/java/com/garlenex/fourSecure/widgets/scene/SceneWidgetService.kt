package com.garlenex.fourSecure.widgets.scene

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Serves the scene widget's grid: one SceneRemoteViewsFactory per widget, built from the intent
 * that SceneAppWidgetProvider.updateWidget sets as the grid's remote adapter.
 */
class SceneWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return SceneRemoteViewsFactory(applicationContext, intent)
    }
}
