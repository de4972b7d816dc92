/*
 * Lists saved .mp4 videos and .jpg images from a fixed folder under the public Downloads
 * directory, each sorted newest first, in two recycler views. onCreateView inflates the binding.
 * onActivityCreated binds the tab flag, starts two native ad managers, builds the tabs and wires
 * pull-to-refresh. Both adapters are rebuilt from a fresh folder scan on every resume, refresh and
 * ad load. A tapped row opens a full-screen viewer chosen by the file's extension, with its
 * absolute path as an extra.
 */
package com.quatano.mokshavideosaver.ui.download

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdsManager
import com.google.android.material.tabs.TabLayout
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.databinding.FragmentRecyclerViewBinding
import com.quatano.mokshavideosaver.model.DownloadItem
import java.io.File
import java.util.Arrays

class SavedFilesFragment : Fragment(), View.OnClickListener {

    private var videoAdapter: VideoDownloadAdapter? = null
    private var imageAdapter: ImageDownloadAdapter? = null
    private var videoAdsManager: NativeAdsManager? = null
    private var imageAdsManager: NativeAdsManager? = null
    /**
     * Starts as the filesystem roots and is overwritten by each load with the folder listing;
     * listFiles gives null when the folder is missing or unreadable.
     */
    private var savedFiles = File.listRoots()
    /**
     * Bound to the layout as its view model; true for tab position 0 (videos), false for position
     * 1 (images).
     */
    val tabSelection = ObservableBoolean(true)
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentRecyclerViewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_recycler_view, container, false)
        return binding.root
    }


    private fun loadVideoFiles(): ArrayList<DownloadItem> {
        val videoDownloadList: ArrayList<DownloadItem> = ArrayList()
        // External storage root, then Downloads, then a fixed subfolder.
        val f = Environment.getExternalStorageDirectory()
            .absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "Snacker Downloader 2021" +
                "/"
        var folder = File(f)
        savedFiles = folder.listFiles()
        try {
            // A null listing makes the sort throw, which the catch below turns into an empty list.
            Arrays.sort(savedFiles, Comparator<File> { file, file2 ->
                compareFilesByLastModifiedDesc(
                    file,
                    file2
                )
            })
            // cnt counts every file, not only matches, so numbers can skip: with a newer a.jpg
            // before b.mp4, the video is named "Saved Stories: 2".
            var cnt = 0
            for (file in savedFiles) {
                val name = "Saved Stories: " + ++cnt
                val path = Uri.fromFile(file).toString()
                // Matches ".mp4" anywhere in the URI string, not only at the end, so
                // "clip.mp4.part" is included too.
                if (path.contains(".mp4")) {
                    val downloadItem = DownloadItem()
                    downloadItem.name = name
                    downloadItem.filename = file.name
                    downloadItem.uri = Uri.fromFile(file)
                    downloadItem.path = file.absolutePath
                    videoDownloadList.add(downloadItem)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return videoDownloadList
    }

    /**
     * Same scan as loadVideoFiles but keeps ".jpg" entries; it also overwrites savedFiles.
     */
    private fun loadImageFiles(): ArrayList<DownloadItem> {
        val imageDownloadList: ArrayList<DownloadItem> = ArrayList()
        val f = Environment.getExternalStorageDirectory()
            .absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "Snacker Downloader 2021" +
                "/"
        var folder = File(f)
        savedFiles = folder.listFiles()
        try {
            Arrays.sort(savedFiles, Comparator<File> { file, file2 ->
                compareByLastModifiedDesc(
                    file,
                    file2
                )
            })
            var cnt = 0
            for (file in savedFiles) {
                val name = "Saved Stories: " + ++cnt
                val path = Uri.fromFile(file).toString()
                if (path.contains(".jpg")) {
                    val downloadItem = DownloadItem()
                    downloadItem.name = name
                    downloadItem.filename = file.name
                    downloadItem.uri = Uri.fromFile(file)
                    downloadItem.path = file.absolutePath
                    imageDownloadList.add(downloadItem)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imageDownloadList
    }

    /**
     * Click handler passed to the video adapter; the row's tag must hold its Int position.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.llDownloader) {
            val pos = v.tag as Int
            // Looks the item up in videoAdapter, so this only works for rows of the video list.
            val file = videoAdapter!!.getItem(pos)
            val uri: Uri = Uri.parse(file.uri.toString())
            var f = File(uri.path)
            // The extension picks the viewer, and the extra key differs between the two: "url" for
            // images, "urls" for videos.
            if (file.uri.toString().contains(".jpg")) {
                val intent = Intent(activity, SavedFullImageviewActivity::class.java)
                intent.putExtra("url", f.absolutePath)
                activity!!.startActivity(intent)
            } else if (file.uri.toString().contains(".mp4")) {
                val intent = Intent(activity, SavedFullVideoviewActivity::class.java)
                intent.putExtra("urls", f.absolutePath)
                activity!!.startActivity(intent)
            }
        }
    }

    /**
     * Two managers request up to 5 ads each from the same placement id.
     */
    private fun initAds() {
        videoAdsManager = NativeAdsManager(
            activity,
            getString(R.string.fb_native_ads),
            5
        )
        videoAdsManager?.loadAds()
        // Each manager's successful load rebuilds both adapters, so setupAdapters can run twice.
        // Errors are ignored, and the adapters keep whatever the managers hold.
        videoAdsManager?.setListener(object : NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                setupAdapters()
            }

            override fun onAdError(adError: AdError) {}
        })

        imageAdsManager = NativeAdsManager(
            activity,
            getString(R.string.fb_native_ads),
            5
        )
        imageAdsManager?.loadAds()
        imageAdsManager?.setListener(object : NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                setupAdapters()
            }

            override fun onAdError(adError: AdError) {}
        })

    }

    private fun setupTabs() {
        binding.tabLayout.apply {
            // Clearing tabs and listeners first keeps repeated calls from the refresh handler from
            // stacking duplicates.
            removeAllTabs()
            clearOnTabSelectedListeners()
            addTab(newTab().setText(getString(R.string.videos)))
            addTab(newTab().setText(getString(R.string.images)))

            addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Reads the layout's selected position rather than the tab argument; any
                    // position other than 0 or 1 leaves the flag unchanged.
                    when (binding.tabLayout.selectedTabPosition) {
                        0 -> {
                            tabSelection.set(true)
                        }
                        1 -> {
                            tabSelection.set(false)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }
            })
        }
    }

    // Newest files first
    private fun compareByLastModifiedDesc(a: File, b: File): Int {
        // Returns -1 when a is newer, so a sorts first: a=2000, b=1000 gives -1. Equal times give
        // 0.
        if (a.lastModified() > b.lastModified()) {
            return -1
        } else if (a.lastModified() < b.lastModified()) {
            return 1
        }
        return 0
    }

    // Newest files first
    private fun compareFilesByLastModifiedDesc(a: File, b: File): Int {
        // Same ordering as compareByLastModifiedDesc; used by the video scan.
        if (a.lastModified() > b.lastModified()) {
            return -1
        } else if (a.lastModified() < b.lastModified()) {
            return 1
        }
        return 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // binding is set here, after onCreateView, and the flag is bound before the pending
        // bindings are flushed at the end.
        binding.setViewModel(tabSelection)
        initAds()
        setupTabs()
        // The folder scan is synchronous, so the spinner can be stopped as soon as the adapters
        // and tabs are rebuilt.
        binding.swipeRefresh.setOnRefreshListener {
            setupAdapters()
            setupTabs()
            binding.swipeRefresh.isRefreshing = false
        }
        binding.executePendingBindings()
    }

    override fun onResume() {
        super.onResume()
        // Rescanning on every resume shows files saved while the fragment was in the background.
        setupAdapters()
    }

    private fun setupAdapters() {
        // Each list triggers its own folder scan. The fragment itself handles video clicks;
        // imageClick supplies the image handler.
        videoAdapter = VideoDownloadAdapter(loadVideoFiles(), this, videoAdsManager)
        binding.recyclerView.adapter = videoAdapter
        imageAdapter =
            ImageDownloadAdapter(loadImageFiles(), imageClick(), imageAdsManager)
        binding.secondRecyclerView.adapter = imageAdapter
    }

    private fun imageClick(): View.OnClickListener {
        // Mirrors onClick but resolves the position against imageAdapter.
        return View.OnClickListener { view ->
            if (view.id == R.id.llDownloader) {
                val pos = view.tag as Int
                val file = imageAdapter!!.getItem(pos)
                val uri: Uri = Uri.parse(file.uri.toString())
                var f = File(uri.path)
                if (file.uri.toString().contains(".jpg")) {
                    val intent = Intent(activity, SavedFullImageviewActivity::class.java)
                    intent.putExtra("url", f.absolutePath)
                    activity!!.startActivity(intent)
                } else if (file.uri.toString().contains(".mp4")) {
                    val intent = Intent(activity, SavedFullVideoviewActivity::class.java)
                    intent.putExtra("urls", f.absolutePath)
                    activity!!.startActivity(intent)
                }
            }
        }
    }
}
