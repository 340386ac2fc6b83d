/*
 * Downloads images from URLs on a background AsyncTask, saves each one as a file in a given
 * directory and asks the media scanner to index it. The object keeps at most one task: execute
 * cancels the previous task before starting another, and cancel stops the current one. The task
 * decodes each URL into a bitmap, writes it through saveImage and logs percentage progress. When
 * it completes without an exception, it passes the directory path to the callback.
 */
package com.garlenex.fourSecure.helpers.downloader

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import com.garlenex.fourSecure.MyApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

object ImageDownloader {
    const val TEST_URL = "https://picsum.photos/1000"

    private var task: ImageDownloadAsyncTask? = null

    fun execute(
        urls: Array<String>,
        savedPath: String,
        fileName: String,
        compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
        successCallback: ((path: String?) -> Unit)? = null
    ) {
        // Empty input starts nothing and leaves any running task alone.
        if (urls.isEmpty() || fileName.isEmpty()) {
            return
        }

        // Because AsyncTask skips onPostExecute for cancelled tasks, an older download replaced
        // here never invokes its callback.
        task?.cancel(true)
        task = ImageDownloadAsyncTask(savedPath, fileName, compressFormat, successCallback)
        task?.execute(*urls)
    }

    fun cancel() {
        task?.cancel(true)
    }

    private class ImageDownloadAsyncTask(
        private val savedPath: String,
        private val fileName: String,
        private val compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
        private val successCallback: ((path: String?) -> Unit)? = null
    ) : AsyncTask<String, Any, String>() {
        private val TAG = this::class.java.simpleName

        private var time = -1L

        /**
         * PNG gets the .png extension and every other format gets .jpg.
         */
        private val FILE_FORMAT: String get() = when (compressFormat) {
            Bitmap.CompressFormat.PNG -> "%s.png"
            else -> "%s.jpg"
        }

        override fun onPreExecute() {
            super.onPreExecute()
            time = System.currentTimeMillis()
        }

        override fun doInBackground(vararg params: String?): String {
            try {
                // The cancel flag is checked before each URL, so a cancelled task finishes its
                // current image and skips the rest.
                params.forEachIndexed { index, url ->
                    if (!isCancelled) {
                        val input = URL(url).openConnection().getInputStream()
                        val bitmap = BitmapFactory.decodeStream(input)
                        input.close()

                        Log.d(TAG, "${bitmap.width} x ${bitmap.height}")

                        if (saveImage(
                                bitmap,
                                path = savedPath,
                                fileName = String.format(FILE_FORMAT, fileName),
                                compressFormat
                            )
                        ) {
                            // Progress is the share of URLs done, e.g. the second of four gives
                            // 50, and it is only published when saveImage returns true.
                            publishProgress(index.plus(1).toFloat() / params.size * 100)
                        }

                        bitmap.recycle()
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as an unreachable URL or a null bitmap hitting the width
                // access, stops the remaining URLs and returns an empty string, so no callback is
                // made.
                Log.e(TAG, "", e)
                return ""
            }

            return savedPath
        }

        override fun onProgressUpdate(vararg values: Any?) {
            super.onProgressUpdate(*values)
            Log.d(TAG, "Downloaded: ${values[0]}%")
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)

            Log.d(TAG, "Saved path: $result, cost = ${System.currentTimeMillis() - time}ms")
            time = -1L

            if (result.isNotEmpty()) {
                successCallback?.invoke(result)
            }
        }

        @Throws(IOException::class)
        private fun saveImage(
            bitmap: Bitmap,
            path: String,
            fileName: String,
            compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
        ): Boolean {
            val file = File(path, fileName)
            // Opening the stream is outside the try, so an IOException here reaches doInBackground
            // and ends the whole run.
            val fos = FileOutputStream(file)

            try {
                // The quality is 100, and the result of compress is not checked, so false comes
                // back only when an exception is caught.
                bitmap.compress(compressFormat, 100, fos)

                sendScanFileIntent(file)
            } catch (e: Exception) {
                Log.e(TAG, "", e)
                return false
            } finally {
                fos.flush()
                fos.close()
            }

            return true
        }

        private fun sendScanFileIntent(file: File) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(file)
            }
            MyApplication.getInstance().applicationContext.sendBroadcast(intent)
        }
    }
}
