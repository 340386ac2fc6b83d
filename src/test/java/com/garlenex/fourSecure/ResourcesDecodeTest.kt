package com.garlenex.fourSecure

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Every drawable the app itself ships (src/main/res/drawable*) decodes: ContextCompat.getDrawable
 * gives a drawable, and each PNG also decodes with BitmapFactory, as the code's bitmap uses need.
 * Only resources are under test, so a plain Application stands in for MyApplication.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesDecodeTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** File names (without extension) under src/main/res/drawable*, mapped to their extension. */
    private fun appDrawableFiles(): Map<String, String> {
        val res = File("src/main/res")
        val dirs = res.listFiles { f -> f.isDirectory && f.name.startsWith("drawable") }.orEmpty()
        return dirs.flatMap { it.listFiles().orEmpty().toList() }
            .associate { it.name.substringBefore('.') to it.name.substringAfter('.') }
    }

    @Test
    fun everyAppDrawableDecodes() {
        val files = appDrawableFiles()
        assertTrue("no drawables found under src/main/res", files.size > 700)
        var checked = 0
        for (field in R.drawable::class.java.fields) {
            val id = field.getInt(null)
            val name = context.resources.getResourceEntryName(id)
            if (context.resources.getResourcePackageName(id) != context.packageName) continue
            val ext = files[name] ?: continue   // a library's drawable merged into the app's R
            assertNotNull("getDrawable($name)", ContextCompat.getDrawable(context, id))
            if (ext == "png") {
                val bitmap = BitmapFactory.decodeResource(context.resources, id)
                assertNotNull("decodeResource($name)", bitmap)
                assertTrue("$name has no pixels", bitmap.width > 0 && bitmap.height > 0)
            }
            checked++
        }
        assertEquals("every file under drawable*/ has an R.drawable field", files.size, checked)
        // the launcher icon goes to notifications through BitmapFactory
        assertNotNull(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
    }

    @Test
    fun drawablesKeepTheTypesTheCodeCastsTo() {
        // BydemesEditTextStatus / UIHelper.getEditTextBorderDrawable re-stroke layers 0 and 1
        val border = ContextCompat.getDrawable(context, R.drawable.layer_list_login_edit_text_bydemes) as LayerDrawable
        assertTrue(border.getDrawable(0) is GradientDrawable)
        assertTrue(border.getDrawable(1) is GradientDrawable)
        // ImouPlaybackDetailFragment starts the recording icon as an animation
        assertTrue(ContextCompat.getDrawable(context, R.drawable.icon_playback_recording_animation) is AnimationDrawable)
        // P2PCameraDeviceFragment, CompatEditText and InstallerPanelSelectionFragment compare bitmaps
        for (id in intArrayOf(R.drawable.icon_vdp_settings, R.drawable.icon_imou_delete,
                R.drawable.ic_input_field_eye_on, R.drawable.ic_input_field_eye_off)) {
            assertTrue(ContextCompat.getDrawable(context, id) is BitmapDrawable)
        }
    }
}
