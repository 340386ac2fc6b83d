/*
 * Drives a home-screen widget that shows one saved panel's mode for one area and lets the user
 * change or refresh it. updateWidget reads the widget's stored mode config, fills a RemoteViews
 * with the panel name and all-off mode icons, then asks the server for modes and, in the callback,
 * lights the icon for the configured area before wiring click intents and pushing the views. Mode
 * taps open WidgetKeypadActivity with the widget id and target mode, while the refresh tap
 * broadcasts back here so onReceive reruns onUpdate. Clearing configs deletes each stored config
 * first so the next update draws the empty state.
 */
package com.garlenex.fourSecure.widgets.mode

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.widgets.PanelMode
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.widgets.UUID
import com.garlenex.fourSecure.widgets.WidgetData

class ModeAppWidgetProvider : AppWidgetProvider() {
    companion object {
        private const val TAG = "ModeAppWidgetProvider"

        const val EXTRA_KEY_MODE_CONTROL = "mode_control"
        /**
         * Custom actions matched in onReceive; the refresh one is what getRefreshPendingIntent
         * sends.
         */
        const val ACTION_WIDGET_REFRESH_MODE = "android.appwidget.action.REFRESH_MODE"
        const val ACTION_WIDGET_CLEAR_CONFIGS = "android.appwidget.action.CLEAR_CONFIGS"

        /**
         * Takes the application context itself, so callers need no Context. With no stored config
         * the widget gets only the empty view, blank texts and no click intents, and the method
         * returns without any network call.
         */
        fun updateWidget(appWidgetId: Int) {
            val context = MyApplication.instance.applicationContext
            val modeConfig = WidgetData.getModeConfig(appWidgetId)
            val remoteViews = RemoteViews(context.packageName, R.layout.widget_mode)
            if (null == modeConfig) {
                remoteViews.setViewVisibility(R.id.control_view_block, View.GONE)
                remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE)
                remoteViews.setTextViewText(R.id.panel_name_text_view, "")
                remoteViews.setTextViewText(R.id.area_text_view, "")
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
                Log.d(TAG, "[Widget] updateWidget(), appWidgetId = $appWidgetId")
                return
            }

            remoteViews.setViewVisibility(R.id.control_view_block, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.empty_view, View.GONE)
            remoteViews.setTextViewText(R.id.panel_name_text_view, modeConfig.panelName)

            // All three icons start off so that at most one is switched on from the fetched mode
            // below.
            remoteViews.setImageViewResource(R.id.home_image_view, R.drawable.w_mode_home_off)
            remoteViews.setImageViewResource(R.id.arm_image_view, R.drawable.w_mode_arm_off)
            remoteViews.setImageViewResource(R.id.disarm_image_view, R.drawable.w_mode_disar_off)

            val user = WidgetData.getLastLoginUser()

            // The views are pushed only inside this callback, so the widget keeps its previous
            // look until the request finishes. On failure a toast is shown, icons stay off and
            // area text stays unset, but the click intents are still attached.
            DefaultServerApiNetworkService.widgetGetModes(user) {
                when (it) {
                    is Result.Success -> {
                        // If no panel's mac matches the config, nothing below runs: area text
                        // stays unset and all icons stay off.
                        val panelModeInfo = it.data.firstOrNull { it.mac == modeConfig.panelMac }
                        panelModeInfo?.let {
                            // Despite its name this holds the mode string. With no entry for the
                            // configured area, `?.mode.toString()` gives "null", which the when
                            // below matches against no mode, so no icon lights.
                            val area = panelModeInfo.modeList.firstOrNull { it.area == modeConfig.area }?.mode.toString()
                            var areaName = panelModeInfo.modeList.firstOrNull { it.area == modeConfig.area }?.areaName?.toString() ?: ""
                            // Fallback label when the area has no name, e.g. area 2 becomes the
                            // v2_area string, a space, then 2.
                            if (areaName == "") {
                                areaName = "%s %s".format(context.getString(R.string.v2_area), modeConfig.area)
                            }
                            remoteViews.setTextViewText(R.id.area_text_view, areaName)
                            when (area) {
                                PanelMode.Home.mode ->
                                    remoteViews.setImageViewResource(R.id.home_image_view, R.drawable.w_mode_home_on)
                                PanelMode.Arm.mode ->
                                    remoteViews.setImageViewResource(R.id.arm_image_view, R.drawable.w_mode_arm_on)
                                PanelMode.Disarm.mode ->
                                    remoteViews.setImageViewResource(R.id.disarm_image_view, R.drawable.w_mode_disar_on)
                            }
                        }
                    }
                    is Result.Failure -> UIHelper.showToast((it.exception as NetworkException).errorMessage)
                }
                remoteViews.setOnClickPendingIntent(R.id.home_image_view,
                    getModeControlPendingIntent(appWidgetId, PanelMode.Home))
                remoteViews.setOnClickPendingIntent(R.id.arm_image_view,
                    getModeControlPendingIntent(appWidgetId, PanelMode.Arm))
                remoteViews.setOnClickPendingIntent(R.id.disarm_image_view,
                    getModeControlPendingIntent(appWidgetId, PanelMode.Disarm))
                remoteViews.setOnClickPendingIntent(R.id.refresh_image_view,
                    getRefreshPendingIntent(appWidgetId))

                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
                Log.d(TAG, "[Widget] updateWidget(), appWidgetId = $appWidgetId")
            }
        }

        /**
         * The button's PanelMode and the widget id travel as extras so the keypad screen knows
         * which widget and mode were tapped. The request code comes from UUID.timestamp();
         * FLAG_UPDATE_CURRENT replaces the extras of any matching existing PendingIntent.
         */
        private fun getModeControlPendingIntent(appWidgetId: Int, panelMode: PanelMode): PendingIntent {
            val context = MyApplication.instance.applicationContext
            val intent = WidgetKeypadActivity.newIntent(context)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.putExtra(EXTRA_KEY_MODE_CONTROL, panelMode)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return PendingIntent.getActivity(context, UUID.timestamp(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        }

        private fun getRefreshPendingIntent(appWidgetId: Int): PendingIntent {
            val context = MyApplication.instance.applicationContext
            // Explicit intent to this provider, so the broadcast arrives in onReceive with
            // ACTION_WIDGET_REFRESH_MODE.
            val intent = Intent(context, ModeAppWidgetProvider::class.java)
            intent.action = ACTION_WIDGET_REFRESH_MODE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            return PendingIntent.getBroadcast(context, UUID.timestamp(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        }
    }

    /**
     * Each id is handled on its own; updateWidget returns before the network reply, so the widgets
     * change later.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        Log.d(TAG, "[Widget] onUpdate(), appWidgetIds = ${appWidgetIds.joinToString()}")
        appWidgetIds.forEach {
            updateWidget(it)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        when (intent.action) {
            ACTION_WIDGET_REFRESH_MODE -> {
                // A missing extra yields INVALID_APPWIDGET_ID, and onUpdate is still called with
                // it.
                val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                Log.d(TAG, "[Widget] Refresh mode, appWidgetId = $appWidgetId")
                onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
            }
            ACTION_WIDGET_CLEAR_CONFIGS -> {
                Log.d(TAG, "[Widget] Clear mode configs")
                val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, ModeAppWidgetProvider::class.java))
                // Deleting first means updateWidget finds no config for every id and draws the
                // empty state.
                onDeleted(context, appWidgetIds)
                onUpdate(context, appWidgetManager, appWidgetIds)
            }
        }
        // Still called for every action so the base class can dispatch standard widget broadcasts
        // to onUpdate, onDeleted, onEnabled and onDisabled.
        super.onReceive(context, intent)
    }

    /**
     * Runs when the system removes widgets and from the clear action; each id's stored mode config
     * is dropped.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        Log.d(TAG, "[Widget] onDeleted(), appWidgetIds = ${appWidgetIds.joinToString()}")
        appWidgetIds.forEach {
            WidgetData.deleteModeConfig(it)
        }
    }

    override fun onEnabled(context: Context) {
        Log.d(TAG, "[Widget] onEnabled()")
    }

    override fun onDisabled(context: Context) {
        Log.d(TAG, "[Widget] onDisabled()")
    }
}
