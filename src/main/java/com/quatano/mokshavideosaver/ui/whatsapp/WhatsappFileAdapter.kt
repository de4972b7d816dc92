/*
 * Lists media files as Glide thumbnails loaded from each DownloadItem's path. Tapping an item
 * saves a copy of its file into a fixed subfolder of the public Downloads directory. The save
 * creates the folder, copies the file, renames the copy to a shortened name, asks the media
 * scanner to index it and shows a toast. The folder comes from the companion object, and the
 * instance keeps its path with a trailing slash.
 */
package com.quatano.mokshavideosaver.ui.whatsapp

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.databinding.DownloadItemBinding
import com.quatano.mokshavideosaver.model.DownloadItem
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException

class WhatsappFileAdapter(private val context: Context, private val fileList: ArrayList<DownloadItem>?) : RecyclerView.Adapter<WhatsappFileAdapter.FileViewHolder>() {
    private var layoutInflater: LayoutInflater? = null
    /**
     * Ends with "/", so a file name can be appended directly, as in the scan call.
     */
    private var downloadPath: String

    init {
        downloadPath = downloadDir.toString() + "/"
    }

    private fun createDownloadDir() {
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }
    }

    private fun saveFile(adapter: WhatsappFileAdapter, fileItem: DownloadItem, it: View) {
        createDownloadDir()
        val filePath = fileItem.path
        // For "/a/b/x.jpg", lastIndexOf gives 4, so the name is "x.jpg". With no slash, -1 + 1
        // gives 0 and the whole path is used.
        val lastSlashIndex = filePath.lastIndexOf("/") + 1
        val fileName = filePath.substring(lastSlashIndex)
        val sourceFile = File(filePath)
        val finalDir = File(downloadPath)
        try {
            // Copies the file into the download folder
            FileUtils.copyFileToDirectory(sourceFile, finalDir)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, R.string.somthing, Toast.LENGTH_LONG).show()
            return
        }
        // Drops the first 12 characters, so "abcdefghijklphoto.jpg" becomes "photo.jpg". A name
        // of 12 characters or fewer is kept as it is.
        val shortName = if (fileName.length > 12) fileName.substring(12) else fileName
        // The copy keeps the source name and is then renamed to the shortened one, before the
        // scan. The Boolean result of renameTo is not checked.
        File(downloadPath, fileName).renameTo(File(downloadPath, shortName))
        // Scans the renamed path, so the media store records the file under its short name; both
        // callbacks are empty.
        MediaScannerConnection.scanFile(context, arrayOf(downloadPath + shortName), arrayOf("*/*"), object : MediaScannerConnection.MediaScannerConnectionClient {
            override fun onMediaScannerConnected() {
            }

            override fun onScanCompleted(path: String, uri: Uri) {
            }
        })
        // Shown right after the scan is requested, without waiting for it to finish.
        Toast.makeText(context, "Saved successfully", Toast.LENGTH_LONG).show()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so onBindViewHolder is reached only when the list is
        // non-null.
        return fileList?.size?:0
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val fileItem = fileList!![position]
        Glide.with(context).load(fileItem.path).into(holder.binding.imageView)
        holder.binding.mainLayout.setOnClickListener {
            saveFile(this, fileItem, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        // Created once from the first parent's context and reused for later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = DataBindingUtil.inflate<DownloadItemBinding>(layoutInflater!!, R.layout.items_whatsapp_view, parent, false)
        return FileViewHolder(binding)
    }

    class FileViewHolder(val binding: DownloadItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Built once, when the class is loaded, from the external storage root.
         */
        private val downloadDir: File = File(Environment.getExternalStorageDirectory().toString()
                + File.separator + Environment.DIRECTORY_DOWNLOADS
                + File.separator + "Snacker Downloader 2021")
    }
}
