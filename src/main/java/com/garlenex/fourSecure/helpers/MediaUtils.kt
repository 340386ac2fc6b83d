/*
 * Builds a dated .mp4 path for a recording, creates its parent directories, and later publishes
 * the finished file to the shared Downloads collection. getVideoStoragePath runs first, and the
 * path it returns is what updateMediaFile takes afterwards. On Android Q and up, the file is
 * written to the app-specific external directory, then copied into MediaStore and deleted. Older
 * versions write straight into public Downloads/<app name> and only ask the media scanner to index
 * the file. Every step reads its context through MyApplication.instance, which must already be
 * set.
 */
package com.garlenex.fourSecure.helpers

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaUtils {
    private val TAG = javaClass.simpleName

    fun getVideoStoragePath(deviceName: String, startTimeInSeconds: Long): String {
        // Format the start time to use as the video file name
        val dateFormat = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault())
        // The seconds are multiplied by 1000 because Date takes milliseconds. For device "cam" the
        // name has the form cam_yyyyMMdd-HHmmss.mp4, using local time. If an exception is thrown
        // before the path is assigned, "" is returned, and updateMediaFile then does nothing.
        val videoFileName = String.format("%s_%s.mp4", deviceName, dateFormat.format(Date(startTimeInSeconds * 1000)))

        var outputFilePath = ""

        try {
            outputFilePath =  (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MyApplication.instance!!.getExternalFilesDir(null)?.absolutePath ?: ""
            } else {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/" + MyApplication.instance!!.getString(R.string.app_name)
            }) + "/" + videoFileName

            createFilePath(null, outputFilePath)
        } catch (error: Exception) {
            Log.e(TAG, null, error)
        }
        return outputFilePath
    }

    /**
     * Each call handles one segment. A leading slash is dropped, the text up to the next slash
     * becomes a directory (under file, or standing alone when file is null), and the rest of the
     * path recurses. The last segment has no slash after it, so for a/b/c.mp4 only a and b are
     * made.
     */
    fun createFilePath(file: File?, filePath: String): Boolean {
        var path = filePath
        var index = path.indexOf("/")
        if (index == -1) {
            return false
        } else if (index == 0) {
            path = path.substring(index + 1)
            index = path.indexOf("/")
            if (index == -1) {
                return false
            }
        }
        val dirName = path.substring(0, index)
        val targetFile = if (null == file) File(dirName) else File(file.path + "/" + dirName)
        if (!targetFile.exists()) {
            if (!targetFile.mkdir()) {
                return false
            }
        }
        if (index < path.length - 1) {
            val nextPath = path.substring(index + 1)
            createFilePath(targetFile, nextPath)
        }
        return true
    }

    fun updateMediaFile(path: String) {
        if (path.isEmpty()) {
            return
        }

        val applicationContext: Context = MyApplication.instance!!.applicationContext

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val filename = path.split("/").last()
            val relativeLocation =  Environment.DIRECTORY_DOWNLOADS + "/" + applicationContext.getString(R.string.app_name)

            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)

            val resolver = applicationContext.contentResolver
            // If the insert returns null, the call ends and the temp file is kept.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return

            try {
                val outputStream = resolver.openOutputStream(uri) ?: throw IOException("Unable to open output stream")

                outputStream.use {
                    FileInputStream(path).use { fileInputStream ->
                        FileUtils.copy(fileInputStream, outputStream)
                    }
                }

                // delete temp file
                delete(path)
            }
            catch (error: Exception) {
                Log.e(TAG, null, error)
                // Removes the half-written MediaStore entry after a failed copy.
                resolver.delete(uri, null, null)
            }
        }
        else {
            MediaScannerConnection.scanFile(applicationContext,
                arrayOf(path), arrayOf("video/mp4")) { filePath, uri ->
                Log.d(TAG, "filePath = $filePath,\nuri = $uri")
            }
        }
    }

    fun delete(path: String) {
        val fileTemp = File(path)
        if(fileTemp.exists()) {
            fileTemp.delete()
        }
    }
}
