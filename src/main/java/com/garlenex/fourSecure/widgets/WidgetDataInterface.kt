/*
 * Declares the widget data operations that WidgetData implements; the string defaults let callers
 * save with only a widget id, while saveSceneConfig's scene list has no default and must be
 * passed, by name when panel fields are skipped.
 */
package com.garlenex.fourSecure.widgets

import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.widgets.Scene
import com.garlenex.fourSecure.widgets.mode.database.ModeEntity
import com.garlenex.fourSecure.widgets.scene.database.SceneEntity

interface WidgetDataInterface {
    fun isUserRemembered(): Boolean

    fun getLastLoginUser(): User

    fun saveModeConfig(
        widgetId: Int,
        panelMac: String = "",
        panelName: String = "",
        area: String = "",
        areaName: String = ""
    )

    fun getModeConfig(widgetId: Int): ModeEntity?

    fun deleteModeConfig(widgetId: Int)

    fun getPanelMac(widgetId: Int): String

    fun saveSceneConfig(
        widgetId: Int,
        panelMac: String = "",
        panelName: String = "",
        scenes: List<Scene>
    )

    fun getSceneConfig(widgetId: Int, panelMac: String): List<SceneEntity>

    fun deleteSceneConfig(widgetId: Int)
}
