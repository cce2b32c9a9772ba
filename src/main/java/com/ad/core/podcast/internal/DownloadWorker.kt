/*
 * Downloads the HTTP resource whose URL is in the "from" input to the file path in "to" as
 * WorkManager work, on the IO dispatcher. The target file is overwritten. Progress goes out
 * through setProgress with "total", "fileLength" and "status" keys: "success" at the start and
 * after about every 100 KiB written, "cancel" when stopped, and "finish" after the loop. Missing
 * inputs, a non-200 response or an exception inside the try give failure.
 */
package com.ad.core.podcast.internal

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {
    companion object {}
    override suspend fun doWork(): Result {
        // If either input key is missing, the work fails before any network access.
        val from: String = inputData.getString("from") ?: return Result.failure()
        val to: String = inputData.getString("to") ?: return Result.failure()
        return withContext(Dispatchers.IO) {
            val url = URL(from)
            try {
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()
                // HttpURLConnection gives -1 when the server sends no length, so fileLength can be
                // -1.
                val fileLength: Long = connection.contentLength.toLong()

                // Only HTTP 200 writes the file; any other status returns failure without opening
                // the target.
                when (connection.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        BufferedInputStream(connection.inputStream).use { input ->
                            FileOutputStream(to, false).use { output ->
                                setProgress(workDataOf("total" to 0, "fileLength" to fileLength, "status" to "success"))
                                val data = ByteArray(4096)
                                var total = 0L
                                var count: Int
                                var counterProgress = 0L
                                // Progress is reported each time this many bytes have been written
                                val progressChunkSize = 102400
                                // read returns -1 at end of stream; otherwise count holds the
                                // bytes read in this pass.
                                while (input.read(data, 0, data.size).also { count = it } != -1) {
                                    total += count.toLong()
                                    counterProgress += count.toLong()
                                    output.write(data, 0, count)
                                    // The stop check runs after each chunk is written, so a
                                    // partial file stays on disk.
                                    if (isStopped) {
                                        setProgress(workDataOf("total" to total, "fileLength" to fileLength, "status" to "cancel"))
                                        break
                                    } else {
                                        if (counterProgress >= progressChunkSize) {
                                            setProgress(workDataOf("total" to total, "fileLength" to fileLength, "status" to "success"))
                                            // Subtracting keeps the overshoot: at 103000 bytes it
                                            // reports and carries 600 into the next chunk.
                                            counterProgress -= progressChunkSize
                                        }
                                    }
                                }
                                output.flush()
                            }
                        }
                        // total is set to fileLength, not to the counted bytes.
                        setProgress(workDataOf("total" to fileLength, "fileLength" to fileLength, "status" to "finish"))
                        connection.disconnect()
                        Result.success()
                    }

                    else -> Result.failure()
                }
            } catch (e: Exception) {
                // Exceptions raised inside the try, such as I/O errors, become failure.
                Result.failure()
            }
        }
    }
}
