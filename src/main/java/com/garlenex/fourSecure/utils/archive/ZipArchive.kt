package com.garlenex.fourSecure.utils.archive

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipArchive {

    /**
     * Extracts every entry of zipFile below destination, keeping the folders of the archive and
     * replacing files that already exist. An entry whose path would leave destination, or an
     * unreadable archive, throws IOException; entries extracted before that stay on disk.
     */
    @Throws(IOException::class)
    fun unzip(zipFile: File, destination: File) {
        if (!destination.exists() && !destination.mkdirs()) {
            throw IOException("cannot create $destination")
        }
        val root = destination.canonicalPath + File.separator
        ZipInputStream(FileInputStream(zipFile)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(destination, entry.name)
                if (!target.canonicalPath.startsWith(root)) {
                    throw IOException("zip entry outside the destination: ${entry.name}")
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    FileOutputStream(target).use { out -> zip.copyTo(out) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
