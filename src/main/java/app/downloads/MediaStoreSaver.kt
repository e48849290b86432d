/*
 * Copies a local file into the device's public Downloads collection and returns the content Uri it
 * was written to. On API 29 and later it inserts a new MediaStore Downloads row carrying the
 * file's name and size; on older versions it builds a FileProvider Uri for a same-named file under
 * the public Downloads directory. In both cases the bytes then go through the ContentResolver. If
 * the Uri is null, nothing is copied and the null is returned.
 */
package app.downloads

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object MediaStoreSaver {
    private val exDir: File = Environment.getExternalStorageDirectory()
    private val downloadDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    @Throws(IOException::class)
    fun saveToDownloads(context: Context, file: File): Uri? {
        val contentResolver = context.contentResolver
        val downloadUri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Downloads.DISPLAY_NAME, file.name)
            contentValues.put(MediaStore.Downloads.SIZE, file.length())
            downloadUri = contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                contentValues
            )
        } else {
            downloadUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                File(downloadDir, file.name)
            )
        }
        if (downloadUri != null) {
            // The output stream can be null, and the safe calls then skip every write. The use
            // block closes the output stream once the loop ends.
            contentResolver.openOutputStream(downloadUri).use { outputStream ->
                val buffer = ByteArray(1024)
                val bis = BufferedInputStream(FileInputStream(file.absoluteFile))
                var len = 0
                // The loop stores read's result in len before comparing it to -1. Each write then
                // uses the count actually read, so a 2500-byte file is written as 1024, 1024 and
                // 452 bytes.
                while (bis.read(buffer, 0, buffer.size).also { len = it } != -1) {
                    outputStream?.write(buffer, 0, len)
                }
                outputStream?.flush()
                bis.close()
            }
        }
        return downloadUri
    }
}
