package com.garlenex.fourSecure.services.localization

import android.content.Context
import android.util.Xml
import dev.b3nedikt.restring.Restring
import java.io.File
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

/**
 * Where the app's strings come from. Local: the strings built into the app. Remote: the
 * translations downloaded from the server (a zip of one folder per language) and put into
 * Restring, which then serves them through wrapped contexts.
 *
 * A language folder is named by its locale, Android style ("values-es", "values" for the default
 * language) or iOS style ("es.lproj"); it holds strings.xml-style files (<string name="...">) or
 * Localizable.strings-style files ("name" = "text";).
 */
object LocalizationManager {

    enum class ResourceType { Local, Remote }

    var resourceType: ResourceType = ResourceType.Local

    private var appContext: Context? = null

    /** The call forms some callers use for resourceType. */
    @JvmName("getResourceTypeValue")
    fun getResourceType(): ResourceType = resourceType

    @JvmName("setResourceTypeValue")
    fun setResourceType(type: ResourceType) {
        resourceType = type
    }

    fun initRestring(context: Context) {
        appContext = context.applicationContext ?: context
        Restring.init(context)
    }

    /** Where the downloaded translation zip is written; null before initRestring. */
    fun getZipFilePath(): File? = appContext?.let { File(it.filesDir, ZIP_FILE_NAME) }

    /** Where the translation zip is unpacked (made when missing); null before initRestring. */
    fun getLocalizableFolderPath(): File? = appContext?.let { context ->
        File(context.filesDir, LOCALIZABLE_FOLDER_NAME).also { if (!it.exists()) it.mkdirs() }
    }

    /**
     * Puts the strings of every language folder under [folder] into Restring. With
     * [deleteAfterImport] the unpacked files are removed once read.
     */
    fun importLocalizableFolder(folder: File, deleteAfterImport: Boolean) {
        // the default-language folder first, so that a language's own folder overrides it
        val languageFolders = (folder.listFiles()?.filter { it.isDirectory } ?: emptyList())
            .sortedBy { if (it.name == "values" || it.name == "Base.lproj") 0 else 1 }
        for (languageFolder in languageFolders) {
            val locale = localeOfFolder(languageFolder.name) ?: continue
            val strings = HashMap<String, CharSequence>()
            languageFolder.walkTopDown().filter { it.isFile }.forEach { file ->
                when {
                    file.name.endsWith(".xml") -> strings.putAll(readStringsXml(file))
                    file.name.endsWith(".strings") -> strings.putAll(readStringsFile(file))
                }
            }
            if (strings.isNotEmpty()) {
                Restring.putStrings(locale, strings)
            }
        }
        if (deleteAfterImport) {
            folder.deleteRecursively()
        }
    }

    /** "values" → the default locale, "values-es"/"values-pt-rBR"/"es.lproj"/"pt-BR" → that locale. */
    internal fun localeOfFolder(name: String): Locale? {
        val code = when {
            name == "values" || name == "Base.lproj" -> return Locale.getDefault()
            name.startsWith("values-") -> name.removePrefix("values-").replace("-r", "-")
            name.endsWith(".lproj") -> name.removeSuffix(".lproj")
            else -> name
        }.replace('_', '-')
        if (code.isEmpty()) return null
        val parts = code.split('-')
        return if (parts.size >= 2) Locale(parts[0], parts[1]) else Locale(parts[0])
    }

    /** The <string name="..."> entries of an Android strings file. */
    internal fun readStringsXml(file: File): Map<String, CharSequence> {
        val strings = HashMap<String, CharSequence>()
        file.inputStream().use { input ->
            val parser = Xml.newPullParser()
            parser.setInput(input, "UTF-8")
            var name: String? = null
            val text = StringBuilder()
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> if (parser.name == "string") {
                        name = parser.getAttributeValue(null, "name")
                        text.setLength(0)
                    }
                    XmlPullParser.TEXT -> if (name != null) text.append(parser.text)
                    XmlPullParser.END_TAG -> if (parser.name == "string") {
                        name?.let { strings[it] = unescape(text.toString()) }
                        name = null
                    }
                }
                event = parser.next()
            }
        }
        return strings
    }

    /** The "name" = "text"; lines of a Localizable.strings file. */
    internal fun readStringsFile(file: File): Map<String, CharSequence> {
        val strings = HashMap<String, CharSequence>()
        val line = Regex("^\\s*\"((?:\\\\.|[^\"\\\\])*)\"\\s*=\\s*\"((?:\\\\.|[^\"\\\\])*)\"\\s*;")
        file.readLines().forEach { text ->
            line.find(text)?.let { match ->
                strings[unescape(match.groupValues[1])] = unescape(match.groupValues[2])
            }
        }
        return strings
    }

    private fun unescape(text: String): String =
        text.replace("\\n", "\n").replace("\\\"", "\"").replace("\\'", "'").replace("\\\\", "\\")

    private const val ZIP_FILE_NAME = "localizable.zip"
    private const val LOCALIZABLE_FOLDER_NAME = "localizable"
}
