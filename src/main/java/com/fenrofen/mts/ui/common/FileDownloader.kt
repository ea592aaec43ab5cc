/*
 * Opens a route's file and first downloads it through the system DownloadManager when it is not
 * already in mts_files on external storage. download either opens an existing file, or it enqueues
 * a request and records its id under the route id. It then calls the listener with true and
 * registers a completion receiver. When a completion broadcast arrives, the receiver opens the
 * file if the download succeeded and reports false for the matching route. It unregisters itself
 * once no download is pending. File URIs are converted through the app's FileProvider authority
 * before being handed to a viewer app.
 */
package com.fenrofen.mts.ui.common

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import com.fenrofen.mts.ui.common.dialog.ResultCallback
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Download file from url
 * @param context the screen; it also opens the finished download.
 * */
class FileDownloader(private val context: Context, val listener: ResultCallback) {
    /**
     * Maps a route id to its DownloadManager id. A route with an entry counts as in progress, so
     * repeated calls do not enqueue it twice. The concurrent map also lets the receiver remove
     * entries while iterating over them.
     */
    private val downloadIds = ConcurrentHashMap<String, Long>()
    /**
     * Tracks registration so the receiver is registered only once and is not unregistered twice,
     * which would throw IllegalArgumentException.
     */
    private var receiverRegistered = false
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
                if (context != null) {
                    // The status is queried with this downloader's own context, not the one the
                    // broadcast supplies.
                    checkDownloadStatus(this@FileDownloader.context, downloadId)
                }
                // Every matching route is removed and reported with false, meaning the download is
                // no longer running, whether it succeeded or failed.
                for (entry in downloadIds.entries) {
                    val id = entry.value
                    if (id != null && id == downloadId) {
                        downloadIds.remove(entry.key)
                        listener.onResult(false, entry.key)
                    }
                }
                // Once nothing is pending, the receiver unregisters itself; the next download
                // registers it again.
                if (downloadIds.isEmpty() && receiverRegistered) {
                    this@FileDownloader.context.unregisterReceiver(this)
                    receiverRegistered = false
                }
            }
        }

    }

    /**
     * Download route info image.
     * @param downloadUrl Url to be downloaded.
     * @param routeId route id of downloaded file.
     * @param fileType pdf or image.
     * */
    @SuppressLint("ServiceCast")
    fun download(downloadUrl: String, routeId: String, fileType: String) {
        /** Appends route id to file._for each file */
        val fileName = "Route" + "_$routeId"
        val storageDir = File(Environment.getExternalStorageDirectory().toString()
                + "/mts_files")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // For example, routeId "12" with fileType "pdf" gives mts_files/Route_12.pdf.
        val file = File(storageDir.toString() + "/$fileName.$fileType")
        /** Downloads only if file does not exist.To avoid multiple download service calls.*/
        if (file.isFile && file.exists()) {
            val fileUri = Uri.fromFile(file)
            // The MIME type comes from the extension: "pdf" gives application/pdf, "png" gives
            // image/png, and any other value gives application/<type>.
            var type = "application/$fileType"
            if (fileType == "png") {
                type = "image/$fileType"
            }
            openDownloadedFile(context, fileUri, type)
        } else if (downloadIds[routeId] == null) {
            val uri = Uri.parse(downloadUrl)
            val request = DownloadManager.Request(uri)
            // The download may use mobile data or Wi-Fi but not roaming, and its notification
            // stays visible after it completes.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(false).setTitle(fileName)
                    .setDescription("MTS Route Info")
                    .setDestinationUri(Uri.fromFile(file))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            downloadIds[routeId] = downloadManager.enqueue(request)
            // true signals that a download has started; the matching false comes later from the
            // receiver.
            listener.onResult(true, routeId)
            // Registered once while any download is pending.
            if (!receiverRegistered) {
                context.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                receiverRegistered = true
            }
        }
    }

    private fun checkDownloadStatus(context: Context, downloadId: Long) {
        val downloadManager = context.getSystemService(
                Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        // An id unknown to DownloadManager gives an empty cursor, and nothing is opened.
        if (cursor.moveToFirst()) {

            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            // COLUMN_LOCAL_URI can be null, for example when a download did not produce a file,
            // hence the null check below.
            val path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
            /** Open file onSucessfull download.*/
            if (status == DownloadManager.STATUS_SUCCESSFUL && path != null) {
                val uri = Uri.parse(path)
                openDownloadedFile(context, uri, mediaType)
            }
        }
        cursor.close()
    }

    /** Opens file of given file type from its file Uri and its FileMime type.*/
    private fun openDownloadedFile(context: Context, fileUri: Uri?,
                                   fileMimeType: String) {
        var uri = fileUri
        if (uri != null) {
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                uri = FileProvider.getUriForFile(context, "com.fenrofen.mts.provider",
                        File(uri.path))
            }
            val openIntent = Intent(Intent.ACTION_VIEW)
            openIntent.setDataAndType(uri, fileMimeType)
            // Grants the viewer app read access to the content URI; assigning flags replaces any
            // flags set before.
            openIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // If no app can view the type, ActivityNotFoundException is thrown and swallowed, so
            // nothing opens.
            try {
                context?.startActivity(openIntent)
            } catch (e: Exception) {
            }
        }
    }
}
