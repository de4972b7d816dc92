/*
 * Scans the WhatsApp status folder on external storage, keeps the files ending in the
 * constructor's extension and hands them as DownloadItems to a WhatsappFileAdapter; a swipe down
 * scans again, and VideosFragment reuses all of it with ".mp4".
 */
package com.quatano.mokshavideosaver.ui.whatsapp

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.databinding.FileListBinding
import com.quatano.mokshavideosaver.model.DownloadItem
import java.io.File

/**
 * Lists the WhatsApp status files that end in extension: pictures here, videos in VideosFragment.
 */
open class ImagesFragment(private val extension: String = ".jpg") : Fragment() {

    private lateinit var binding: FileListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_whatsapp_image, container, false)
        binding.swipeRefresh.setOnRefreshListener {
            loadStatuses()
            // The scan runs synchronously, so the spinner can be cleared as soon as it returns.
            binding.swipeRefresh.isRefreshing = false
        }
        loadStatuses()
        return binding.root
    }

    private fun loadStatuses() {
        val statuses = ArrayList<DownloadItem>()
        val folder = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses")
        // A missing folder lists nothing, and the no-result text shows.
        for (file in folder.listFiles().orEmpty()) {
            // endsWith is case-sensitive, so a file named "X.JPG" is not listed under the default
            // ".jpg".
            if (file.name.endsWith(extension)) {
                val item = DownloadItem()
                item.name = file.name
                item.filename = file.name
                item.uri = Uri.fromFile(file)
                item.path = file.absolutePath
                statuses.add(item)
            }
        }
        // Each scan builds a new adapter instead of updating the old one, so the list matches the
        // folder's current contents.
        binding.fileRecyclerView.adapter = WhatsappFileAdapter(requireContext(), statuses)
        binding.tvNoResult.visibility = if (statuses.isEmpty()) View.VISIBLE else View.GONE
    }
}
