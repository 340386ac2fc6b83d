/*
 * Drives the scene home-screen widget. updateWidget builds a layout whose grid is filled by
 * SceneWidgetService and whose item taps broadcast ACTION_SCENE_ITEM_CONTROL back here, merged
 * with each cell's fill-in intent. onReceive unpacks the SceneItemControl from that intent. An Add
 * control opens the config activity. An Apply control looks up the stored scene, sends a server
 * request with the last login's credentials, and reports the result in a toast. Scene configs live
 * in WidgetData, keyed by widget id and panel MAC; onDeleted removes them, and a CLEAR_CONFIGS
 * broadcast clears and redraws every instance.
 */
package com.garlenex.fourSecure.widgets.scene

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.widgets.SceneApplyParams
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.widgets.UUID
import com.garlenex.fourSecure.widgets.WidgetData
import com.garlenex.fourSecure.widgets.scene.configs.SceneWidgetConfigActivity
import java.io.Serializable

class SceneAppWidgetProvider : AppWidgetProvider() {

    companion object {

        private val TAG = SceneAppWidgetProvider::class.java.simpleName

        /**
         * Carried by the grid's click template so onReceive can tell item taps from the standard
         * widget broadcasts.
         */
        const val ACTION_SCENE_ITEM_CONTROL = "android.appwidget.action.SCENE_ITEM_CONTROL"

        /**
         * The tapped cell's SceneItemControl is stored in a Bundle under
         * EXTRA_KEY_SCENE_ITEM_CONTROL, and that Bundle travels under EXTRA_KEY_SCENE_ITEM_BUNDLE;
         * SceneRemoteViewsFactory writes this shape and onReceive reads it.
         */
        const val EXTRA_KEY_SCENE_ITEM_BUNDLE = "scene_item_bundle"
        const val EXTRA_KEY_SCENE_ITEM_CONTROL = "scene_item_control"
        const val EXTRA_KEY_VIEW_INDEX = "view_index"

        const val EXTRA_KEY_PANEL_MAC = "panel_mac"
        const val EXTRA_KEY_UUID = "uudi"

        /**
         * Builds and pushes the whole layout for one widget id. It takes the application context
         * from MyApplication, so it can be called from anywhere without a Context.
         */
        fun updateWidget(appWidgetId: Int) {
            val context = MyApplication.getInstance().applicationContext

            val panelMac = WidgetData.getPanelMac(appWidgetId)
            val sceneEntities = WidgetData.getSceneConfig(appWidgetId, panelMac)

            // set remote adapter
            val intent = Intent(context, SceneWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra(EXTRA_KEY_PANEL_MAC, panelMac)
                // A fresh timestamp changes the URI built on the next line, so each update is a
                // new adapter intent rather than a match for a cached one.
                putExtra(EXTRA_KEY_UUID, UUID.timestamp())
                // Intent.filterEquals ignores extras. Putting the intent's own URI form, extras
                // included, into data keeps intents for different widget ids and updates from
                // comparing equal.
                data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
            }

            // set remote pending intent template
            val remoteViews = RemoteViews(context.packageName, R.layout.widget_scene).apply {
                // The header shows the first scene's panel name; with no scenes it gets null text.
                setTextViewText(R.id.panel_name_text_view, sceneEntities.firstOrNull()?.panelName)
                setRemoteAdapter(R.id.grid_view, intent)
                // The empty view appears when the adapter count is 0, which the factory returns
                // when no scenes are stored.
                setEmptyView(R.id.grid_view, R.id.empty_view)

                val openIntent = Intent(context, SceneAppWidgetProvider::class.java).apply {
                    action = ACTION_SCENE_ITEM_CONTROL
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    // Same URI trick: without it, every widget's broadcast would match one
                    // PendingIntent (request code 0), and FLAG_UPDATE_CURRENT would overwrite its
                    // widget id.
                    data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
                }
                // The flags must include FLAG_MUTABLE, because each cell's fill-in intent is
                // merged into this template at tap time, and an immutable PendingIntent would not
                // take the fill-in extras.
                val openPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    openIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
                setPendingIntentTemplate(R.id.grid_view, openPendingIntent)
            }

            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            Log.d(TAG, "[Widget] updateWidget(), appWidgetId = $appWidgetId")
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Redraws each requested id in turn.
        Log.d(TAG, "[Widget] onUpdate(), appWidgetIds = ${appWidgetIds.joinToString()}")
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(appWidgetId)
        }
    }

    /**
     * Custom actions are handled first; super.onReceive is still called for every intent, and it
     * dispatches the standard widget broadcasts to onUpdate and onDeleted.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "android.appwidget.action.CLEAR_CONFIGS" -> {
                // Runs onDeleted and then onUpdate over every instance of this provider, so stored
                // scene configs are dropped and each widget is redrawn from the cleared data.
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(context, SceneAppWidgetProvider::class.java)
                )
                onDeleted(context, appWidgetIds)
                onUpdate(context, appWidgetManager, appWidgetIds)
            }
            ACTION_SCENE_ITEM_CONTROL -> {
                // The safe cast yields null when the bundle or key is missing or holds another
                // type, and the tap is then ignored.
                val sceneItemControl =
                    intent.getBundleExtra(EXTRA_KEY_SCENE_ITEM_BUNDLE)
                        ?.getSerializable(EXTRA_KEY_SCENE_ITEM_CONTROL) as? SceneItemControl
                sceneItemControl?.let {
                    handleSceneItemControl(it, context, intent)
                }
            }
        }
        super.onReceive(context, intent)
    }

    /**
     * Also called directly from the CLEAR_CONFIGS path, not only by the system.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        Log.d(TAG, "[Widget] onDeleted(), appWidgetIds = ${appWidgetIds.joinToString()}")

        appWidgetIds.forEach { appWidgetId ->
            WidgetData.deleteSceneConfig(appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        Log.d(TAG, "[Widget] onEnabled()")
    }

    override fun onDisabled(context: Context) {
        Log.d(TAG, "[Widget] onDisabled()")
    }

    /**
     * The widget id comes from the template intent and defaults to 0 if absent.
     */
    private fun handleSceneItemControl(
        operation: SceneItemControl,
        context: Context,
        intent: Intent
    ) {
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        intent.getIntExtra(EXTRA_KEY_VIEW_INDEX, 0)
        when (operation) {
            is SceneItemControl.Add -> {
                val scene = SceneWidgetConfigActivity.newIntent(context).apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    // NEW_TASK is needed to start an activity from a receiver's non-Activity
                    // context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                }
                context.startActivity(scene)
                Log.d(TAG, "[Widget] Launch config activity")
            }
            is SceneItemControl.Apply -> {
                Log.d(TAG, "[Widget] sceneApplyParams = ${operation.sceneApplyParams}")
                // The tapped cell's params carry blank credentials; only panelMac and sceneNumber
                // are used, to find the stored scene again.
                val requested = operation.sceneApplyParams
                val sceneEntity = WidgetData.getSceneConfig(
                    appWidgetId,
                    WidgetData.getPanelMac(appWidgetId)
                ).firstOrNull {
                    // The match compares sceneNumber as text: a stored 2 matches a requested "2".
                    // If no stored scene matches, the tap does nothing.
                    it.panelMac == requested.panelMac &&
                        it.sceneNumber.toString() == requested.sceneNumber
                } ?: return
                val loginUser = WidgetData.getLastLoginUser()
                val sceneApplyParams = SceneApplyParams(
                    account = loginUser.account,
                    password = loginUser.password,
                    panelMac = sceneEntity.panelMac,
                    sceneNumber = sceneEntity.sceneNumber.toString(),
                    sceneName = sceneEntity.sceneName
                )
                // The result arrives in a callback. A PanelIsSuspend failure shows the server's
                // errorMessage; any other failure shows the generic failed string.
                DefaultServerApiNetworkService.widgetSceneApply(sceneApplyParams) { result ->
                    when (result) {
                        is Result.Success -> {
                            UIHelper.showToast(
                                context.getString(
                                    R.string.v2_mg_scene_apply_successful
                                )
                            )
                        }
                        is Result.Failure -> {
                            val exception = result.exception
                            val message = if (exception is ServerApiNetworkException.PanelIsSuspend) {
                                exception.errorMessage
                            } else {
                                context.getString(R.string.v2_mg_scene_apply_failed)
                            }
                            UIHelper.showToast(message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Serializable so it can go through Bundle.putSerializable. After deserialization, Add is
     * matched with an `is` type check, so a copy of the object still routes correctly.
     */
    sealed class SceneItemControl : Serializable {

        data class Apply(val sceneApplyParams: SceneApplyParams) : SceneItemControl()

        object Add : SceneItemControl()

    }
}
