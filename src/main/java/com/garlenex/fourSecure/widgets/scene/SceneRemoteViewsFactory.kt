/*
 * Supplies the scene widget's grid cells. Each getCount call reloads the widget's scene configs
 * from WidgetData into sceneEntities, and getViewAt reads that cached list. A cell is either a
 * stored scene, carrying an Apply control, or a trailing "add" cell carrying Add. Each cell's
 * fill-in intent is merged into the provider's click template, so a tap becomes an
 * ACTION_SCENE_ITEM_CONTROL broadcast.
 */
package com.garlenex.fourSecure.widgets.scene

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.widgets.SceneApplyParams
import com.garlenex.fourSecure.widgets.WidgetData
import com.garlenex.fourSecure.widgets.scene.database.SceneEntity

class SceneRemoteViewsFactory(
    val context: Context,
    intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    private val TAG = this.javaClass.simpleName

    /**
     * Read once from the intent that created the factory; it is 0 if the extra is missing.
     */
    private val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
    /**
     * Filled only by getCount; onDataSetChanged does not reload it.
     */
    private var sceneEntities: MutableList<SceneEntity> = mutableListOf()

    companion object {
        // Worked counts: 0 scenes give 0 cells (empty view); 1 gives 2 (one scene plus add); 2
        // gives 3; 3 or more give 3 scene cells and no add cell.
        const val SCENE_CONTROL_COUNT_MAXIMUM = 3
    }

    override fun onCreate() {
        Log.d(TAG, "[Widget] onCreate(), appWidgetId = $appWidgetId")
    }

    override fun getLoadingView(): RemoteViews? {
        Log.d(TAG, "[Widget] getLoadingView()")
        // Null lets the host use its default loading view.
        return null
    }

    override fun getViewTypeCount(): Int {
        // Both cell kinds use the same layout.
        return 1
    }

    override fun onDataSetChanged() {
        Log.d(TAG, "[Widget] onDataSetChanged()")
    }

    override fun hasStableIds(): Boolean {
        // Ids are positions, and the list behind them can change on each reload.
        return false
    }

    override fun getViewAt(position: Int): RemoteViews {
        Log.d(TAG, "[Widget] getViewAt($position)")
        val intentBundle = Bundle()
        return RemoteViews(
            context.packageName, R.layout.widget_list_item_scene
        ).apply {
            // position equals size only when getCount added the extra slot, which happens only
            // below the maximum.
            if (position == sceneEntities.size) {
                // Add scene
                setImageViewResource(
                    R.id.item_scene_icon_image_view,
                    R.drawable.scenewidget_none
                )
                setViewVisibility(
                    R.id.item_scene_name_text_view,
                    View.INVISIBLE
                )

                intentBundle.putSerializable(
                    SceneAppWidgetProvider.EXTRA_KEY_SCENE_ITEM_CONTROL,
                    SceneAppWidgetProvider.SceneItemControl.Add
                )
            } else {
                // Scene control
                val sceneEntity = sceneEntities[position]
                setImageViewResource(
                    R.id.item_scene_icon_image_view,
                    getSceneImageResource(sceneEntity.sceneType)
                )
                setViewVisibility(
                    R.id.item_scene_name_text_view,
                    View.VISIBLE
                )
                setTextViewText(
                    R.id.item_scene_name_text_view,
                    sceneEntity.sceneName
                )

                // Credentials are left blank here; the provider fills them from the last logged-in
                // user.
                val sceneApplyParams = SceneApplyParams(
                    account = "",
                    password = "",
                    panelMac = sceneEntity.panelMac,
                    sceneNumber = sceneEntity.sceneNumber.toString(),
                    sceneName = sceneEntity.sceneName
                )
                intentBundle.putSerializable(
                    SceneAppWidgetProvider.EXTRA_KEY_SCENE_ITEM_CONTROL,
                    SceneAppWidgetProvider.SceneItemControl.Apply(sceneApplyParams)
                )
            }
        }.apply {
            // The position and the control bundle become extras on the broadcast the provider
            // receives.
            val fillInIntent = Intent().apply {
                putExtra(SceneAppWidgetProvider.EXTRA_KEY_VIEW_INDEX, position)
                putExtra(SceneAppWidgetProvider.EXTRA_KEY_SCENE_ITEM_BUNDLE, intentBundle)
            }
            setOnClickFillInIntent(R.id.item_scene_root_view, fillInIntent)
        }
    }

    override fun getCount(): Int {
        val panelMac = WidgetData.getPanelMac(appWidgetId)
        // The reload happens here, so the cached list always matches the count just reported.
        sceneEntities = WidgetData.getSceneConfig(appWidgetId, panelMac).toMutableList()
        Log.d(TAG, "[Widget] getCount(), size = ${sceneEntities.size}")
        return when {
            sceneEntities.size == 0 -> 0
            sceneEntities.size >= SCENE_CONTROL_COUNT_MAXIMUM -> SCENE_CONTROL_COUNT_MAXIMUM
            else -> sceneEntities.size + 1 // Add scene item
        }
    }

    /**
     * Position doubles as the id; hasStableIds returns false.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onDestroy() {
        Log.d(TAG, "[Widget] onDestroy()")
        // Drops the cached scenes when the host releases the factory.
        sceneEntities.clear()
    }

    /**
     * Maps a scene type string to its icon; an unknown type falls back to the home icon.
     */
    private fun getSceneImageResource(sceneType: String) = when (sceneType) {
        "disarm" -> R.drawable.scenewidget_disarm
        "arm" -> R.drawable.scenewidget_arm
        "home" -> R.drawable.scenewidget_home
        "sleep" -> R.drawable.scenewidget_sleep
        "party" -> R.drawable.scenewidget_party
        "cold" -> R.drawable.scenewidget_cold
        "heat" -> R.drawable.scenewidget_heat
        "wakeup" -> R.drawable.scenewidget_wakeup
        else -> R.drawable.scenewidget_home
    }

}
