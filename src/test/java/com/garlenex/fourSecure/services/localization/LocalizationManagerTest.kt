/*
 * Writes a small translations folder at the path LocalizationManager reports, imports it under a
 * Spanish locale, and reads strings back through Restring's wrapped context. It checks that
 * values-es overrides the default folder and that the default fills the gaps. initRestring runs
 * before the folder path is read and before the import. The default locale, Restring's locale and
 * the resource type are global, so finally restores them whatever the assertions do.
 */
package com.garlenex.fourSecure.services.localization

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.R
import dev.b3nedikt.restring.Restring
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Locale

/**
 * The downloaded translations (login): the unpacked zip, one values-<lang>/strings.xml per
 * language, is imported so that a wrapped context shows the server's texts, a language's own
 * folder winning over the default one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalizationManagerTest {

    @Test
    fun importedStringsAreServedForTheLocale() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        LocalizationManager.initRestring(context)
        // !! fails the test at once if no folder path is set.
        val folder = LocalizationManager.getLocalizableFolderPath()!!
        File(folder, "values").mkdirs()
        File(folder, "values/strings.xml").writeText(
            """<resources><string name="v2_ok">OK</string><string name="v2_cancel">Cancel</string></resources>"""
        )
        File(folder, "values-es").mkdirs()
        File(folder, "values-es/strings.xml").writeText(
            """<resources><string name="v2_ok">Aceptar</string></resources>"""
        )

        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale("es"))
            Restring.setLocale(Locale("es"))
            LocalizationManager.importLocalizableFolder(folder, true)
            // With true as the second argument, the folder is expected to be deleted once
            // imported.
            assertFalse(folder.exists())

            val resources = Restring.wrapContext(context).resources
            assertEquals("Aceptar", resources.getString(R.string.v2_ok))
            // v2_cancel is missing from values-es, so the default folder's text is served.
            assertEquals("Cancel", resources.getString(R.string.v2_cancel))
            LocalizationManager.resourceType = LocalizationManager.ResourceType.Remote
            assertEquals(LocalizationManager.ResourceType.Remote, LocalizationManager.getResourceType())
        } finally {
            Locale.setDefault(saved)
            Restring.setLocale(saved)
            LocalizationManager.setResourceType(LocalizationManager.ResourceType.Local)
        }
    }

    @Test
    fun folderNamesGiveTheirLocales() {
        // Three folder name forms: values-<lang>, values-<lang>-r<region>, and <lang>.lproj.
        assertEquals(Locale("es"), LocalizationManager.localeOfFolder("values-es"))
        assertEquals(Locale("pt", "BR"), LocalizationManager.localeOfFolder("values-pt-rBR"))
        assertEquals(Locale("de"), LocalizationManager.localeOfFolder("de.lproj"))
    }
}
