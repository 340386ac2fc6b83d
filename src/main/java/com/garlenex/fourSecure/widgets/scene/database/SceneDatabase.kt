package com.garlenex.fourSecure.widgets.scene.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The scene widgets' settings: the panel of each widget and the scenes it shows. Its generated
 * implementation, SceneDatabase_Impl, is kept with the sources.
 */
@Database(entities = [PanelEntity::class, SceneEntity::class], version = 1, exportSchema = false)
abstract class SceneDatabase : RoomDatabase() {

    abstract fun sceneDao(): SceneDao

    abstract fun panelDao(): PanelDao
}
