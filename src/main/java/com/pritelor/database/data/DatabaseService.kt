/*
 * A server that a downloaded database is updated from. checkForUpdate asks whether the held
 * version is current and answers with an UpdateRequest: no change, a full download or a diff,
 * each download with its new version, expected size and HTTP request. download streams a
 * download into a file, reporting progress as the bytes arrive; getPassword reads the
 * database's password from the download response.
 */
package com.pritelor.database.data

import com.pritelor.core.io.Progress
import com.pritelor.core.io.ProgressSource
import com.pritelor.database.error.HttpDatabaseUpdateError
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink

abstract class DatabaseService(protected val okHttpClient: OkHttpClient) {

    sealed class UpdateRequest {
        /** The held version is current. */
        object NoChange : UpdateRequest()

        /** The whole database at [version] is downloaded with [request]; [size] bytes expected. */
        class Full(val version: Database.Version, val size: Long, val request: Request) : UpdateRequest()

        /** The changes up to [version] are downloaded with [request]; [size] bytes expected. */
        class Diff(val version: Database.Version, val size: Long, val request: Request) : UpdateRequest()
    }

    abstract suspend fun checkForUpdate(group: String?, version: Database.Version?): UpdateRequest

    /** The database's password, derived from the download [response]; null when it has none. */
    abstract fun getPassword(response: Response): String?

    /**
     * Downloads [request] into [target], calling [onProgress] as bytes arrive; returns the
     * password getPassword reads from the response. A failed response throws
     * HttpDatabaseUpdateError.
     */
    open suspend fun download(request: Request, size: Long, target: File, onProgress: (Progress) -> Unit = {}): String? =
        withContext(Dispatchers.IO) {
            okHttpClient.newCall(request).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw HttpDatabaseUpdateError(response.code, response.message)
                val source = ProgressSource(body.source(), if (size > 0) size else body.contentLength())
                coroutineScope {
                    launch { for (progress in source.progress) onProgress(progress) }
                    target.sink().buffer().use { sink -> source.use { sink.writeAll(it) } }
                }
                getPassword(response)
            }
        }
}
