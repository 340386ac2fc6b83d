/*
 * Stores widget settings and reads the remembered login from shared preferences. Mode settings and
 * scene settings live in two separate Room databases, each built on first use; scene settings span
 * a panel table mapping a widget to its panel address and a scene table holding that widget's
 * scenes. Every method runs its queries on the calling thread.
 */
package com.garlenex.fourSecure.widgets

import android.content.Context
import android.util.Log
import androidx.room.Room
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.widgets.Scene
import com.garlenex.fourSecure.widgets.mode.database.ModeDatabase
import com.garlenex.fourSecure.widgets.mode.database.ModeEntity
import com.garlenex.fourSecure.widgets.scene.database.PanelEntity
import com.garlenex.fourSecure.widgets.scene.database.SceneDatabase
import com.garlenex.fourSecure.widgets.scene.database.SceneEntity
import com.google.gson.Gson

object WidgetData : WidgetDataInterface {
    private val TAG = javaClass.simpleName
    private val context: Context = MyApplication.instance.applicationContext

    var authToken: String = ""

    // Mode database
    private val modeDB: ModeDatabase by lazy {
        // Destructive fallback means a schema version change without a migration drops and
        // recreates the database, losing stored settings; main-thread queries are allowed so
        // callers on the main thread do not fail.
        Room.databaseBuilder(context, ModeDatabase::class.java, "widget_mode_data.db")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries().build()
    }

    // Scene database
    private val sceneDB: SceneDatabase by lazy {
        Room.databaseBuilder(context, SceneDatabase::class.java, "widget_scene_data.db")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries().build()
    }

    override fun isUserRemembered(): Boolean {
        return SharedPreferencesHelper(context).getIsUserRemembered(false)
    }

    override fun getLastLoginUser(): User {
        // A null decryption becomes an empty string and a null Gson result an empty map, so a
        // missing credential store ends in the empty User below.
        val credentialMap = SharedPreferencesHelper(context).getCredentialMap("").decryptedWithAES128() ?: ""
        val hashMap = Gson().fromJson(credentialMap, HashMap::class.java) ?: HashMap<String, String>()

        val lastLoginUserName = SharedPreferencesHelper(context)
            .getLastLoginUserName("").decryptedWithAES128() ?: ""

        // Both conditions must hold: with remembered on, name "a" and map {"a": "x"}, the result
        // is User("a", "x"); otherwise both fields are empty.
        return if (isUserRemembered() && hashMap.containsKey(lastLoginUserName))
            User(lastLoginUserName, hashMap[lastLoginUserName] as String? ?: "")
        else
            User("", "")
    }

    override fun saveModeConfig(
        widgetId: Int,
        panelMac: String,
        panelName: String,
        area: String,
        areaName: String
    ) {
        val entity = ModeEntity(widgetId, panelMac, panelName, area, areaName)

        modeDB.modeDao().apply {
            insert(entity)
            Log.d(TAG, "[Widget] Save mode config, entity = ${findByWidgetId(widgetId)}")
        }
    }

    override fun getModeConfig(widgetId: Int): ModeEntity? {
        // The stored row is copied into a new ModeEntity; null when the widget has no mode row.
        val entity = modeDB.modeDao().findByWidgetId(widgetId)?.run {
            ModeEntity(this.widgetId, this.panelMac, this.panelName, this.area, this.areaName)
        }

        Log.d(TAG, "[Widget] Get mode config, entity = $entity")

        return entity
    }

    override fun deleteModeConfig(widgetId: Int) {
        modeDB.modeDao().apply {
            delete(widgetId)
            Log.d(TAG, "[Widget] Delete mode config, widgetId = $widgetId")
        }
    }

    override fun getPanelMac(widgetId: Int): String {
        return sceneDB.panelDao().findByWidgetId(widgetId)?.panelMac ?: ""
    }

    override fun saveSceneConfig(widgetId: Int, panelMac: String, panelName: String, scenes: List<Scene>) {
        // Entities are built before any deletion, so a failure while converting a scene leaves the
        // previous configuration in place.
        val entities = scenes.map {
            SceneEntity(widgetId, panelMac, panelName, it.name, it.sceneNumber.toInt(), it.sceneType)
        }

        // Old rows for the widget are deleted before inserting, so saving replaces its
        // configuration; with an empty scene list the panel row is still written but no scenes
        // remain.
        sceneDB.panelDao().apply {
            delete(widgetId)
            insert(PanelEntity(widgetId, panelMac))
        }

        sceneDB.sceneDao().apply {
            delete(widgetId)
            insert(*entities.toTypedArray())

            Log.d(
                TAG,
                "[Widget] Save scene config, entities = \n${findByWidgetIdAndPanelMac(widgetId, panelMac).joinToString("\n")}"
            )
        }
    }

    override fun getSceneConfig(widgetId: Int, panelMac: String): List<SceneEntity> {
        // Rows must match both widget id and panel address, so scenes stored under another panel
        // are not returned.
        val entities = sceneDB.sceneDao()
            .findByWidgetIdAndPanelMac(widgetId, panelMac)
            .map {
                SceneEntity(it.widgetId, it.panelMac, it.panelName, it.sceneName, it.sceneNumber, it.sceneType)
            }
            .toMutableList()

        Log.d(TAG, "[Widget] Get scene config, entities = \n${entities.joinToString("\n")}")

        return entities.toList()
    }

    override fun deleteSceneConfig(widgetId: Int) {
        // Both tables are cleared, so getPanelMac then returns an empty string for this widget.
        sceneDB.panelDao().apply {
            delete(widgetId)
        }

        sceneDB.sceneDao().apply {
            delete(widgetId)
            Log.d(TAG, "[Widget] Delete scene config, widgetId = $widgetId")
        }


    }
}
