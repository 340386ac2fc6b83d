/*
 * Provides bitmap helpers that load images from files, scale and fade them, rotate camera photos
 * according to EXIF orientation, and save or delete image files. Saving runs on an AsyncTask that
 * compresses to JPEG in the background. On success it broadcasts a media scan and then calls the
 * optional listener on the main thread. Deletion also broadcasts a scan so the gallery drops the
 * removed file.
 */
package com.garlenex.fourSecure.helpers

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.os.AsyncTask
import com.garlenex.fourSecure.MyApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {
    private const val DEBUG = false
    /**
     * RGB_565 takes 2 bytes per pixel, half of ARGB_8888, but keeps no transparency.
     */
    private val BITMAP_PREFERRED_CONFIG = Bitmap.Config.RGB_565

    /**
     * 从储存卡中读取图片
     */
    fun loadFromStorage(path: String, name: String): Bitmap? {
        System.currentTimeMillis()

        var result: Bitmap? = null

        // 解析位图
        val file = File(path, name)
        // Returns null when the file is missing; decodeFile also yields null when the content
        // cannot be decoded.
        if (file.exists()) {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = BITMAP_PREFERRED_CONFIG

            result = BitmapFactory.decodeFile(file.path, options)
        }

        return result
    }
    /**
     * Same as the path/name overload, taking a File directly.
     */
    fun loadFromStorage(file: File): Bitmap? {
        System.currentTimeMillis()

        var result: Bitmap? = null

        // 解析位图
        if (file.exists()) {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = BITMAP_PREFERRED_CONFIG

            result = BitmapFactory.decodeFile(file.path, options)
        }

        return result
    }

    /**
     * 缩放Bitmap
     */
    fun getScaleBitmap(bitmap: Bitmap, targetW: Int, targetH: Int): Bitmap {
        System.currentTimeMillis()

        // The scale fits the width for portrait images and the height otherwise. A 200x400 bitmap
        // with targetW 100 gives 0.5 and a 100x200 result. A 400x200 bitmap with targetH 100 gives
        // 0.5 and a 200x100 result. Square images use targetH.
        val wh =
            if (bitmap.height > bitmap.width) targetW.toFloat() / bitmap.width else targetH.toFloat() / bitmap.height

        val matrix = Matrix()
        matrix.postScale(wh, wh)
        // The last argument enables bilinear filtering, which smooths the scaled result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 改变图片的透明度
     */
    fun getTransparentBitmap(bitmap: Bitmap, alpha: Int): Bitmap? {
        System.currentTimeMillis()

        var result: Bitmap? = null
        // Alpha outside 0..255 returns null. For example, 128 draws the source at about half
        // opacity.
        if (alpha >= 0 && alpha < 256) {
            // ARGB_4444 keeps an alpha channel, at 4 bits per channel.
            result = Bitmap.createBitmap(
                bitmap.width, bitmap.height, Bitmap.Config.ARGB_4444
            )
            val canvas = Canvas(result)
            // The canvas is cleared to fully transparent so that the only thing drawn is the faded
            // source.
            canvas.drawARGB(0, 0, 0, 0)
            val paint = Paint()
            paint.alpha = alpha
            canvas.drawBitmap(bitmap, 0F, 0F, paint)
        }

        return result
    }

    /**
     * 保存Bitmap至储存卡中
     */
    fun saveToStorage(
        bitmap: Bitmap,
        path: String,
        name: String,
        onSavedListener: OnSavedListener? = null
    ) {
        val file = File(path, name)
        // The method returns before the file is written; the listener fires only after a
        // successful write.
        SavedTask(bitmap, file, onSavedListener).execute()
    }

    interface OnSavedListener {
        fun onSuccess(path: String)
    }

    fun deleteFromStorage(path: String, name: String) {
        val file = File(path, name)
        // The boolean result of delete is ignored; a scan is broadcast only when the file existed.
        if (file.exists()) {
            file.delete()
            sendScanFileIntent(file)
        }
    }


    private class SavedTask(
        val bitmap: Bitmap,
        val file: File,
        val onSavedListener: OnSavedListener? = null
    ) :
        AsyncTask<Unit?, Unit?, String?>() {
        private var mTime: Long = -1L

        override fun onPreExecute() {
            mTime = System.currentTimeMillis()
        }

        override fun doInBackground(vararg params: Unit?): String? {
            var result: String? = null
            if (!isCancelled) {
                try {
                    val stream = FileOutputStream(file)
                    // The image is saved as JPEG at quality 100; JPEG stores no alpha, so
                    // transparency is lost.
                    val saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.close()
                    if (saved) {
                        sendScanFileIntent(file)

                        // Stays null on IOException or when compress fails, so the listener is not called.
                        result = file.absolutePath
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return result
        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                // The caller's bitmap is recycled after a successful save, so it must not be drawn
                // afterwards; on failure it is left untouched.
                if (!bitmap.isRecycled) bitmap.recycle()

                onSavedListener?.onSuccess(result)
            }
        }

    }

    private fun sendScanFileIntent(file: File) {
        // 通知图库更新
        val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri: Uri = Uri.fromFile(file)
        scannerIntent.data = contentUri
        // The application context is used, so no activity needs to be alive for the broadcast.
        MyApplication.getInstance().applicationContext.sendBroadcast(scannerIntent)
    }

    /**
     * The IOException can come from ExifInterface reading the file.
     */
    @Throws(IOException::class)
    fun getCameraRotatePhoto(file: File): Bitmap {
        // The file is decoded with default options, unlike loadFromStorage, so the default ARGB
        // config applies.
        var bitmap = BitmapFactory.decodeFile(file.absolutePath)
        val exif = ExifInterface(file.absolutePath)
        val orientation =
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        // Only the 90, 180 and 270 orientations are rotated; every other value, including flips,
        // returns the bitmap as decoded.
        bitmap = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180)
            else -> bitmap
        }
        return bitmap
    }

    private fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(orientation.toFloat())
        // A 90 or 270 turn swaps the dimensions; for example, 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
