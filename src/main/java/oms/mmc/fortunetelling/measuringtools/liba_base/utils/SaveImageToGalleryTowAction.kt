package oms.mmc.fortunetelling.measuringtools.liba_base.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import app.ui.dialog.FilePaths

import java.io.File
import java.io.FileOutputStream

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.runOnUiThread

/**
 * 保存图片类包含方法或者函数回调
 * @param pathDir 保存图片的路径
 * @param bmp 保存的图片
 * @param context 上下文
 * @param isNotify 是否通知刷新相册
 * @param listener 保存图片过程函数回调事件
 */
class SaveImageToGalleryTowAction(private val pathDir: String?, private val bmp: Bitmap, private val context: Context?,
                                  private val isNotify: Boolean, private val listener: FilePaths.Listener) : (AnkoAsyncContext<FilePaths>) -> Unit {

    /**
     * Runs on the background worker; every listener call is posted to the UI thread.
     */
    override fun invoke(receiver: AnkoAsyncContext<FilePaths>) {
        try {
            val file = File(if (pathDir.isNullOrEmpty()) FilePaths.filesDirPath else pathDir)

            // mkdirs creates the folder along with any missing parents.
            if (!file.exists() && !file.isDirectory) {
                file.mkdirs()
            }
            // The name is a millisecond timestamp, so two saves in one millisecond write one file.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val myCaptureFile = File(file, fileName)
            myCaptureFile.createNewFile()
            FileOutputStream(myCaptureFile).use { fos ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            context?.runOnUiThread {
                if (isNotify) {
                    //通知刷新
                    context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(File(myCaptureFile.absolutePath))))
                }
                listener.onSuccess(myCaptureFile.absolutePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            context?.runOnUiThread {
                // A null exception message reaches the listener as the text "null".
                listener.onError(e.message.toString())
            }
        }
        // Posted after success or error, so onFinish ends every run; with a null context no
        // callback fires.
        context?.runOnUiThread {
            listener.onFinish()
        }
    }
}
