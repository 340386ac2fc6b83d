/*
 * Downloads one file over HTTP on a background thread into a folder and reports each step to an
 * OnDownloadListener. doInBackground uses only the first link and names the file from
 * Content-Disposition or from a ".bin" match in the link. It checks that the target stays inside
 * directory, then copies the body in 4096-byte chunks while publishing a shared DownloadInfo. A
 * non-200 response, an unusable name or an IOException calls cancel(true), so AsyncTask calls
 * onCancelled instead of onPostExecute. The listener then gets the path string as it stood, which
 * is empty until the output file was about to be opened.
 */
package com.garlenex.fourSecure.utils

import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import com.garlenex.fourSecure.helpers.Helper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern

class DownloadAsyncTask(private val listener: OnDownloadListener) :
    AsyncTask<String, DownloadAsyncTask.DownloadInfo, String>() {

    /**
     * Takes the first run of letters, digits, underscores or hyphens that ends in ".bin" from the
     * link; "…/files/fw-1.bin" yields "fw-1.bin".
     */
    private val FILE_NAME_PATTERN = "[a-zA-Z_0-9\\-]*(\\.bin)"

    /**
     * Download target, defaulting to the public Downloads folder; it is a var read on the worker
     * thread, so reassign it before execute.
     */
    var directory: File =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    override fun onPreExecute() {
        super.onPreExecute()
        listener.onPreExecute()
    }

    /**
     * The path is assigned before any bytes are written, so a broken or cancelled copy still
     * returns the path of a partial file.
     */
    override fun doInBackground(vararg links: String?): String {
        val fileLink = links[0]
        var path = ""
        var httpURLConnection: HttpURLConnection? = null
        try {
            httpURLConnection = URL(fileLink!!).openConnection() as HttpURLConnection
            val responseCode = httpURLConnection.responseCode
            Log.d(
                TAG,
                "[Server] responseCode = $responseCode, responseMessage = ${httpURLConnection.responseMessage}"
            )
            // Any status but 200 ends the task as cancelled with an empty path.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                cancel(true)
                httpURLConnection.disconnect()
                return path
            }

            // Store file to local FS
            val type = httpURLConnection.contentType
            // HttpURLConnection gives -1 when no length is sent, and that value is passed on as
            // totalSize.
            val fileSize = httpURLConnection.contentLength
            val fileName = getFileName(httpURLConnection, fileLink)
            Log.d(
                TAG,
                "[File] Content-Type = $type, Content-Length = $fileSize, fileName = $fileName"
            )
            if (fileName.isNotEmpty()) {
                if (!directory.exists())
                    directory.mkdirs()

                val destinationFile = File(
                    directory,
                    fileName
                )
                // Rejects names such as "../x" that would resolve outside directory once
                // canonicalized.
                if (!isInsideDirectory(destinationFile)) {
                    cancel(true)
                    httpURLConnection.disconnect()
                    return path
                }

                // Get input/output streams to read from/write to the stream
                val inStream = httpURLConnection.inputStream
                // Removes any existing file of the same name before it is rewritten.
                deleteFile(destinationFile)
                val finalPath = destinationFile.absolutePath
                path = finalPath
                // If the output file can't be opened, the input stream is closed here because the
                // finally below is not yet in effect.
                val outStream = try {
                    FileOutputStream(destinationFile)
                } catch (e: IOException) {
                    inStream.close()
                    throw e
                }
                try {
                    // The same DownloadInfo object is updated in place for every chunk, so a
                    // listener may read a later count than the chunk that published it.
                    val downloadInfo = DownloadInfo(0, fileSize)
                    val buffer = ByteArray(BUFFER_SIZE)
                    var bytesRead = inStream.read(buffer)
                    var bytesWritten = 0
                    while (bytesRead != -1) {
                        // Cancellation from outside stops the copy and leaves a partial file at
                        // path.
                        if (isCancelled) break
                        outStream.write(buffer, 0, bytesRead)
                        bytesWritten += bytesRead
                        downloadInfo.progressSize = bytesWritten
                        publishProgress(downloadInfo)
                        bytesRead = inStream.read(buffer)
                    }
                } finally {
                    // Close streams
                    outStream.close()
                    inStream.close()
                }
            } else {
                // No usable name, so the task is cancelled and returns an empty path.
                cancel(true)
            }
        } catch (e: IOException) {
            // Covers errors from connecting, reading and writing alike, and returns whatever path
            // was set by then.
            cancel(true)
            Helper.logExecptionStackTrace(e)
            httpURLConnection?.disconnect()
            return path
        }
        try {
            httpURLConnection?.disconnect()
        } catch (e: IOException) {
            cancel(true)
            Helper.logExecptionStackTrace(e)
        }
        return path
    }

    override fun onProgressUpdate(vararg values: DownloadInfo) {
        super.onProgressUpdate(*values)
        listener.onProgressUpdate(values[0])
    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        Log.d(TAG, "Download completed!!!!!!")
        listener.onPostExecute(result)
    }

    /**
     * AsyncTask runs this instead of onPostExecute after cancel; result is the value
     * doInBackground returned.
     */
    override fun onCancelled(result: String) {
        super.onCancelled(result)
        Log.d(TAG, "Cancel download task")
        listener.onCancelled(result)
    }

    /**
     * Takes everything after the first "filename=" in Content-Disposition and trims quotes, so
     * 'attachment; filename="a.bin"' gives a.bin. The link pattern applies only when the header is
     * absent. A header without "filename=", or one starting with it at index 0, yields an empty
     * name.
     */
    private fun getFileName(httpURLConnection: HttpURLConnection, link: String): String {
        var fileName = ""
        val disposition = httpURLConnection.getHeaderField("Content-Disposition")
        if (disposition != null) {
            Log.d(TAG, "[File] Content-Disposition = $disposition")
            val index = disposition.indexOf(
                "filename=",
                ignoreCase = false,
                startIndex = 0
            )
            if (index > 0) {
                fileName = disposition.substring(index + 9, disposition.length).trim('"')
            }
        } else {
            val pattern = Pattern.compile(FILE_NAME_PATTERN)
            val matcher = pattern.matcher(link)
            if (matcher.find()) {
                val res = matcher.group(0)
                fileName = res ?: ""
            }
        }
        return fileName
    }

    private fun deleteFile(file: File): Boolean {
        return file.exists() && file.delete()
    }

    /**
     * Appending the separator stops a sibling such as Download2 from matching the Download prefix,
     * and it also rejects directory itself.
     */
    private fun isInsideDirectory(file: File): Boolean {
        val basePath = directory.canonicalPath
        val targetPath = file.canonicalPath
        return targetPath.startsWith(basePath + File.separator)
    }

    /**
     * progressSize counts bytes written so far; totalSize is Content-Length and may be -1.
     */
    data class DownloadInfo(var progressSize: Int, val totalSize: Int)

    interface OnDownloadListener {
        fun onPreExecute()
        fun onProgressUpdate(downloadInfo: DownloadInfo)
        fun onPostExecute(filePath: String)
        fun onCancelled(filePath: String)
    }

    companion object {
        private const val TAG = "DownloadAsyncTask"
        private const val BUFFER_SIZE = 4096
    }
}
