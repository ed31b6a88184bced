package com.lanratix.myapplication.utilis

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.Util
import com.lanratix.myapplication.R
import com.lanratix.myapplication.exodownutils.DemoDownloadService
import com.lanratix.myapplication.model.ToDownListBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Lists the episodes picked in VidInfoActivity's download popup; confirming hands each one to
 * DemoDownloadService. Each download is named "<video name> <episode>": that name is the request
 * id (the row text in DownItemActivity) and, as UTF-8 bytes, the request data (the text of the
 * finished-download notification).
 */
class DownloadDialog(
    private val context: Context,
    private val items: ArrayList<ToDownListBean>,
    private val vidname: String
) {
    fun show(): QMUIDialog {
        val names = items.map { "$vidname ${it.filename}" }
        return QMUIDialog.MessageDialogBuilder(context)
            .setTitle(context.getString(R.string.download_dialog_title))
            .setMessage(names.joinToString("\n"))
            .addAction(context.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .addAction(context.getString(R.string.download_dialog_start)) { dialog, _ ->
                items.forEachIndexed { i, item ->
                    val request = DownloadRequest.Builder(names[i], Uri.parse(item.url))
                        .setData(Util.getUtf8Bytes(names[i]))
                        .build()
                    DownloadService.sendAddDownload(
                        context, DemoDownloadService::class.java, request, false
                    )
                }
                Toast.makeText(context, R.string.download_dialog_added, Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
            .show()
    }
}
